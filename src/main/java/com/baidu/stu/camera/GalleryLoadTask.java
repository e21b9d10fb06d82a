/*
 * Loads a bitmap sized to the gallery button off the main thread and shows it in the button's
 * loadingImage. When no bitmap loads, it falls back to a default drawable.
 */
package com.baidu.stu.camera;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.baidu.stu.R;
import com.baidu.stu.anim.BitmapUtil;

class GalleryLoadTask extends AsyncTask<Void, Void, Bitmap> {
    final CameraGalleryButton button;
    private final String path;

    GalleryLoadTask(CameraGalleryButton button, String path) {
        this.button = button;
        this.path = path;
    }

    protected Bitmap loadBitmap(Void... voids) {
        // A null path uses loadLatestScaledImage with the button's context instead of decoding a
        // file. Both branches scale to the button's width and height.
        return path == null
                ? BitmapUtil.loadLatestScaledImage(button.getContext(), button.width, button.height, false)
                : BitmapUtil.decodeScaledFile(path, button.width, button.height, false);
    }

    protected void showBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            button.loadingImage.setImageBitmap(bitmap);
        } else {
            button.loadingImage.setImageResource(R.drawable.camera_gallery_default);
        }
    }

    // 后台线程执行
    @Override
    protected Bitmap doInBackground(Void... params) {
        return loadBitmap(params);
    }

    // 更新UI
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }
}
