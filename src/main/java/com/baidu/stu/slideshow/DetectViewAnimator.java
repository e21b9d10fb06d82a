/*
 * Plays a detect view's tip nudge once that view's own animation ends: the left or right tip,
 * chosen at construction, is made visible and slides outward and back. setEndListener ignores its
 * argument and only makes the same tip visible.
 */
package com.baidu.stu.slideshow;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

class DetectViewAnimator implements DetectAnimationListener {

    final SlideShowDetectView view;

    private final boolean isLeft;

    public DetectViewAnimator(SlideShowDetectView view, boolean isLeft) {
        this.view = view;
        this.isLeft = isLeft;
    }

    /**
     * Animates the view's x from start to end and, through one REVERSE repeat, back again, so the
     * whole nudge takes twice the duration: 400 for the 200 passed here.
     */
    private void animateX(View target, float start, float end, long duration) {
        com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "x", new float[]{start, end});
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setRepeatCount(1);
        animator.setRepeatMode(com.nineoldandroids.animation.ValueAnimator.REVERSE);
        animator.setTarget(target);
        animator.start();
    }
    @Override
    public void setEndListener(Animation.AnimationListener listener) {

        if (isLeft) {
            this.view.leftTip.setVisibility(View.VISIBLE);
        } else {
            this.view.rightTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (isLeft) {
            this.view.leftTip.setVisibility(View.VISIBLE);
            // The left tip moves left by leftTranslateDelta and the right tip moves right by
            // rightTranslateDelta, measured from its current x.
            animateX(this.view.leftTip, this.view.leftTip.getX(), this.view.leftTip.getX() - this.view.leftTranslateDelta, 200);
        } else {
            this.view.rightTip.setVisibility(View.VISIBLE);
            animateX(this.view.rightTip, this.view.rightTip.getX(), this.view.rightTip.getX() + this.view.rightTranslateDelta, 200);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
