package com.baidu.stu.camera;

import android.view.View;

import com.baidu.stu.R;

/**
 * Runs when an open starts. Actions are disabled while the camera opens. With skipLoadingPrompt
 * true (a camera switch), the loading prompt is not shown. The barcode icon follows scanMode.
 */
class UpdateLoadingRunnable implements Runnable {

    final CameraFragment fragment;

    private final boolean skipLoadingPrompt;

    UpdateLoadingRunnable(CameraFragment fragment, boolean skipLoadingPrompt) {
        this.fragment = fragment;
        this.skipLoadingPrompt = skipLoadingPrompt;
    }

    @Override
    public void run() {
        if (!skipLoadingPrompt) {
            fragment.promptContainer.setVisibility(View.VISIBLE);
            fragment.promptImage.setImageResource(R.drawable.camera_loading);
        }
        if (fragment.scanMode == 1) {
            fragment.barcodeButton.setImageResource(R.drawable.camera_barcode);
        } else {
            fragment.barcodeButton.setImageResource(R.drawable.camera_barcode_cancel);
        }
        fragment.captureButton.setEnabled(false);
        fragment.barcodeButton.setEnabled(false);
        fragment.galleryButton.setEnabled(false);
    }
}
