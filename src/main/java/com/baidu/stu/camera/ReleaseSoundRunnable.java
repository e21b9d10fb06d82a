package com.baidu.stu.camera;

/**
 * Posted with a one-second delay after a URL scan. It releases the player of the beep.
 */
class ReleaseSoundRunnable implements Runnable {
    final BarcodeResultListener owner;
    ReleaseSoundRunnable(BarcodeResultListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.soundPlayer.release();
    }
}
