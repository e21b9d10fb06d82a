/*
 * Scroller that multiplies each startScroll duration by scaleFactor and truncates the result to
 * int: 250 ms at a factor of 2.0 runs for 500 ms, and the default of 1 leaves durations unchanged.
 */
package com.baidu.stu.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {

    private double scaleFactor = 1;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScaleFactor(double factor) {
        scaleFactor = factor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Scale the received duration
        super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
    }
}
