/*
 * Forwards a click to the detect view's clickListener, passing the detect view itself rather than
 * the child that was tapped; nothing happens while no listener is set.
 */
package com.baidu.stu.slideshow;

import android.view.View;

class DetectViewClickListener implements View.OnClickListener {

    final SlideShowDetectView view;

    DetectViewClickListener(SlideShowDetectView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (this.view.clickListener != null) {
            this.view.clickListener.onClick(this.view);
        }
    }
}
