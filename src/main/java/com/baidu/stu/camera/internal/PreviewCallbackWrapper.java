package com.baidu.stu.camera.internal;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Moves each preview frame onto the caller's handler before the frame callback runs.
 */
class PreviewCallbackWrapper implements Camera.PreviewCallback {
    private final Handler handler;
    final CameraProxy camera;
    final PreviewFrameCallback callback;

    private PreviewCallbackWrapper(Handler handler, CameraProxy camera, PreviewFrameCallback callback) {
        this.handler = handler;
        this.camera = camera;
        this.callback = callback;
    }

    /**
     * Returns null if any argument is missing; the null then clears the camera's frame callback.
     */
    public static PreviewCallbackWrapper create(Handler handler, CameraProxy camera, PreviewFrameCallback callback) {
        if (handler == null || camera == null || callback == null)
            return null;
        return new PreviewCallbackWrapper(handler, camera, callback);
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFrame(data, PreviewCallbackWrapper.this.camera);
            }
        });
    }
}
