package com.baidu.stu.slideshow;

import android.view.View;

/**
 * Toggles the controls; despite the name, it never leaves the screen.
 */
class BackClickListener implements View.OnClickListener {
    final SlideShowActivity activity;

    BackClickListener(SlideShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.toggleControls();
    }
}
