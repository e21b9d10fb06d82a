/*
 * Runs the first stage of the slide-out chain. Controls are locked at its start. At its end the
 * action bar is shown and two bottom layouts are animated with slideAnimate, and the
 * FadeOutAnimationListener on the second one unlocks the controls and restores the detect views.
 */
package com.baidu.stu.slideshow;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.stu.anim.AnimationVisibilityListener;

class SlideOutAnimationListener extends AnimationVisibilityListener {
    final SlideShowActivity activity;

    SlideOutAnimationListener(SlideShowActivity activity, View view, boolean semitransparent) {
        super(view, semitransparent);
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        super.onAnimationEnd(animation);

        activity.getSupportActionBar().show();

        // Only the second call carries a listener, so the stuLayout animation ends with no further
        // step.
        activity.slideAnimate(activity.stuLayout, activity.stuLayout.getHeight() + 30, 0.0F, 180L, true, null);
        activity.slideAnimate(activity.scrawlStartLayout, activity.scrawlStartLayout.getHeight() + 30, 0.0F, 180L, true,
                new FadeOutAnimationListener(this, activity.scrawlStartLayout, true));
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        super.onAnimationStart(animation);

        activity.controlsLocked = true;
    }
}
