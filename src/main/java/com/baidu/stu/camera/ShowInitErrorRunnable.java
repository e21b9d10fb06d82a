/*
 * Reports a failed camera setup: logs the exception, shows the error image in the prompt area, and
 * disables capture and barcode.
 */
package com.baidu.stu.camera;

import android.view.View;

import com.baidu.idl.stu.util.StuLogger;
import com.baidu.stu.R;

class ShowInitErrorRunnable implements Runnable {
    final CameraFragment fragment;

    private final Exception error;

    ShowInitErrorRunnable(CameraFragment fragment, Exception error) {
        this.fragment = fragment;
        this.error = error;
    }

    @Override
    public void run() {
        StuLogger.error("CameraFragment", error.getMessage(), error);
        fragment.promptContainer.setVisibility(View.VISIBLE);
        fragment.promptImage.setImageResource(R.drawable.camera_init_error);
        fragment.captureButton.setEnabled(false);
        fragment.barcodeButton.setEnabled(false);
        // The gallery stays enabled, so an image can still be picked while the camera is
        // unavailable.
        fragment.galleryButton.setEnabled(true);
    }
}
