package com.baidu.stu.camera.internal;

/**
 * Result of an auto focus cycle.
 */
public interface CameraStateCallback {
    void onStateChanged(boolean success, CameraProxy cameraProxy);
}
