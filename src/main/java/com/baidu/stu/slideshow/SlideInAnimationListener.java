/*
 * Starts the slide-in chain. It locks the activity's controls when its animation starts. When that
 * animation ends, it animates the share and save buttons with slideAnimate, and only the save
 * button's animation gets a ChainedAnimationListener, which later unlocks the controls.
 */
package com.baidu.stu.slideshow;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.stu.anim.AnimationVisibilityListener;

class SlideInAnimationListener extends AnimationVisibilityListener {
    final SlideShowActivity activity;

    SlideInAnimationListener(SlideShowActivity activity, View view, boolean semitransparent) {
        super(view, semitransparent);
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        super.onAnimationEnd(animation);
        // The share animation has no listener, so the unlock waits only on the save button's
        // animation.
        activity.slideAnimate(activity.shareButton, activity.shareButton.getHeight() + 30, 0.0F, 180L, true, null);
        activity.slideAnimate(activity.saveButton, activity.saveButton.getHeight() + 30, 0.0F, 180L, true,
                new ChainedAnimationListener
                        (this, activity.saveButton, true));
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        super.onAnimationStart(animation);

        activity.controlsLocked = true;
    }
}
