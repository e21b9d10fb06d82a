package com.baidu.stu.category;

import android.support.v4.app.Fragment;
import android.support.v4.app.aa;
import android.support.v4.app.t;

import com.baidu.idl.stu.util.StuLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the tabs in display order, with the front page tab always at index 0.
 */
class CategoryPagerAdapter extends aa {
    private List<TabItem> tabs;

    public CategoryPagerAdapter(t fm) {
        super(fm);
        tabs = new ArrayList<>();
    }

    @Override
    public Fragment a(int position) {
        StuLogger.debug("foo", "pagerAdapter getItem " + position + " itemTitle data " + tabs.get(position).getTitle());
        // Content tabs build a new fragment on every call; the front page tab returns its cached
        // one.
        return tabs.get(position).createFragment();
    }

    public void addTab(ContentTab tab) {
        tabs.add(tab);
    }

    public void addFrontpageTab(FrontpageTab tab) {
        // Inserts at the front, shifting every content tab one position to the right.
        tabs.add(0, tab);
    }

    @Override
    public int b() {
        return tabs.size();
    }

    @Override
    public CharSequence c(int position) {
        return tabs.get(position).getTitle();
    }

    public void clearTabs() {
        tabs.clear();
    }
}
