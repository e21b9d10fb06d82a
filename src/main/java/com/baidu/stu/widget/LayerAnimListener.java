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
    public void onAnimationRepeat(Animator v) {
    }

    @Override
    public void onAnimationCancel(Animator v) {
        layerContainer.layer2Thumb.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator v) {
        layerContainer.layer2Thumb.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationStart(Animator v) {
        layerContainer.layer2Thumb.setVisibility(View.VISIBLE);
    }
}
