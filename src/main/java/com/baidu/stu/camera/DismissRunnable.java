package com.baidu.stu.camera;

/**
 * Posted with a one-second delay after a URL scan. It saves the capture attached to captureSaver.
 */
class DismissRunnable implements Runnable {
    final BarcodeResultListener owner;
    DismissRunnable(BarcodeResultListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.captureSaver.saveImage();
    }
}
