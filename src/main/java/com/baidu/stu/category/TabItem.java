/*
 * One pager page: the fragment to show and the title for its tab.
 */
package com.baidu.stu.category;

import android.support.v4.app.Fragment;

interface TabItem {
    public Fragment createFragment();

    public CharSequence getTitle();

}
