package com.baidu.idl.stu.data;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.data.callback.UploadCallback;

/**
 * Runs after every upload field is set and reads them at that moment, so it sees the final paths,
 * not the ones present when it was created.
 */
class PageLoader implements Runnable {
    private final SearchTarget request;
    private int start = 0;
    private int count = 20;
    private int width = 20;
    private int height = 20;
    private int topK = 20;
    private int useWidth = 0;
    private int rows = 5;
    private boolean enabled = true;
    private final UploadCallback callback;
    final QueryManager owner;

    PageLoader(QueryManager owner, SearchTarget request, UploadCallback callback) {
        this.owner = owner;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        DataServiceHolder.getInstance(owner.context.getApplicationContext())
                .searchAll(request.imagePath, request.imageUrl, request.imageName,
                        ResultHolder.faceUrl, ResultHolder.bagUrl, start, count, request.uploaded ? width : 0,
                        request.detecting ? height : 0, topK, useWidth, rows, enabled, callback);
    }
}
