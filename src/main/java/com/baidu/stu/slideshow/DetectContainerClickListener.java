/*
 * Forwards a tapped item view to the container's faceClickListener, casting the view's tag to
 * DetectResultItem; the tag must be of that type or null, and nothing happens while no listener is
 * set.
 */
package com.baidu.stu.slideshow;

import android.view.View;

import com.baidu.idl.stu.a.layout.DetectResultItem;

class DetectContainerClickListener implements View.OnClickListener {

    final SlideShowDetectViewContainer container;

    DetectContainerClickListener(SlideShowDetectViewContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        if (this.container.faceClickListener != null) {
            this.container.faceClickListener.onDetectItemClick((DetectResultItem) v.getTag());
        }
    }
}
