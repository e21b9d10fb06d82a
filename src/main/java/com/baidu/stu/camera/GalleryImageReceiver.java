/*
 * Handles the "updateGalleryButton" broadcast that CameraFragment registers, loading the image at
 * the intent's "imagePath" extra into the gallery button.
 */
package com.baidu.stu.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GalleryImageReceiver extends BroadcastReceiver {

    final CameraFragment fragment;

    GalleryImageReceiver(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.galleryButton.loadImage(intent.getStringExtra("imagePath"));
    }
}
