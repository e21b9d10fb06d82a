/*
 * Turns the JPEG bytes of a taken picture into a cropped image file in the cache directory. The
 * constructor copies the camera facing, capture rotation and view sizes from the fragment when the
 * picture arrives, so the save uses those values. With dual-camera support, the image is decoded
 * through HwDualCamera and a serialized crop record is also written beside it. Otherwise the bytes
 * are decoded, rotated and, for the front camera, mirrored.
 */
package com.baidu.stu.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import com.baidu.stu.AppPaths;
import com.baidu.stu.anim.CameraUtil;
import com.baidu.stu.anim.FileUtil;
import com.baidu.stu.camera.internal.HwDualCamera;
import com.baidu.stu.camera.internal.DepthRegion;

import java.io.File;
import java.util.concurrent.Callable;

class PictureSaveTask implements Callable<File> {
    final PictureTakenCallback owner;

    private byte[] data;
    private final int cameraId;
    private final int displayRotation;
    private final float ratioWidth;
    private final float ratioHeight;
    private final int overlayWidth;
    private final int overlayHeight;
    private final int offsetX;
    private final int offsetY;

    PictureSaveTask(PictureTakenCallback owner, byte[] data) {
        this.owner = owner;
        this.data = data;
        this.cameraId = owner.fragment.cameraFacing;
        this.displayRotation = owner.fragment.captureRotation;
        // Width is divided by the view height and height by the view width. So a 1920x1080 picture
        // in a 1080x1920 view gives 1.0 for both.
        this.ratioWidth = (float) owner.fragment.pictureSize.width / owner.fragment.previewView.getHeight();
        this.ratioHeight = (float) owner.fragment.pictureSize.height / owner.fragment.previewView.getWidth();
        this.overlayWidth = owner.fragment.topContainer.getWidth();
        this.overlayHeight = owner.fragment.topContainer.getHeight();
        this.offsetX = Math.abs(owner.fragment.previewView.offsetX);
        this.offsetY = Math.abs(owner.fragment.previewView.offsetY);
    }

    public File saveImage() {
        File file;
        try {
            // The millisecond timestamp names both the image and its companion record file
            // hw_<name>.
            String name = String.valueOf(System.currentTimeMillis());
            file = new File(AppPaths.cacheDir, name + ".jpg");

            Bitmap bitmap = null;
            DepthRegion uploadInfo = null;
            Object[] results;
            // isSupported is true only for the back camera on a supported device. On this path the
            // bitmap is not rotated or flipped here.
            if (HwDualCamera.isSupported(owner.fragment.cameraFacing)) {
                bitmap = HwDualCamera.decodeEdofBitmap(data);
                uploadInfo = HwDualCamera.readUploadJpeg();
            } else {
                Bitmap rawBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // Rotated by the rotation captured in the constructor, before any mirroring and
                // cropping.
                bitmap = CameraUtil.rotateBitmap(rawBitmap, displayRotation);
                if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    bitmap = CameraUtil.flipHorizontal(bitmap);
                }
            }
            // results[0] is the cropped bitmap; results[1] to results[4] are the crop box (left, top,
            // width, height) as Float ratios of the bitmap.
            results = CameraUtil.cropBitmap(bitmap, cameraId, displayRotation, ratioWidth, ratioHeight,
                    overlayWidth, overlayHeight, offsetX, offsetY);
            // The crop record is written only after the image save succeeds. A failed save returns
            // null and writes nothing.
            if (FileUtil.saveBitmap((Bitmap) results[0], file)) {
                if (uploadInfo != null) {
                    uploadInfo.leftRatio = (Float)results[1];
                    uploadInfo.topRatio = (Float)results[2];
                    uploadInfo.widthRatio = (Float)results[3];
                    uploadInfo.heightRatio = (Float)results[4];
                    FileUtil.writeSerializable(uploadInfo, new File(AppPaths.cacheDir, "hw_" + name));
                }
                return file;
            } else {
                return null;
            }
        } finally {
            // Drops this task's reference to the picture bytes in every case, including when a
            // step throws.
            data = null;
        }
    }

    @Override
    public File call() {
        return saveImage();
    }
}
