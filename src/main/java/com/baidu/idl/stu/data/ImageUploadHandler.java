/*
 * Takes the reply from one image upload and feeds it back into QueryManager's search preparation.
 * A SRC reply either reports the failure to the caller's callback, or stores the returned URL as
 * the target's imageKey and starts the crop uploads. Every other kind writes its URL into the
 * matching SearchTarget field. It falls back to imageKey on failure, then asks the manager whether
 * every field is ready so onDone can run.
 */
package com.baidu.idl.stu.data;

import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.data.callback.UploadCallback;
import com.baidu.idl.stu.data.callback.UploadImageCallback;
import com.baidu.idl.stu.util.StuLogger;

class ImageUploadHandler extends UploadImageCallback {
    final QueryManager owner;
    private final ResultKind kind;
    private final UploadCallback callback;
    private final SearchTarget target;
    private final Runnable onDone;

    ImageUploadHandler(QueryManager owner, ResultKind kind,
            UploadCallback callback,
            SearchTarget target, Runnable onDone) {
        this.owner = owner;
        this.kind = kind;
        this.callback = callback;
        this.target = target;
        this.onDone = onDone;
    }

    @Override
    public void onResponse(int status, String imageUrl, String error) {
        if (kind == ResultKind.SRC) {
            if (status != 0) {
                StuLogger.error("QueryController", "uploadImage: " + error);
                callback.onResponse(status, null, error);
            } else {
                target.imageKey = imageUrl;
                owner.uploadPendingImages(target, callback, onDone);
            }
        } else {
            if (kind == ResultKind.SAME_SIMILAR) {
                if (status != 0) {
                    // A failed crop upload is never reported to the callback; the search goes on
                    // using the full image's key in place of the crop's URL.
                    imageUrl = target.imageKey;
                }
                target.queryImageUrl = imageUrl;
            } else if (kind == ResultKind.FACE) {
                if (status != 0) {
                    imageUrl = target.imageKey;
                }
                target.imageUrl = imageUrl;
            } else if (kind == ResultKind.PRODUCT) {
                if (status != 0) {
                    imageUrl = target.imageKey;
                }
                target.productImageUrl = imageUrl;
            }
            QueryManager.checkReady(owner, target, onDone);
        }
    }
}
