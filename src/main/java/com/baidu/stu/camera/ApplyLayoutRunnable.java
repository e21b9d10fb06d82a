/*
 * Runs the fragment's initTextureView; InitReleaseHandler posts it to the UI thread once the
 * preview ratio has been detected.
 */
package com.baidu.stu.camera;

class ApplyLayoutRunnable implements Runnable {

    final InitReleaseHandler handler;

    ApplyLayoutRunnable(InitReleaseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.fragment.initTextureView();
    }
}
