package com.baidu.stu.slideshow;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.idl.stu.SearchTarget;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final SlideShowActivity activity;

    PageChangeListener(SlideShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(final int position) {
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    /**
     * The state is stored in lastScrollState at the end, so the next call sees it as the previous
     * value.
     */
    @Override
    public void onPageScrollStateChanged(final int state) {
        activity.scrollState = state;
        // A drag start clears all point flags and hides the detect views, so the fade-out listener
        // cannot restore stale points.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            activity.hasClothPoint = false;
            activity.hasBagPoint = false;
            activity.hasFacePoint = false;
            activity.linkShown = false;
            activity.clothDetectView.setVisibility(View.INVISIBLE);
            activity.bagDetectView.setVisibility(View.INVISIBLE);
            activity.faceDetectContainer.setVisibility(View.INVISIBLE);
        }

        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            activity.settleCount++;
        }

        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Shows the current item only when coming from settling, or from dragging with
            // settleCount 0, or from dragging on the first or last page.
            if (activity.lastScrollState == ViewPager.SCROLL_STATE_SETTLING
                    || (activity.lastScrollState == ViewPager.SCROLL_STATE_DRAGGING && activity.settleCount == 0)
                    || (activity.lastScrollState == ViewPager.SCROLL_STATE_DRAGGING && (activity.pager.getCurrentItem() == 0 || activity.pager
                    .getCurrentItem() == activity.adapter.getCount() - 1))) {
                SearchTarget item = activity.adapter.items.get(activity.pager.getCurrentItem());

                activity.showDetectPoints(item);
                activity.showLinkIfNeeded(activity.pager.getCurrentItem());
                activity.settleCount = 0;
            } else {
                // Returns without updating lastScrollState, so the previous value is kept for the
                // next call.
                return;
            }

        }

        activity.lastScrollState = state;
    }
}
