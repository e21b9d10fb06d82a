/*
 * Adapts the platform autofocus callback so the result is posted to a chosen handler and reported
 * with the proxy.
 */
package com.baidu.stu.camera.internal;

import android.hardware.Camera;
import android.os.Handler;

class AutoFocusWrapper implements Camera.AutoFocusCallback {
    private final Handler handler;
    final CameraProxy camera;
    final CameraStateCallback callback;

    private AutoFocusWrapper(Handler handler, CameraProxy camera, CameraStateCallback callback) {
        this.handler = handler;
        this.camera = camera;
        this.callback = callback;
    }

    public static AutoFocusWrapper create(Handler handler, CameraProxy camera, CameraStateCallback callback) {
        // Returns null instead of a wrapper if any argument is null.
        if (handler == null || camera == null || callback == null)
            return null;
        return new AutoFocusWrapper(handler, camera, callback);
    }

    @Override
    public void onAutoFocus(boolean state, Camera camera) {
        // The raw Camera argument is ignored. The callback runs on the given handler's thread, not
        // on the thread that delivered the result.
        handler.post(new AutoFocusRunnable(this, state));
    }
}
