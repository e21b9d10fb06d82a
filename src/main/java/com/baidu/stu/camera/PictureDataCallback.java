/*
 * Forwards a dual-camera capture result, the bytes under "post_data", to the fragment's
 * pictureCallback with the current camera, so both capture paths end in the same handler.
 */
package com.baidu.stu.camera;

import android.os.Bundle;

import com.baidu.stu.camera.internal.PictureCallback;

class PictureDataCallback implements PictureCallback {

    final CameraFragment fragment;

    PictureDataCallback(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPictureTaken(Bundle extra) {
        fragment.pictureCallback.onPictureTaken(extra.getByteArray("post_data"),
                this.fragment.cameraDevice.getCamera());
    }
}
