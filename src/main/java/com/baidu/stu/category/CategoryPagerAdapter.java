/*
 * Supplies the ViewPager with one page per TabItem and takes each page's fragment and title from
 * the tab list. Callers rebuild it in a fixed order: clearTabs, then addTab for each category,
 * then addFrontpageTab, which puts the camera tab at position 0 ahead of the categories.
 */
package com.baidu.stu.category;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.baidu.idl.stu.util.StuLogger;

import java.util.ArrayList;
import java.util.List;

class CategoryPagerAdapter extends FragmentPagerAdapter {
    private List<TabItem> tabs;

    public CategoryPagerAdapter(FragmentManager fm) {
        super(fm);
        tabs = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        StuLogger.debug("foo", "pagerAdapter getItem " + position + " itemTitle data " + tabs.get(position).getTitle());
        // Each tab returns the fragment it built first, so this also finds the page shown.
        return tabs.get(position).createFragment();
    }

    public void addTab(ContentTab tab) {
        tabs.add(tab);
    }

    /**
     * Inserting at index 0 shifts every tab already added one place right, so categories at 0..2
     * move to 1..3.
     */
    public void addFrontpageTab(FrontpageTab tab) {
        tabs.add(0, tab);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    public void clearTabs() {
        tabs.clear();
    }
}
