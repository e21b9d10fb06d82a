/*
 * On each animation frame, takes the animated Integer as the slide layer's new top: it stores it
 * in currentTop and lays listView out from that offset, keeping the list as tall as the layer.
 */
package com.baidu.stu.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class SlideLayerUpdateListener implements AnimatorUpdateListener {
    final SlideLayer slideLayer;
    SlideLayerUpdateListener(SlideLayer slideLayer) {
        this.slideLayer = slideLayer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        slideLayer.currentTop = (Integer) animation.getAnimatedValue();
        slideLayer.listView.layout(0, (Integer) animation.getAnimatedValue(),
            slideLayer.getWidth(), slideLayer.getHeight() + slideLayer.currentTop);
    }
}
