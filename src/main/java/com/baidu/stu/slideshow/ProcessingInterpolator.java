/*
 * Shapes a pulse: the value rises linearly to 1 by a sixth of the run, holds until a third, falls
 * back to 0 at half, then stays 0. Inputs 0.1 and 0.4 both give 0.6.
 */
package com.baidu.stu.slideshow;

import android.view.animation.Interpolator;

class ProcessingInterpolator implements Interpolator {
    final SlideShowProcessingView view;

    ProcessingInterpolator(SlideShowProcessingView view) {
        this.view = view;
    }

    @Override
    public float getInterpolation(float input) {
        if (input < 0.1667) {
            return input * 6.0F;
        } else if (input < 0.3333) {
            return 1.0F;
        } else if (input < 0.5f) {
            return (0.5f - input) * 6F;
        } else {
            return 0.0F;
        }
    }
}
