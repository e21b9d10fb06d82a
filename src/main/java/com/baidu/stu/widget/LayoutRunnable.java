/*
 * Places the initial crop once the image view has laid out, polling every 20 ms until it has a
 * width. It inverts the image view's matrix into the crop view's imageMatrix so view rects can be
 * mapped to bitmap pixels, builds the starting region in bitmap pixels, converts it to view
 * geometry and clips it, then either animates in from the source rect or jumps straight there.
 */
package com.baidu.stu.widget;

import android.graphics.Rect;

class LayoutRunnable implements Runnable {
    private final CropView cropView;
    LayoutRunnable(CropView cropView) {
        this.cropView = cropView;
    }

    @Override
    public void run() {
        if (cropView.imageView.getWidth() == 0) {
            cropView.postDelayed(cropView.layoutRunnable, 20);
        } else {
            // Must come before the clampToImage calls below, which map through imageMatrix.
            cropView.imageView.getImageMatrix().invert(cropView.imageMatrix);
            if (cropView.animateReveal) {
                if (cropView.normalizedRect != null) {
                    cropView.imageBounds.set(cropView.imageWidth * cropView.normalizedRect.left,
                        cropView.imageHeight * cropView.normalizedRect.top,
                        cropView.imageWidth * cropView.normalizedRect.right,
                        cropView.imageHeight * cropView.normalizedRect.bottom);
                } else {
                    // The default region is centered at half size: for a bitmap 1000 wide, left is
                    // (1000 - 500) / 2 = 250 and right 250 + 500 = 750.
                    cropView.imageBounds.set(
                        (cropView.imageWidth - cropView.imageWidth * 0.5f) / 2,
                        (cropView.imageHeight - cropView.imageHeight * 0.5f) / 2,
                        (cropView.imageWidth - cropView.imageWidth * 0.5f) / 2 + cropView.imageWidth * 0.5f,
                        (cropView.imageHeight - cropView.imageHeight * 0.5f) / 2 + cropView.imageHeight * 0.5f);
                }
                cropView.syncCropFromImage();
                cropView.clampToImage(cropView.cropRect, false);
                // Needs sourceRect to be set, or it throws.
                cropView.animateToCropRect();
            } else {
                if (cropView.normalizedRect != null) {
                    cropView.imageBounds.set(cropView.imageWidth * cropView.normalizedRect.left,
                        cropView.imageHeight * cropView.normalizedRect.top,
                        cropView.imageWidth * cropView.normalizedRect.right,
                        cropView.imageHeight * cropView.normalizedRect.bottom);
                } else {
                    cropView.imageBounds.set(
                        (cropView.imageWidth - cropView.imageWidth * 0.5f) / 2,
                        (cropView.imageHeight - cropView.imageHeight * 0.5f) / 2,
                        (cropView.imageWidth - cropView.imageWidth * 0.5f) / 2 + cropView.imageWidth * 0.5f,
                        (cropView.imageHeight - cropView.imageHeight * 0.5f) / 2 + cropView.imageHeight * 0.5f);
                }
                cropView.syncCropFromImage();
                cropView.clampToImage(cropView.cropRect, false);
                // Without a reveal the crop is applied at once.
                cropView.setPosition(new Rect(
                    (int) cropView.cropRect.left, (int) cropView.cropRect.top,
                    (int) cropView.cropRect.right, (int) cropView.cropRect.bottom));
            }
        }
    }
}
