/*
 * Selects the pager page whose index matches the clicked tab view, found by identity among the
 * strip's children; a view not in the strip changes nothing.
 */
package com.baidu.stu.category;

import android.view.View;

import com.baidu.stu.result.SlidingTabLayout;

class TabClickListener implements View.OnClickListener {
    final SlidingTabLayout tabLayout;

    TabClickListener(SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabLayout.tabStrip.getChildCount(); i++) {
            if (v == tabLayout.tabStrip.getChildAt(i)) {
                tabLayout.viewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
