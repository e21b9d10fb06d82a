/*
 * Maps a click on a tab view to its index in the tab strip, then moves the ViewPager to that page
 * and highlights the tab through the owning SlidingTabLayout.
 */
package com.baidu.stu.result;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final SlidingTabLayout layout;

    TabClickListener(SlidingTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Linear search by identity. A view that is not a direct child of tabStrip matches nothing
        // and changes nothing.
        for (int i = 0; i < this.layout.tabStrip.getChildCount(); i++) {
            if (v == this.layout.tabStrip.getChildAt(i)) {
                this.layout.viewPager.setCurrentItem(i);
                this.layout.setTabStripHighLight(i);
                break;
            }
        }
    }
}
