/*
 * Animator listener that shows the container's layer2Thumb while an animation runs and hides it
 * once that run stops, whichever way it stops.
 */
package com.baidu.stu.widget;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * Behaves the same as LayerAnimListener. Start shows layer2Thumb, end and cancel hide it, and repeat
 * does nothing.
 */
class LayerAnimListenerAlt implements AnimatorListener {

    final LayerContainer layerContainer;
    
    LayerAnimListenerAlt(LayerContainer layerContainer) {
        this.layerContainer = layerContainer;
    }

    /**
     * Nothing happens on repeat, since the thumb stays visible from the start callback through
     * every cycle.
     */
    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Hiding here keeps the thumb from staying up after a run is cut short.
        layerContainer.layer2Thumb.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        layerContainer.layer2Thumb.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        layerContainer.layer2Thumb.setVisibility(View.VISIBLE);
    }
}
