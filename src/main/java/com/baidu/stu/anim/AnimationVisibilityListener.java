/*
 * Shows the view when the animation starts or hides it when the animation ends, chosen by a flag
 * fixed at construction, so the view stays on screen for the whole animation.
 */
package com.baidu.stu.anim;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画开始/结束时切换视图可见性的侦听器
 */
public class AnimationVisibilityListener implements Animation.AnimationListener {

    private final View view;

    private final boolean visible;

    public AnimationVisibilityListener(View view, boolean visible) {
        this.view = view;
        this.visible = visible;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the view's layout space after the animation ends.
        if (!visible) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
