/*
 * Steps the detect point's sweep by 30 degrees per message, repainting and rescheduling after the
 * view's duration; once the sweep reaches 360 it reports the end with a null animation and stops.
 * From 0 that takes twelve steps.
 */
package com.baidu.stu.slideshow;

import android.os.Handler;
import android.os.Message;

class DetectPointHandler extends Handler {

    final SlideShowDetectPointView view;

    DetectPointHandler(SlideShowDetectPointView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.view.sweepAngle >= 360) {
            if (this.view.animationListener != null) {
                this.view.animationListener.onAnimationEnd(null);
            }
        } else {
            this.view.sweepAngle += 30;
            this.view.postInvalidate();
            sendEmptyMessageDelayed(1, this.view.duration);
        }
    }
}
