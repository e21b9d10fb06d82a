/*
 * Handles the detection result for a page whose image came from the network cache. It shows a
 * toast on upload failure and records the icon stat plus one stat for each non-empty face, cloth
 * or bag list. It draws detect points only if the user is still on that page.
 */
package com.baidu.stu.slideshow;

import android.widget.Toast;

import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.detect.DetectStatus;
import com.baidu.idl.stu.a.callback.ResultCallback;
import com.baidu.stu.R;
import com.baidu.stu.stat.StatReporter;

class ImageUploadCallback implements ResultCallback {

    final ImageCacheCallback owner;

    /**
     * Pager page the image belongs to.
     */
    private final int position;

    private final SearchTarget request;

    ImageUploadCallback(ImageCacheCallback owner, int position, SearchTarget request) {
        this.owner = owner;
        this.position = position;
        this.request = request;
    }

    @Override
    public void onResult(DetectStatus status, final SearchTarget target) {
        if (status == DetectStatus.ERROR_TYPE_UPLOAD_FAIL) {
            Toast.makeText(owner.host.activity, R.string.slideshow_upload_image_error, Toast.LENGTH_LONG).show();
        }
        //切图标展现
        StatReporter.logSSAutoIconCount(owner.host.activity);
        if ((target.detectHolder.faceItems != null && target.detectHolder.faceItems.size() > 0)) {
            StatReporter.logFaceAutoIconCount(owner.host.activity);
        }
        if (target.detectHolder.clothItems != null && target.detectHolder.clothItems.size() > 0) {
            StatReporter.logClothAutoIconCount(owner.host.activity);
        }
        if (target.detectHolder.bagItems != null && target.detectHolder.bagItems.size() > 0) {
            StatReporter.logBagAutoIconCount(owner.host.activity);
        }

        // Detect points are drawn from the request captured at construction, not from the target
        // passed in.
        if (position == owner.host.activity.pager.getCurrentItem()) {
            owner.host.activity.showDetectPoints(request);
        }
    }
}
