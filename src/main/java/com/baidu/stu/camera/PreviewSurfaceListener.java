/*
 * Asks the fragment's initReleaseHandler to set up the camera once the preview texture exists.
 * Size changes and frame updates are ignored.
 */
package com.baidu.stu.camera;

import android.graphics.SurfaceTexture;
import android.os.Message;
import android.view.TextureView;

class PreviewSurfaceListener implements TextureView.SurfaceTextureListener {
    final CameraFragment fragment;

    PreviewSurfaceListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Pending messages 2 and 1 are dropped first, so only this newest request is handled. It
        // carries this texture, with arg1 set to 0.
        fragment.initReleaseHandler.removeMessages(2);
        fragment.initReleaseHandler.removeMessages(1);
        Message msg = fragment.initReleaseHandler.obtainMessage(1);
        msg.obj = surfaceTexture;
        msg.arg1 = 0;
        msg.sendToTarget();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release the surface texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
