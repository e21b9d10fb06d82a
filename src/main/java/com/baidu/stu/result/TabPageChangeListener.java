/*
 * Bridges ViewPager page events to a SlidingTabLayout. While scrolling, it moves the strip's
 * underline and scrolls the tab row in step with the drag. On selection, it highlights the tab,
 * and every event is forwarded to the layout's own pageChangeListener if one is set. The scroll
 * state is remembered between calls so that selection events do not fight an ongoing scroll.
 */
package com.baidu.stu.result;

import android.support.v4.view.ViewPager;
import android.view.View;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final SlidingTabLayout layout;
    private int scrollState;

    TabPageChangeListener(SlidingTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        final int tabCount = this.layout.tabStrip.getChildCount();
        // Ignores positions with no matching tab, so updateSelection never gets an index that
        // onDraw could not resolve.
        if (tabCount == 0 || position < 0 || position >= tabCount) {
            return;
        }

        this.layout.tabStrip.updateSelection(position, positionOffset);

        View selectedTitle = this.layout.tabStrip.getChildAt(position);
        // Converts the page fraction into pixels of the current tab. Halfway across a 200 px tab
        // gives 100.
        int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
        this.layout.scrollToTab(position, extraOffset);

        // Each scroll callback queues the layout's scrollTask on the view's message queue.
        this.layout.post(this.layout.scrollTask);

        if (this.layout.pageChangeListener != null) {
            this.layout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only an idle pager snaps the strip directly. During a scroll, onPageScrolled already
        // keeps it in step.
        if (this.scrollState == ViewPager.SCROLL_STATE_IDLE) {
            this.layout.tabStrip.updateSelection(position, 0f);
            this.layout.scrollToTab(position, 0);
        }

        this.layout.setTabStripHighLight(position);

        if (this.layout.pageChangeListener != null) {
            this.layout.pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Remembered so that onPageSelected can tell whether a scroll is in progress.
        this.scrollState = state;

        if (this.layout.pageChangeListener != null) {
            this.layout.pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
