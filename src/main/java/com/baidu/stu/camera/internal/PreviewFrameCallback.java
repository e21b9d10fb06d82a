package com.baidu.stu.camera.internal;

/**
 * One preview frame (NV21) from the camera.
 */
public interface PreviewFrameCallback {
    void onFrame(byte[] data, CameraProxy cameraProxy);
}
