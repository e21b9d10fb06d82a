/*
 * Handles the first detection result for a locally loaded slideshow page and decides whether depth
 * detection runs next. It shows a toast on upload failure and records one stat for each category
 * list the result holds. If the user is still on the same page, a cached depth region plus a
 * request with no detected items start a second, depth-only detection answered by
 * DepthDetectCallback; otherwise the result bar slides in at once.
 */
package com.baidu.stu.slideshow;

import android.widget.Toast;

import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.detect.DetectController;
import com.baidu.idl.stu.detect.DetectStatus;
import com.baidu.idl.stu.a.callback.ResultCallback;
import com.baidu.stu.R;
import com.baidu.stu.camera.internal.DepthRegion;
import com.baidu.stu.stat.StatReporter;

class DepthUploadCallback implements ResultCallback {

    final SlideShowLoadTask task;
    private final int position;
    /**
     * Array built by SlideShowLoadTask.loadImage: the bitmap, the encoded JPEG string, then the
     * cached depth region, which may be null.
     */
    private final Object[] results;
    private final SearchTarget request;

    DepthUploadCallback(SlideShowLoadTask task, int position, Object[] results, SearchTarget request) {
        this.task = task;
        this.position = position;
        this.results = results;
        this.request = request;
    }

    @Override
    public void onResult(DetectStatus status, final SearchTarget target) {
        if (status == DetectStatus.ERROR_TYPE_UPLOAD_FAIL) {
            Toast.makeText(task.host.activity, R.string.slideshow_upload_image_error, Toast.LENGTH_LONG).show();
        }
        //切图标展现
        StatReporter.logSSAutoIconCount(task.host.activity);
        if (!(target.detectHolder.faceItems == null || target.detectHolder.faceItems.size() <= 0)) {
            StatReporter.logFaceAutoIconCount(task.host.activity);
        }
        if (!(target.detectHolder.clothItems == null || target.detectHolder.clothItems.size() <= 0)) {
            StatReporter.logClothAutoIconCount(task.host.activity);
        }
        if (!(target.detectHolder.bagItems == null || target.detectHolder.bagItems.size() <= 0)) {
            StatReporter.logBagAutoIconCount(task.host.activity);
        }
        // Results for a page the user has swiped away from show nothing.
        if (position == task.host.activity.pager.getCurrentItem()) {
            if (results.length == 3 && results[2] != null && !request.detectHolder.hasItems()) {
                DepthRegion metaData = (DepthRegion) results[2];
                // Ratios are turned back into pixels of the stored image size and truncated, e.g.
                // leftRatio 0.25 with imageWidth 801 gives 200.
                int left = (int)(metaData.leftRatio * metaData.imageWidth);
                int top = (int)(metaData.topRatio * metaData.imageHeight);
                int width = (int)(metaData.widthRatio * metaData.imageWidth);
                int height = (int)(metaData.heightRatio * metaData.imageHeight);
                DetectController.getInstance(task.host.activity.getApplication()).detectDepth(
                        metaData.imageData, left, top, width, height, new DepthDetectCallback(this, metaData.imageWidth, metaData.imageHeight));
            } else {
                task.animateViews();
            }
        }
    }
}
