/*
 * Maps the three crop gesture pairs (handle drag, move and scale) onto the activity: every start
 * callback calls hideControls, every end callback calls showControls, and no state is kept here.
 */
package com.baidu.stu.slideshow;

import com.baidu.stu.widget.ControlsCallback;

/**
 * Every crop gesture hides the controls when it starts and shows them again when it ends.
 */
class ControlsVisibilityListener extends ControlsCallback {
    /**
     * The only state; every callback forwards to it.
     */
    final SlideShowActivity activity;

    ControlsVisibilityListener(SlideShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHandleDragStart() {
        activity.hideControls();
    }

    @Override
    public void onHandleDragEnd() {
        activity.showControls();
    }

    @Override
    public void onMoveStart() {
        activity.hideControls();
    }

    @Override
    public void onMoveEnd() {
        activity.showControls();
    }

    @Override
    public void onScaleStart() {
        activity.hideControls();
    }

    @Override
    public void onScaleEnd() {
        activity.showControls();
    }
}
