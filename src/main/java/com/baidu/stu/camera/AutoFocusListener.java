/*
 * Handles the end of an autofocus cycle. It clears the fragment's in-progress flag and cancels
 * focus on the camera. It then sets continuous-picture focus in scan mode 1, or starts another
 * cycle in scan mode 2.
 */
package com.baidu.stu.camera;

import com.baidu.stu.anim.CameraUtil;
import com.baidu.stu.camera.internal.CameraProxy;
import com.baidu.stu.camera.internal.CameraStateCallback;

/**
 * Runs after each autofocus cycle on the handler given to autoFocus.
 */
class AutoFocusListener implements CameraStateCallback {
    final CameraFragment fragment;

    AutoFocusListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(boolean success, CameraProxy cameraProxy) {
        fragment.autoFocusStarted = false;
        // Nothing happens once the camera is gone. The success flag is never read.
        if (fragment.cameraDevice != null) {
            fragment.cameraDevice.cancelAutoFocus();
            if (fragment.scanMode == 1)
                CameraUtil.setFocusMode(fragment.cameraDevice, "continuous-picture");
            if (fragment.scanMode == 2)
                fragment.startAutoFocus();
        }
    }
}
