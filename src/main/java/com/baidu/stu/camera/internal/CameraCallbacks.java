package com.baidu.stu.camera.internal;

/**
 * What an open with the dual-camera post processing carries to the camera thread.
 */
class CameraCallbacks {
    final OpenErrorCallback openErrorCallback;
    final PictureCallback pictureCallback;
    final PostErrorListener postErrorCallback;

    CameraCallbacks(OpenErrorCallback openErrorCallback, PictureCallback pictureCallback,
            PostErrorListener postErrorCallback) {
        this.openErrorCallback = openErrorCallback;
        this.pictureCallback = pictureCallback;
        this.postErrorCallback = postErrorCallback;
    }
}
