/*
 * Closes the slide-out chain: after the last control finishes animating, it unlocks the controls
 * and makes each detect view and the link view visible again if the activity's matching flag is
 * still set.
 */
package com.baidu.stu.slideshow;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.stu.anim.AnimationVisibilityListener;

class FadeOutAnimationListener extends AnimationVisibilityListener {
    /**
     * Kept only to reach the activity whose flags and views are restored.
     */
    final SlideOutAnimationListener parent;

    FadeOutAnimationListener(SlideOutAnimationListener parent, View view, boolean semitransparent) {
        super(view, semitransparent);
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        super.onAnimationEnd(animation);

        // Controls unlock before any view is restored, and each view below comes back only under
        // its own flag, so a page with no bag point keeps the bag view hidden.
        parent.activity.controlsLocked = false;

        // These flags are cleared when PageChangeListener sees a drag start, so that case restores
        // nothing.
        if (parent.activity.hasClothPoint) {
            parent.activity.clothDetectView.setVisibility(View.VISIBLE);
        }
        if (parent.activity.hasBagPoint) {
            parent.activity.bagDetectView.setVisibility(View.VISIBLE);
        }
        if (parent.activity.linkShown) {
            parent.activity.linkView.setVisibility(View.VISIBLE);
        }
        if (parent.activity.hasFacePoint) {
            parent.activity.faceDetectContainer.setVisibility(View.VISIBLE);
        }
    }
}
