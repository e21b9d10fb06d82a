/*
 * Handles the delayed long-press message posted for a press inside the frame, switching the crop
 * view to whole-rect moves and notifying the callback.
 */
package com.baidu.stu.widget;

import android.os.Handler;
import android.os.Message;

class LongPressHandler extends Handler {
    private final CropView cropView;
    LongPressHandler(CropView cropView) {
        this.cropView = cropView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            cropView.touchState = CropView.TOUCH_WHOLE;
            if (cropView.callback != null) {
                cropView.callback.onMoveStart();
            }
        }
    }
}
