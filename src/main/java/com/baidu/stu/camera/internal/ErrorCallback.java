package com.baidu.stu.camera.internal;

/**
 * An exception met on the camera thread.
 */
public interface ErrorCallback {
    void onException(Exception e);
}
