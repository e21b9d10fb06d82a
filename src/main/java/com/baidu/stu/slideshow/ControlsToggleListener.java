/*
 * One listener serves plain view clicks and PhotoViewAttacher view taps, sending both to
 * SlideShowActivity.toggleControls.
 */
package com.baidu.stu.slideshow;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Toggles the controls; it never leaves the screen.
 */
class ControlsToggleListener implements View.OnClickListener, PhotoViewAttacher.OnViewTapListener {
    final SlideShowActivity activity;

    ControlsToggleListener(SlideShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.toggleControls();
    }

    @Override
    public void onViewTap(final View view, final float x, final float y) {
        // Tap coordinates are dropped, so a tap on the photo acts exactly like a click.
        onClick(view);
    }
}
