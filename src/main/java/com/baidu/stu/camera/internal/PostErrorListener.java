package com.baidu.stu.camera.internal;

/**
 * A capture failure reported by the dual-camera post processing.
 */
public interface PostErrorListener {
    void onError(int errorCode);
}
