package com.baidu.stu.anim;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import com.baidu.idl.stu.util.StuLogger;
import com.baidu.stu.camera.internal.CameraProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Camera helpers: preview and picture sizes, display orientation, picture rotation, mirror and
 * crop, flash and focus modes, the preview buffer and the preview ratio preference.
 */
public class CameraUtil {
    private static final String TAG = "CameraUtil";

    /**
     * Preview ratio values, as CameraFragment names them: 0 not set, 1 16:9, 2 4:3.
     */
    private static final int RATIO_NO_SET = 0;
    private static final int RATIO_16X9 = 1;
    private static final int RATIO_4X3 = 2;

    private static final String RATIO_PREF_KEY = "cameraRatio";

    /**
     * Two ratios closer than this count as equal, e.g. 1280x720 (1.778) and a 1080x1920 screen.
     */
    private static final float RATIO_TOLERANCE = 0.05f;

    /**
     * Widest picture the ideal choice takes, so the capture can be decoded, rotated and cropped in
     * memory.
     */
    private static final int MAX_PICTURE_WIDTH = 2048;

    /**
     * The stored preview ratio, 0 until detectCameraRatio has stored one.
     */
    public static int getCameraRatioPref(Context context) {
        return SharedPrefs.getIntPref(context, RATIO_PREF_KEY, RATIO_NO_SET);
    }

    /**
     * Opens the camera once to read its preview sizes. 16:9 (1) when the screen is 16:9 and the
     * camera has a 16:9 preview and picture size, otherwise 4:3 (2); the result is stored. Returns
     * 0 and stores nothing when the camera can't be opened.
     */
    public static int detectCameraRatio(Context context, int cameraFacing) {
        if (context == null) {
            return RATIO_NO_SET;
        }
        Camera camera = null;
        Camera.Parameters params;
        try {
            camera = Camera.open(cameraFacing);
            params = camera.getParameters();
        } catch (RuntimeException e) {
            StuLogger.error(TAG, "detectCameraRatio: open failed", e);
            return RATIO_NO_SET;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        float screenRatio = (float) Math.max(dm.widthPixels, dm.heightPixels)
                / Math.min(dm.widthPixels, dm.heightPixels);

        int ratio = RATIO_4X3;
        if (Math.abs(screenRatio - 16f / 9f) <= RATIO_TOLERANCE
                && hasRatio(params.getSupportedPreviewSizes(), 16f / 9f)
                && hasRatio(params.getSupportedPictureSizes(), 16f / 9f)) {
            ratio = RATIO_16X9;
        }
        SharedPrefs.putIntPref(context, RATIO_PREF_KEY, ratio);
        return ratio;
    }

    private static boolean hasRatio(List<Camera.Size> sizes, float ratio) {
        if (sizes == null) {
            return false;
        }
        for (Camera.Size size : sizes) {
            if (Math.abs((float) size.width / size.height - ratio) <= RATIO_TOLERANCE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sizes of the list, larger first (CameraSizeComparator).
     */
    @SuppressWarnings("unchecked")
    private static List<Camera.Size> sortedSizes(List<Camera.Size> sizes) {
        List<Camera.Size> sorted = new ArrayList<Camera.Size>();
        if (sizes != null) {
            sorted.addAll(sizes);
        }
        Collections.sort(sorted, new CameraSizeComparator());
        return sorted;
    }

    /**
     * Preview size for a view of width x height, both given in the camera's landscape axes (the
     * view's height as width). Ideal: the smallest size of the view's ratio that is at least the
     * view's size; null when there is none. Not ideal: the size whose ratio is nearest, the larger
     * on a tie.
     */
    public static Camera.Size findPreviewSize(int cameraFacing, Camera.Parameters params, int width, int height,
                                              boolean ideal) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        List<Camera.Size> sizes = sortedSizes(params.getSupportedPreviewSizes());
        float ratio = (float) width / height;
        if (ideal) {
            Camera.Size found = null;
            for (Camera.Size size : sizes) {
                if (Math.abs((float) size.width / size.height - ratio) <= RATIO_TOLERANCE
                        && size.width >= width && size.height >= height) {
                    found = size;
                }
            }
            return found;
        }
        return nearestRatio(sizes, ratio, Integer.MAX_VALUE);
    }

    /**
     * Picture size for a preview of previewWidth x previewHeight. Ideal: the largest size of the
     * preview's ratio no wider than 2048 px; null when there is none. Not ideal: the size whose
     * ratio is nearest, the largest no wider than 2048 px on a tie (or the smallest when all are
     * wider).
     */
    public static Camera.Size findPictureSize(Camera.Parameters params, int previewWidth, int previewHeight,
                                              boolean ideal) {
        List<Camera.Size> sizes = sortedSizes(params.getSupportedPictureSizes());
        float ratio = (float) previewWidth / previewHeight;
        if (ideal) {
            for (Camera.Size size : sizes) {
                if (size.width <= MAX_PICTURE_WIDTH
                        && Math.abs((float) size.width / size.height - ratio) <= RATIO_TOLERANCE) {
                    return size;
                }
            }
            return null;
        }
        return nearestRatio(sizes, ratio, MAX_PICTURE_WIDTH);
    }

    /**
     * From sizes sorted larger first: the nearest ratio; on a tie the first no wider than
     * maxWidth, else the last (smallest).
     */
    private static Camera.Size nearestRatio(List<Camera.Size> sizes, float ratio, int maxWidth) {
        Camera.Size found = null;
        float foundDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - ratio);
            if (found == null || diff < foundDiff - 0.001f) {
                found = size;
                foundDiff = diff;
            } else if (Math.abs(diff - foundDiff) <= 0.001f && found.width > maxWidth) {
                found = size;
            }
        }
        return found;
    }

    /**
     * Turns the preview so it stands upright on the screen in the activity's rotation; the front
     * camera's preview is mirrored by the camera, so its angle goes the other way.
     */
    public static void updateDisplayOrientation(Activity activity, int cameraFacing, CameraProxy camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraFacing, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * Sets the JPEG rotation and waits until the camera has it, so a picture taken next carries it.
     */
    public static void setCameraRotation(int rotation, CameraProxy camera) {
        Camera.Parameters params = camera.getParameters();
        params.setRotation(rotation);
        camera.setParameters(params, true);
    }

    /**
     * False when there is no camera or it does not list the mode.
     */
    public static boolean setFlashMode(CameraProxy camera, String flashMode) {
        if (camera == null) {
            return false;
        }
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        if (modes == null || !modes.contains(flashMode)) {
            return false;
        }
        params.setFlashMode(flashMode);
        camera.setParameters(params, false);
        return true;
    }

    /**
     * False when the camera does not list the mode.
     */
    public static boolean setFocusMode(CameraProxy camera, String focusMode) {
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFocusModes();
        if (modes == null || !modes.contains(focusMode)) {
            return false;
        }
        params.setFocusMode(focusMode);
        camera.setParameters(params, false);
        return true;
    }

    /**
     * The device has a flash and this camera can keep it on (torch), as the flash button uses it.
     */
    public static boolean isFlashSupported(Context context, CameraProxy camera) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            return false;
        }
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    /**
     * One preview frame of the current preview size and format (12 bits a pixel for NV21).
     */
    public static byte[] createPreviewBuffer(CameraProxy camera) {
        Camera.Parameters params = camera.getParameters();
        Camera.Size size = params.getPreviewSize();
        int bitsPerPixel = ImageFormat.getBitsPerPixel(params.getPreviewFormat());
        if (bitsPerPixel <= 0) {
            bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
        }
        return new byte[size.width * size.height * bitsPerPixel / 8];
    }

    /**
     * True when one of the device's cameras faces the user.
     */
    public static boolean hasFrontCamera(Context context) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns the bitmap clockwise by degrees; 0 (or 360) returns it unchanged.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Mirrors the bitmap left to right.
     */
    public static Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1f, 1f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Cuts out of a picture (already turned by displayRotation, and mirrored for the front camera)
     * what the overlay showed on the screen. The overlay is overlayWidth x overlayHeight at
     * (offsetX, offsetY) in the preview view; ratioWidth is the picture's width per view height
     * and ratioHeight its height per view width, the preview standing turned by the camera's
     * orientation. When the phone was held turned, the picture is turned against the screen by
     * the difference of displayRotation and the camera's orientation (the other way for the
     * mirrored front camera), and the box turns with it.
     * Returns {cropped bitmap, left, top, width, height}, the box as Float ratios of the bitmap.
     */
    public static Object[] cropBitmap(Bitmap bitmap, int cameraId, int displayRotation, float ratioWidth,
                                      float ratioHeight, int overlayWidth, int overlayHeight, int offsetX, int offsetY) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int turn = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? info.orientation - displayRotation : displayRotation - info.orientation;
        turn = ((turn % 360) + 360) % 360;

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // The box on the upright screen picture, in picture pixels.
        float left = offsetX * ratioHeight;
        float top = offsetY * ratioWidth;
        float width = overlayWidth * ratioHeight;
        float height = overlayHeight * ratioWidth;
        // Size of the screen picture: the bitmap itself, or the bitmap on its side.
        float screenWidth = (turn == 90 || turn == 270) ? bitmapHeight : bitmapWidth;
        float screenHeight = (turn == 90 || turn == 270) ? bitmapWidth : bitmapHeight;

        float x;
        float y;
        float w;
        float h;
        if (turn == 90) {
            x = screenHeight - top - height;
            y = left;
            w = height;
            h = width;
        } else if (turn == 180) {
            x = screenWidth - left - width;
            y = screenHeight - top - height;
            w = width;
            h = height;
        } else if (turn == 270) {
            x = top;
            y = screenWidth - left - width;
            w = height;
            h = width;
        } else {
            x = left;
            y = top;
            w = width;
            h = height;
        }

        int cropLeft = Math.max(0, Math.round(x));
        int cropTop = Math.max(0, Math.round(y));
        int cropRight = Math.min(bitmapWidth, Math.round(x + w));
        int cropBottom = Math.min(bitmapHeight, Math.round(y + h));
        Bitmap cropped;
        if (cropRight <= cropLeft || cropBottom <= cropTop) {
            // No overlay measured: the whole picture is kept.
            cropLeft = 0;
            cropTop = 0;
            cropRight = bitmapWidth;
            cropBottom = bitmapHeight;
            cropped = bitmap;
        } else {
            cropped = Bitmap.createBitmap(bitmap, cropLeft, cropTop, cropRight - cropLeft, cropBottom - cropTop);
        }
        return new Object[]{cropped,
                (float) cropLeft / bitmapWidth, (float) cropTop / bitmapHeight,
                (float) (cropRight - cropLeft) / bitmapWidth, (float) (cropBottom - cropTop) / bitmapHeight};
    }
}
