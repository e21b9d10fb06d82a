/*
 * Continues DetectController.detect() once the image upload finishes for a target that had no key.
 */
package com.baidu.idl.stu.detect;

import android.graphics.Bitmap;

import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.data.callback.UploadImageCallback;
import com.baidu.idl.stu.a.callback.ResultCallback;
import com.baidu.idl.stu.util.StuLogger;

class UploadCallback extends UploadImageCallback {

    final DetectController controller;
    private final SearchTarget target;
    private final ResultCallback callback;
    private final Bitmap bitmap;

    UploadCallback(DetectController controller, SearchTarget target, ResultCallback callback, Bitmap bitmap) {
        this.controller = controller;
        this.target = target;
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void onResponse(int errorCode, String key, String msg) {
        // On failure no detection starts. The busy flag is cleared so the target can be searched
        // again, and the callback gets ERROR_TYPE_UPLOAD_FAIL.
        if (errorCode != 0) {
            StuLogger.error("DetectController", "uploadImage: " + msg);
            target.detectionRunning = false;
            callback.onResult(DetectStatus.ERROR_TYPE_UPLOAD_FAIL, target);
        } else {
            // The key must be stored first, because detectCloth and detectBag build their requests
            // from getKey(), which for a local picture is imageKey. Later detect() calls then skip
            // the upload.
            target.imageKey = key;
            this.controller.detectCloth(target, callback);
            this.controller.detectBag(target, callback);
            this.controller.detectFace(target, bitmap, callback);
        }
    }
}
