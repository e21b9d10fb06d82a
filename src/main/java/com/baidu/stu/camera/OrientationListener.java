/*
 * Turns device orientation reports into the rotation stored on the fragment, combined with the
 * current camera's sensor orientation.
 */
package com.baidu.stu.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.OrientationEventListener;

class OrientationListener extends OrientationEventListener {
    final CameraFragment fragment;

    public OrientationListener(CameraFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN)
            return;
        Camera.getCameraInfo(fragment.cameraFacing, fragment.cameraInfo);
        // Rounds to the nearest multiple of 90: 44 gives 0, 45 gives 90, and 350 gives 360, which
        // the % 360 below folds to 0.
        orientation = 90 * ((orientation + 45) / 90);
        if (fragment.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera subtracts instead of adds, and 360 keeps the result non-negative.
            // For example, sensor 270 and device 90 give 180.
            fragment.rotation = (360 + (fragment.cameraInfo.orientation - orientation)) % 360;
            return;
        }
        fragment.rotation = ((orientation + fragment.cameraInfo.orientation) % 360);
    }
}
