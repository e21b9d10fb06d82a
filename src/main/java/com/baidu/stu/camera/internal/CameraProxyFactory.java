package com.baidu.stu.camera.internal;

import android.os.Handler;

/**
 * Opens cameras. Both open calls block until the camera thread has tried the open and return null
 * when it produced no camera.
 */
public interface CameraProxyFactory {
    CameraProxy openCamera(Handler handler, int facing, OpenErrorCallback errorCallback);

    /**
     * Also opens the dual-camera post processing, which delivers pictures to pictureCallback and
     * capture failures to postErrorCallback.
     */
    CameraProxy openCameraWithCallbacks(Handler handler, int facing, OpenErrorCallback errorCallback,
            PictureCallback pictureCallback, PostErrorListener postErrorCallback);

    /**
     * Errors that the camera thread meets after the open go to errorCallback on handler.
     */
    void setErrorCallback(Handler handler, ErrorCallback errorCallback);
}
