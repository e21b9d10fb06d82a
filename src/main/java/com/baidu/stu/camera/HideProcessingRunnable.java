/*
 * Hides the fragment's processing view; onPause posts it to the UI thread.
 */
package com.baidu.stu.camera;

class HideProcessingRunnable implements Runnable {

    final CameraFragment fragment;

    HideProcessingRunnable(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hideProcessing();
    }
}
