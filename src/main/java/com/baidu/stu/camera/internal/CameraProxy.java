package com.baidu.stu.camera.internal;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;

/**
 * One opened camera. Every call is carried out on the camera thread; callbacks come back on the
 * handler the caller passes.
 */
public interface CameraProxy {
    Camera getCamera();

    void setDisplayOrientation(int degrees);

    void setPreviewTexture(SurfaceTexture surfaceTexture);

    /**
     * With waitForCamera set, waits until the camera has taken the parameters.
     */
    void setParameters(Camera.Parameters parameters, boolean waitForCamera);

    /**
     * Starts an auto focus; the result goes to callback on handler.
     */
    void autoFocus(Handler handler, CameraStateCallback callback);

    void setPreviewFrameCallback(Handler handler, PreviewFrameCallback frameCallback);

    void addCallbackBuffer(byte[] buffer);

    void startPreview();

    void setPreviewCallbackWithBuffer(Handler handler, PreviewFrameCallback frameCallback);

    void stopPreview();

    void release();

    void cancelAutoFocus();

    Camera.Parameters getParameters();
}
