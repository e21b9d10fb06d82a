package com.baidu.stu.slideshow;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Toggles the controls; despite the name, it never leaves the screen.
 */
class BackClickListener implements View.OnClickListener, PhotoViewAttacher.OnViewTapListener {
    final SlideShowActivity activity;

    BackClickListener(SlideShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.toggleControls();
    }

    @Override
    public void onViewTap(final View view, final float x, final float y) {
        onClick(view);
    }
}
