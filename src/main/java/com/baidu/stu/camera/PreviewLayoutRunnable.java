/*
 * Builds the 4:3 preview view once the bottom container has a height, re-posting itself every 20
 * ms until then, and places it using the heights of the top and bottom containers.
 */
package com.baidu.stu.camera;

import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

class PreviewLayoutRunnable implements Runnable {

    final CameraFragment fragment;

    PreviewLayoutRunnable(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A height of 0 means the container has not been laid out yet.
        if (fragment.bottomContainer.getHeight() == 0) {
            fragment.bottomContainer.postDelayed(fragment.layoutRunnable, 20);
            return;
        }
        DisplayMetrics dm = fragment.getResources().getDisplayMetrics();
        // The texture is screen width by 4/3 of it, e.g. 1080 wide gives 1440 high.
        int textureHeight = (int) (dm.widthPixels / 3f * 4f);
        int textureWidth = dm.widthPixels;

        // Example: screen height 1920, bottom 400, top 1080 and texture 1440 give 1920 - 400 -
        // 1080 - (1440 - 1080) / 2 = 260.
        int offsetY = dm.heightPixels - fragment.bottomContainer.getHeight() - fragment.topContainer
                .getHeight() - (textureHeight - fragment.topContainer.getHeight()) / 2;

        fragment.previewView = new CameraPreviewView(fragment.getActivity(), textureWidth, textureHeight, 0, offsetY);
        fragment.previewView.setSurfaceTextureListener(fragment.textureListener);
        fragment.textureContainer.addView(fragment.previewView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }
}
