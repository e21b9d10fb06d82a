package com.baidu.stu.result;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

/**
 * A row of tab titles for a {@link ViewPager}, one per page, scrolled so the current title stays
 * in view. The strip draws the selection indicator; the title of the selected page is highlighted.
 * Inside a {@link FixedHeightContainer} the strip expands while the pages move and collapses a
 * second after.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int TITLE_OFFSET_DIPS = 24;

    private final int titleOffset;

    private int tabViewLayoutId;
    private int tabViewTextViewId;

    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener pageChangeListener;

    public final SlidingTabStrip tabStrip;

    /**
     * Posted on every scroll of the pages: expands the strip and schedules delayedTask.
     */
    final Runnable scrollTask = new TabStripExpandTask(this);

    /**
     * Collapses the strip once the pages have been still for a second.
     */
    final Runnable delayedTask = new TabStripCollapseTask(this);

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * The listener gets the pager's events after the tab strip has followed them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Each tab is inflated from layoutResId and its title goes into the TextView textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /**
     * Builds one tab per page of the pager's adapter. Call again after the pages changed.
     */
    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
        populateTabStrip();
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final View.OnClickListener tabClickListener = new TabClickListener(this);

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip,
                    false);
            TextView tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);

            tabTitleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);

            tabStrip.addView(tabView);
        }
        setTabStripHighLight(viewPager.getCurrentItem());
    }

    /**
     * Marks the tab at position as selected and every other tab as not selected; the tab layout's
     * colours show the difference.
     */
    void setTabStripHighLight(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls so the tab at tabIndex, moved on by positionOffset pixels, sits titleOffset from the
     * left edge (the first tab sits at the edge).
     */
    public void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        int targetScrollX = tabStrip.getChildAt(tabIndex).getLeft() + positionOffset;

        if (tabIndex > 0 || positionOffset > 0) {
            // If we're not at the first child and are mid-scroll, make sure we obey the offset
            targetScrollX -= titleOffset;
        }

        scrollTo(targetScrollX, 0);
    }

}
