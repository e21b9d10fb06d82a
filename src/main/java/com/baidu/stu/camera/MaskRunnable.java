/*
 * Starts the mask view's scan animation when run, so the start can be posted and deferred.
 */
package com.baidu.stu.camera;

class MaskRunnable implements Runnable {
    final CameraMaskView view;

    MaskRunnable(CameraMaskView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.startScanAnimation();
    }
}
