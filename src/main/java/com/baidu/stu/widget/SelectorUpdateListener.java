package com.baidu.stu.widget;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Moves the selector to each animated x and lays it out again there.
 */
class SelectorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SelectorView view;

    SelectorUpdateListener(SelectorView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.selectorX = (Integer) animation.getAnimatedValue();
        view.requestLayout();
    }
}
