/*
 * Tells page fragments when they become visible or hidden as the ViewPager changes page. It
 * remembers the last selected position so that the previous page can be notified.
 */
package com.baidu.stu.category;

import android.support.v4.view.ViewPager;

import com.baidu.idl.stu.util.StuLogger;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final CategoryFragment fragment;
    private int lastPosition;

    PageChangeListener(CategoryFragment fragment) {
        this.fragment = fragment;

        // the initial page is assumed to be at position 0
        this.lastPosition = 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        StuLogger.debug("foo", "onPageSelect " + position);
        ((PageVisibilityListener)fragment.pagerAdapter.getItem(position)).onPageShown();
        // Moving from 0 to 2 shows page 2, hides page 0 and stores 2; selecting the same page
        // again only shows it. Each page fragment must implement PageVisibilityListener for these
        // casts to succeed.
        if (lastPosition != position)
            ((PageVisibilityListener) fragment.pagerAdapter.getItem(lastPosition)).onPageHidden();
        lastPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
