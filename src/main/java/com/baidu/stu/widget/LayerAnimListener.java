/*
 * Animator listener that ties the container's layer2Thumb visibility to one animation run, from
 * start until it ends or is cancelled.
 */
package com.baidu.stu.widget;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * Start shows layer2Thumb. End and cancel hide it, and repeat does nothing.
 */
class LayerAnimListener implements AnimatorListener {

    final LayerContainer layerContainer;

    LayerAnimListener(LayerContainer layerContainer) {
        this.layerContainer = layerContainer;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel also hides the thumb, so an interrupted run leaves it in the same state as a
        // finished one.
        layerContainer.layer2Thumb.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layerContainer.layer2Thumb.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        layerContainer.layer2Thumb.setVisibility(View.VISIBLE);
    }
}
