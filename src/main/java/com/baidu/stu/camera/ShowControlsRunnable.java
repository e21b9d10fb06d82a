/*
 * Sets the controls for an open camera and is posted once openCamera succeeds. It clears the
 * prompt and shows each optional button only when the device supports it. It then enables the
 * actions to suit scanMode.
 */
package com.baidu.stu.camera;

import android.hardware.Camera;
import android.view.View;

import com.baidu.stu.R;
import com.baidu.stu.anim.CameraUtil;

class ShowControlsRunnable implements Runnable {


    final CameraFragment fragment;

    ShowControlsRunnable(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.promptContainer.setVisibility(View.INVISIBLE);
        fragment.promptImage.setImageResource(android.R.color.transparent);

        if (CameraUtil.hasFrontCamera(fragment.getActivity())) {
            fragment.switchButton.setVisibility(View.VISIBLE);
            // The switch and flash buttons get their click listener only here and lose it when
            // hidden, so they respond only after an open on a device with that feature.
            fragment.switchButton.setOnClickListener(fragment);
        } else {
            fragment.switchButton.setVisibility(View.GONE);
            fragment.switchButton.setOnClickListener(null);
        }
        if (fragment.flashSupported) {
            fragment.flashButton.setVisibility(View.VISIBLE);
            fragment.flashButton.setOnClickListener(fragment);
            // The icon follows flashMode, which is kept across reopens.
            if (fragment.flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
                fragment.flashButton.setImageResource(R.drawable.camera_flash_icon_off);
            } else {
                fragment.flashButton.setImageResource(R.drawable.camera_flash_icon_on);
            }
        } else {
            fragment.flashButton.setVisibility(View.GONE);
            fragment.flashButton.setOnClickListener(null);
        }
        // Picture mode (1) enables capture. Barcode mode (2) disables capture but keeps barcode
        // enabled, showing the cancel icon so a tap leaves barcode mode.
        if (fragment.scanMode == 1) {
            fragment.captureButton.setEnabled(true);
            fragment.barcodeButton.setEnabled(true);
            fragment.barcodeButton.setImageResource(R.drawable.camera_barcode);
        } else {
            fragment.captureButton.setEnabled(false);
            fragment.barcodeButton.setEnabled(true);
            fragment.barcodeButton.setImageResource(R.drawable.camera_barcode_cancel);
        }
        // The gallery works in both modes.
        fragment.galleryButton.setEnabled(true);
    }
}
