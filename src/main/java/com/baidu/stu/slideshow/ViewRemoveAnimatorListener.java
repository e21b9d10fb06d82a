/*
 * Removes the crop overlay from the activity's scrawl container once an animation ends or is
 * cancelled.
 */
package com.baidu.stu.slideshow;

import android.animation.Animator;

import com.baidu.stu.widget.CropView;

class ViewRemoveAnimatorListener implements Animator.AnimatorListener {
    final SlideShowActivity activity;
    private CropView overlay;

    ViewRemoveAnimatorListener(SlideShowActivity activity) {
        this.activity = activity;
        // Captured at construction, so the overlay removed is the one set at that moment, even if
        // scrawlView changes later.
        overlay = activity.scrawlView;
    }

    @Override
    public void onAnimationStart(final Animator animator) {
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        activity.scrawlContainer.removeView(overlay);
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
        activity.scrawlContainer.removeView(overlay);
    }

    @Override
    public void onAnimationRepeat(final Animator animator) {
    }
}
