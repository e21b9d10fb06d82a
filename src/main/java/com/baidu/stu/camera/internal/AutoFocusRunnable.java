/*
 * Delivers one autofocus result to the wrapper's callback. It passes the wrapper's camera proxy,
 * not the raw Camera.
 */
package com.baidu.stu.camera.internal;

class AutoFocusRunnable implements Runnable {
    final AutoFocusWrapper wrapper;
    private final boolean success;
    AutoFocusRunnable(AutoFocusWrapper wrapper, boolean success) {
        this.wrapper = wrapper;
        this.success = success;
    }

    @Override
    public void run() {
        wrapper.callback.onStateChanged(success, wrapper.camera);
    }
}
