/*
 * Returns the camera controls to their closed state after a release: switch and flash hidden,
 * prompt cleared, capture, barcode and gallery disabled, processing hidden. ShowControlsRunnable
 * undoes this after the next open.
 */
package com.baidu.stu.camera;

import android.view.View;

class ResetControlsRunnable implements Runnable {

    final CameraFragment fragment;

    ResetControlsRunnable(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.switchButton.setVisibility(View.GONE);
        fragment.flashButton.setVisibility(View.GONE);
        fragment.promptImage.setImageResource(android.R.color.transparent);
        fragment.promptContainer.setVisibility(View.INVISIBLE);

        fragment.captureButton.setEnabled(false);
        fragment.barcodeButton.setEnabled(false);
        fragment.galleryButton.setEnabled(false);

        fragment.hideProcessing();
    }
}
