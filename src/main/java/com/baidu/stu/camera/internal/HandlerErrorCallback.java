package com.baidu.stu.camera.internal;

import android.os.Handler;

/**
 * Moves a camera-thread exception onto the caller's handler before the callback runs.
 */
class HandlerErrorCallback implements ErrorCallback {
    private final Handler handler;
    final ErrorCallback callback;

    private HandlerErrorCallback(Handler handler, ErrorCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    /**
     * Returns null if either argument is missing, so errors are then only dropped.
     */
    public static HandlerErrorCallback create(Handler handler, ErrorCallback callback) {
        if (handler == null || callback == null)
            return null;
        return new HandlerErrorCallback(handler, callback);
    }

    @Override
    public void onException(final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onException(e);
            }
        });
    }
}
