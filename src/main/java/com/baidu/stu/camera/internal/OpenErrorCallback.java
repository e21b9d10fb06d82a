package com.baidu.stu.camera.internal;

/**
 * The camera with this id could not be opened.
 */
public interface OpenErrorCallback {
    void onOpenError(int cameraId);
}
