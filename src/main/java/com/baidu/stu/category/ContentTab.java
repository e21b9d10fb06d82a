/*
 * Pairs one category record with a content fragment that is built lazily from its className and
 * classId; the className also serves as the page title.
 */
package com.baidu.stu.category;

import android.support.v4.app.Fragment;

import com.baidu.stu.idl.CategoryInfo;

class ContentTab implements TabItem {
    CategoryInfo tab = null;
    private Fragment fragment = null;

    ContentTab(CategoryInfo tab) {
        this.tab = tab;
    }

    @Override
    public Fragment createFragment() {
        // Built once, so the page-visibility calls reach the fragment the pager shows.
        if (fragment == null) {
            fragment = CategoryContentFragment.newInstance(tab.className, tab.classId);
        }
        return fragment;
    }

    @Override
    public CharSequence getTitle() {
        return tab.className;
    }
}
