/*
 * Runs camera open, release and preview ratio detection for CameraFragment on the init/release
 * thread, one message at a time in queue order, so an open and a release never overlap.
 */
package com.baidu.stu.camera;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.stu.anim.CameraUtil;

class InitReleaseHandler extends Handler {

    final CameraFragment fragment;

    InitReleaseHandler(CameraFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    // 1 - open camera, 2 - release camera, 3 - detect preview ratio
    @Override
    public void handleMessage(Message msg) {
        // Message 1 carries the preview SurfaceTexture in obj, and arg1 1 skips the loading
        // prompt; orientation tracking starts after each open and stops after each release.
        if (msg.what == 1) {
            fragment.openCamera((SurfaceTexture) msg.obj, msg.arg1 == 1);
            fragment.orientationListener.enable();
        }

        if (msg.what == 2) {
            fragment.releaseCamera();
            fragment.orientationListener.disable();
        }

        if (msg.what == 3) {
            // The ratio is detected off the UI thread, then the preview layout is posted back to
            // the UI thread.
            fragment.ratioMode = CameraUtil.detectCameraRatio(fragment.getActivity(), fragment.cameraFacing);
            fragment.postToUiThread(new ApplyLayoutRunnable(this));
        }
    }
}
