/*
 * Receives the result of a depth detection run on one picture and turns it into the scrawl view's
 * starting box. On a valid answer it reveals the bottom bars, hides the loading view and passes
 * the detected rectangle to showScrawlView as fractions of the picture's width and height. On any
 * failure it logs the error and a network stat, then falls back to the task's slide-in animation,
 * the same path taken when no depth region exists.
 */
package com.baidu.stu.slideshow;

import android.graphics.RectF;
import android.view.View;

import com.baidu.idl.stu.data.callback.UploadCallback;
import com.baidu.idl.stu.data.out.HwDepthDetectData;
import com.baidu.idl.stu.data.out.HwDepthDetectData.HwDepthDetectInfo;
import com.baidu.idl.stu.util.StuLogger;
import com.baidu.stu.stat.StatReporter;

/**
 * Handles the depth detection answer for the picture sized width by height.
 */
class DepthDetectCallback extends UploadCallback<HwDepthDetectData>  {

    final DepthUploadCallback listener;
    /**
     * Pixel size of the picture sent for detection; the detected box is divided by these, so they
     * must match the image that the box's pixels refer to.
     */
    private final int width;
    private final int height;

    DepthDetectCallback(DepthUploadCallback listener, int width, int height) {
        this.listener = listener;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onResponse(int status, HwDepthDetectData hwDepthDetectData, String message) {
        if (status == 0 && hwDepthDetectData != null && hwDepthDetectData.isValid())  {
            listener.task.host.activity.stuLayout.setVisibility(View.VISIBLE);
            listener.task.host.activity.scrawlStartLayout.setVisibility(View.VISIBLE);
            listener.task.host.activity.loadingView.setVisibility(View.INVISIBLE);
            HwDepthDetectInfo info = hwDepthDetectData.getHwDepthDetectInfo();
            // Pixels become fractions of the picture size, e.g. left 50 in width 200 gives 0.25.
            float left = (float)info.left / width;
            float top = (float)info.top / height;
            float right = (float)(info.left + info.width) / width;
            float bottom = (float)(info.top + info.height) / height;
            listener.task.host.activity.showScrawlView(new RectF(left, top, right, bottom), false);
        } else {
            StuLogger.error("SlideShowActivity", "SlideShowActivity_hwDepthDetect: " + message);
            StatReporter.logNetworkError(listener.task.host.activity, status, message, "SlideShowActivity_hwDepthDetect");
            listener.task.animateViews();
        }
    }
}
