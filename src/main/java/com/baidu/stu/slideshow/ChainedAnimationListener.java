/*
 * Finishes the slide-in chain: when the animation it watches ends, it runs the base visibility
 * handling and then unlocks the controls that the parent listener locked.
 */
package com.baidu.stu.slideshow;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.stu.anim.AnimationVisibilityListener;

class ChainedAnimationListener extends AnimationVisibilityListener {
    /**
     * Used only to reach the shared activity.
     */
    final SlideInAnimationListener parent;

    ChainedAnimationListener(SlideInAnimationListener parent, View view, boolean semitransparent) {
        super(view, semitransparent);
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        super.onAnimationEnd(animation);

        parent.activity.controlsLocked = false;
    }
}
