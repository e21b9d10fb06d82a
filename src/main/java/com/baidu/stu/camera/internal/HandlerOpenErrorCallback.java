package com.baidu.stu.camera.internal;

import android.os.Handler;

/**
 * Moves an open failure onto the caller's handler before the callback runs.
 */
class HandlerOpenErrorCallback implements OpenErrorCallback {
    private final Handler handler;
    final OpenErrorCallback callback;

    private HandlerOpenErrorCallback(Handler handler, OpenErrorCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    /**
     * Returns null if either argument is missing, so no failure is reported.
     */
    public static HandlerOpenErrorCallback create(Handler handler, OpenErrorCallback callback) {
        if (handler == null || callback == null)
            return null;
        return new HandlerOpenErrorCallback(handler, callback);
    }

    @Override
    public void onOpenError(final int cameraId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onOpenError(cameraId);
            }
        });
    }
}
