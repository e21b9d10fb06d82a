/*
 * Owns the camera handler thread and the state it shares with CameraDeviceProxy: the opened
 * Camera, the parameters read back, and the error callback. Open requests are posted as message 1,
 * with the facing in arg1, and then waited on. A proxy is returned only if camera was set by then.
 */
package com.baidu.stu.camera.internal;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;

class CameraManager implements CameraProxyFactory {
    static final String TAG = "CAM_" + CameraManager.class.getSimpleName();
    Camera camera;

    Camera.Parameters pendingParameters;

    Camera.Parameters parameters;
    IOException previewTextureError;
    ErrorCallback exceptionCallback;
    boolean ready;
    CameraHandler cameraHandler;
    HwDualCamera dualCamera;

    CameraManager() {
        // The thread starts with the manager, and every CameraHandler message runs on its looper.
        HandlerThread thread = new HandlerThread("Camera Handler Thread");
        thread.start();
        cameraHandler = new CameraHandler(this, thread.getLooper());
    }

    @Override
    public CameraProxy openCamera(Handler handler, int facing, OpenErrorCallback errorCallback) {
        // open camera
        cameraHandler.obtainMessage(1, facing, 0,
                HandlerOpenErrorCallback.create(handler, errorCallback)).sendToTarget();
        cameraHandler.sendAndWait();
        // CameraDeviceProxy throws AssertionError on a null camera, so null is returned instead.
        return camera != null ? new CameraDeviceProxy(this) : null;
    }

    @Override
    public CameraProxy openCameraWithCallbacks(Handler handler, int facing, OpenErrorCallback errorCallback, PictureCallback pictureCallback, PostErrorListener postErrorCallback){
            // The same open request as openCamera, but the open error callback is bundled with the
            // picture and post-error callbacks in one CameraCallbacks object.
            cameraHandler.obtainMessage(1, facing, 0, new CameraCallbacks(HandlerOpenErrorCallback.create(handler, errorCallback), pictureCallback, postErrorCallback)).sendToTarget();
            cameraHandler.sendAndWait();
        return camera != null ? new CameraDeviceProxy(this) : null;
    }

    @Override
    public void setErrorCallback(Handler handler, ErrorCallback errorCallback) {
        // Stored directly rather than sent as a message, and it replaces any earlier callback.
        exceptionCallback = HandlerErrorCallback.create(handler, errorCallback);
    }
}
