/*
 * Switches the UI into scanning. Capture is disabled, the barcode button turns into a cancel
 * button, and the mask view is shown and starts its scan.
 */
package com.baidu.stu.camera;

import android.view.View;

import com.baidu.stu.R;

 class StartScanRunnable implements Runnable {
    final CameraFragment fragment;

    StartScanRunnable(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.captureButton.setEnabled(false);
        fragment.barcodeButton.setEnabled(true);
        fragment.barcodeButton.setImageResource(R.drawable.camera_barcode_cancel);
        fragment.maskView.setVisibility(View.VISIBLE);
        fragment.maskView.startScan();
    }
}
