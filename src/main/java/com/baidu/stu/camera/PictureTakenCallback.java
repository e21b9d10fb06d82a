/*
 * Receives the JPEG of a taken picture, clears the fragment's capturing flag, and hands a
 * PictureSaveTask for those bytes to the fragment's startSlideShow.
 */
package com.baidu.stu.camera;

import android.hardware.Camera;

class PictureTakenCallback implements Camera.PictureCallback {
    final CameraFragment fragment;

    PictureTakenCallback(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPictureTaken(final byte[] data, final Camera cameraDevice) {
        fragment.capturing = false;
        fragment.startSlideShow(null, new PictureSaveTask(this, data));
    }
}
