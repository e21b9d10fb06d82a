/*
 * Ends scanning. It hides and stops the mask, drops the preview buffer and removes the frame
 * callback from the camera.
 */
package com.baidu.stu.camera;

import android.view.View;

import com.baidu.stu.R;

class StopScanRunnable implements Runnable {
    final CameraFragment fragment;
    private final boolean keepButtons;
    StopScanRunnable(CameraFragment fragment, boolean keepButtons) {
        this.fragment = fragment;
        this.keepButtons = keepButtons;
    }

    @Override
    public void run() {
        fragment.maskView.setVisibility(View.INVISIBLE);
        fragment.maskView.stopScan();
        // Clearing previewBuffer also makes BarcodeResultListener discard any frame that is still
        // being handled.
        fragment.previewBuffer = null;
        if (fragment.cameraDevice != null)
            fragment.cameraDevice.setPreviewCallbackWithBuffer(fragment.cameraHandler, null);
        // With keepButtons set, both buttons stay as they are.
        if (!keepButtons) {
            fragment.captureButton.setEnabled(true);
            fragment.barcodeButton.setEnabled(true);
            fragment.barcodeButton.setImageResource(R.drawable.camera_barcode);
        }
    }
}
