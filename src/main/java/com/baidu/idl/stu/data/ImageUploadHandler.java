package com.baidu.idl.stu.data;

import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.data.callback.UploadCallback;
import com.baidu.idl.stu.data.callback.UploadImageCallback;
import com.baidu.idl.stu.util.StuLogger;

class ImageUploadHandler extends UploadImageCallback {
    final QueryManager owner;
    private final ResultKind kind;
    private final UploadCallback callback;
    private final SearchTarget request;
    private final Runnable onDone;

    ImageUploadHandler(QueryManager owner, ResultKind kind,
            UploadCallback callback,
            SearchTarget request, Runnable onDone) {
        this.owner = owner;
        this.kind = kind;
        this.callback = callback;
        this.request = request;
        this.onDone = onDone;
    }

    @Override
    public void onResponse(int status, String imagePath, String error) {
        // A failed source upload is reported to the callback and ends the search; the loader never
        // runs.
        if (kind == ResultKind.SRC) {
            if (status != 0) {
                StuLogger.error("QueryController", "uploadImage: " + error);
                callback.onResponse(status, null, error);
            } else {
                request.imageKey = imagePath;
                owner.uploadPendingImages(request, callback, onDone);
            }
        } else {
            // A failed region upload is not reported. The field falls back to imageKey, so the
            // readiness check can still complete.
            if (kind == ResultKind.SAME_SIMILAR) {
                if (status != 0) {
                    imagePath = request.imageKey;
                }
                request.queryImageUrl = imagePath;
            } else if (kind == ResultKind.FACE) {
                if (status != 0) {
                    imagePath = request.imageKey;
                }
                request.imageUrl = imagePath;
            } else if (kind == ResultKind.PRODUCT) {
                if (status != 0) {
                    imagePath = request.imageKey;
                }
                request.productImageUrl = imagePath;
            }
            QueryManager.checkReady(owner, request, onDone);
        }
    }
}
