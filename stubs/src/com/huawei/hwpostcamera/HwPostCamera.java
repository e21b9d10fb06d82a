/*
 * Stand-in for a phone maker's dual-camera post-processing device API
 * (com.huawei.hwpostcamera.HwPostCamera with its PostPictureCallback and PostErrorCallback). It
 * is a device, not a library: this stand-in lets the app compile and run, and reports the device
 * as absent: open() fails, as on any phone without it. The app only reaches it by reflection on
 * the phone models it lists (HwDualCamera), together with the native library HwDualCamera.
 */
package com.huawei.hwpostcamera;

import android.os.Bundle;

public class HwPostCamera {

    /**
     * Receives a processed picture; the JPEG bytes are under "post_data".
     */
    public interface PostPictureCallback {
        void onPictureTaken(Bundle extra);
    }

    /**
     * Receives a capture failure code.
     */
    public interface PostErrorCallback {
        void onError(int error);
    }

    private HwPostCamera() {
    }

    /**
     * Opens the post processing for the camera. The device is absent here, so it fails.
     */
    public static HwPostCamera open(PostPictureCallback pictureCallback, PostErrorCallback errorCallback) {
        throw new UnsupportedOperationException("no dual-camera post processing on this device");
    }

    public void release() {
    }
}
