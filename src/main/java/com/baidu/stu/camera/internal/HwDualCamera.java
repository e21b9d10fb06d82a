/*
 * Optional bridge to a vendor post-processing camera library and a native helper, used only on a
 * fixed list of device models. A static initializer decides support once, by loading the library
 * classes and the native library. decodeEdofBitmap finds the embedded image in a captured JPEG,
 * decodes it and writes a smaller upload JPEG to a cache file, which readUploadJpeg turns into a
 * DepthRegion. The post camera is opened by reflection through one shared instance, with dynamic
 * proxies for its callbacks, and is closed by release.
 */
package com.baidu.stu.camera.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.util.Base64;

import com.baidu.idl.stu.util.StuLogger;
import com.baidu.stu.AppPaths;
import com.baidu.stu.anim.BitmapUtil;
import com.baidu.stu.anim.FileUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

public class HwDualCamera {
    /**
     * decodeEdofBitmap writes this file and readUploadJpeg reads it. With only one file, these two
     * calls for one picture must not interleave with another picture's.
     */
    private static File uploadFile;
    private static final List<String> supportedModels;
    /**
     * Set once at class load. isSupported also requires the back camera.
     */
    private static boolean supported;
    private static Class<?> postCameraClass;

    private static Class<?> postPictureCallbackClass;
    private static Class<?> postErrorCallbackClass;
    private static HwDualCamera instance;
    private Object postCamera;

    static {
        uploadFile = new File(AppPaths.cacheDir, "hwDualCameraUploadJpeg.jpg");
        String[] models = new String[5];
        models[0] = "PE-UL00";
        models[1] = "PE-TL10";
        models[2] = "PE-TL20";
        models[3] = "PE-TL00M";
        models[4] = "PE-CL00";
        supportedModels = Arrays.asList(models);
        postCameraClass = null;
        supported = false;
        // Only listed models try to load anything; an exception or a library that fails to load
        // leaves supported false.
        if (supportedModels.contains(Build.MODEL)) {
            try {
                postCameraClass = Class.forName("com.huawei.hwpostcamera.HwPostCamera");
                postPictureCallbackClass = Class.forName("com.huawei.hwpostcamera.HwPostCamera$PostPictureCallback");
                postErrorCallbackClass = Class.forName("com.huawei.hwpostcamera.HwPostCamera$PostErrorCallback");
                // The native library is loaded last, so supported becomes true only after all
                // three classes and the library are found.
                System.loadLibrary("HwDualCamera");
                supported = true;
            } catch (Exception | UnsatisfiedLinkError e) {
                supported = false;
            }
        }
    }

    public static Bitmap decodeEdofBitmap(byte[] data) {
        // pos[0], pos[1] and pos[2] are used as the embedded image's offset, length and
        // orientation within data. A null pos makes this method return null.
        int[] pos = getEDOFPosition(data);
        if (pos == null) {
            return null;
        }
        int offset = pos[0];
        int length = pos[1];
        int orientation = pos[2];
        Bitmap EDOFBitmap = BitmapFactory.decodeByteArray(data, offset, length);
        Bitmap smallImage;
        // The small copy keeps the image's shape. A landscape image is scaled toward 640x360, and
        // a portrait or square one toward 360x640.
        if (EDOFBitmap.getWidth() > EDOFBitmap.getHeight()) {
            smallImage = BitmapUtil.scaleBitmap(EDOFBitmap, 640, 360, true, false);
        } else {
            smallImage = BitmapUtil.scaleBitmap(EDOFBitmap, 360, 640, true, false);
        }
        // The native writer gets the full capture, the small JPEG bytes and the embedded image's
        // position, and writes to uploadFile. Its boolean result is not checked.
        generateUploadJpeg(data, BitmapUtil.bitmapToBytes(smallImage), offset, length, orientation, uploadFile.getAbsolutePath());
        // Returns the full-size embedded image, not the small copy.
        return EDOFBitmap;
    }

    public static synchronized HwDualCamera getInstance(PictureCallback pictureCallback, PostErrorListener errorCallback) {
        // Created once. Later calls ignore their callbacks and return the existing instance, or
        // retry creation if the last attempt left it null.
        if (instance == null) {
            try {
                instance = new HwDualCamera(pictureCallback, errorCallback);
            } catch (Exception e) {
                instance = null;
                StuLogger.error("HwDualCamera", e.getMessage(), e);
            }
        }
        return instance;
    }

    public static DepthRegion readUploadJpeg() {
        DepthRegion uploadInfo = null;
        byte[] imageData = FileUtil.readFileBytes(uploadFile);
        // If readFileBytes gives null, null is returned.
        if (imageData != null) {
            // The whole file is kept as a Base64 string without line breaks. Only its bounds are
            // decoded, to get width and height without building a bitmap.
            String data = Base64.encodeToString(imageData, android.util.Base64.NO_WRAP);
            if (data != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
                uploadInfo = new DepthRegion(data, options.outWidth, options.outHeight);
            }
        }
        return uploadInfo;
    }

    private HwDualCamera(PictureCallback pictureCallback, PostErrorListener errorCallback) throws IllegalAccessException, InvocationTargetException {
        // If no method named open exists, postCamera stays null and release later skips this
        // instance.
        Method openMethod = findMethod("open");
        if (openMethod != null) {
            try {
                // Static open call. Each callback interface is implemented by a dynamic proxy
                // backed by PictureCallbackHandler or ErrorCallbackHandler around the given
                // listener.
                postCamera = openMethod.invoke(null,
                        Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { postPictureCallbackClass },
                                new PictureCallbackHandler(pictureCallback)),
                        Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { postErrorCallbackClass },
                                new ErrorCallbackHandler(errorCallback)));
            } catch (Exception e) {
                postCamera = null;
                StuLogger.error("HwDualCamera", e.getMessage(), e);
                // Rethrown so getInstance catches it, logs it again and leaves instance null.
                throw e;
            }
        }
    }

    private static Method findMethod(String methodName) {
        // Takes the first public method with the given name, so overloads are not told apart.
        Method[] methods = postCameraClass.getMethods();
        int methodCount = methods.length;
        for (int i = 0; i < methodCount; ++i) {
            Method method = methods[i];
            if (method.getName().equals(methodName)) {
                return method;
            }
        }
        return null;
    }

    public static boolean isSupported(int cameraFacing) {
        if (supported && cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            return true;
        } else {
            return false;
        }
    }

    private static native boolean generateUploadJpeg(byte[] fullInputImage, byte[] smallOutputImage, int edofOffset,
                                                    int edofLength, int orientation, String uploadJpegFile);
    private static native int[] getEDOFPosition(byte[] inputImage);

    /**
     * Clears the singleton only when a post camera was open, even if the release call throws. A
     * later getInstance then creates a fresh instance. With postCamera null, nothing changes.
     */
    public synchronized void release() {
        Method releaseMethod = findMethod("release");
        if (releaseMethod != null && postCamera != null) {
            try {
                releaseMethod.invoke(postCamera);
            } catch (Exception e) {
                StuLogger.error("HwDualCamera", e.getMessage(), e);
            }
            postCamera = null;
            instance = null;
        }
    }
}
