package com.baidu.stu.slideshow;

import com.baidu.stu.widget.ControlsCallback;

/**
 * Every phase of the callback reapplies the target state, so the controls match it at start, on
 * each repeat and at end.
 */
class ControlsVisibilityListener extends ControlsCallback {
    final SlideShowActivity activity;

    ControlsVisibilityListener(SlideShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHideStart() {
        activity.hideControls();
    }

    @Override
    public void onShowStart() {
        activity.showControls();
    }

    @Override
    public void onHideRepeat() {
        activity.hideControls();
    }

    @Override
    public void onShowRepeat() {
        activity.showControls();
    }

    @Override
    public void onHideEnd() {
        activity.hideControls();
    }

    @Override
    public void onShowEnd() {
        activity.showControls();
    }
}
