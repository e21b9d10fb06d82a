/*
 * Keeps a SlidingTabLayout's tab strip and scroll position in step with its ViewPager. It also
 * passes each event on to the layout's own pageChangeListener when one is set.
 */
package com.baidu.stu.category;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.stu.result.SlidingTabLayout;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final SlidingTabLayout tabLayout;
    /**
     * Last state from onPageScrollStateChanged; it starts as 0, the value of SCROLL_STATE_IDLE.
     */
    private int scrollState;

    TabPageChangeListener(SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tabStripChildCount = tabLayout.tabStrip.getChildCount();
        if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
            // No tabs in the strip, or invalid position, skip.
            return;
        }

        tabLayout.tabStrip.updateSelection(position, positionOffset);

        View selectedTitle = tabLayout.tabStrip.getChildAt(position);
        // Scrolling half way past a 120 px tab gives an extra offset of 60 px, so the strip
        // scrolls along with the swipe.
        int extraOffset = (selectedTitle != null)
                ? (int) (positionOffset * selectedTitle.getWidth())
                : 0;
        tabLayout.scrollToTab(position, extraOffset);

        if (tabLayout.pageChangeListener != null) {
            tabLayout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // During a drag or settle, onPageScrolled already moves the strip; only a selection made
        // while idle snaps it straight to the page.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            tabLayout.tabStrip.updateSelection(position, 0f);
            tabLayout.scrollToTab(position, 0);
        }

        if (tabLayout.pageChangeListener != null) {
            tabLayout.pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;

        if (tabLayout.pageChangeListener != null) {
            tabLayout.pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
