package com.baidu.stu.camera.internal;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.idl.stu.util.StuLogger;

import java.io.IOException;

/**
 * The camera thread. Every camera call runs here, in the order the proxy sent it.
 * 1 open (arg1 facing, obj HandlerOpenErrorCallback or CameraCallbacks), 2 start preview,
 * 101 preview texture, 102 stop preview, 103 release, 104 frame callback with buffers,
 * 105 add a buffer, 107 frame callback, 201 parameters (flattened), 202 read parameters,
 * 301 auto focus (obj AutoFocusWrapper), 302 cancel auto focus, 502 display orientation (arg1).
 */
class CameraHandler extends Handler {
    private final CameraManager manager;

    CameraHandler(CameraManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    /**
     * Blocks the calling thread until every message sent before this call has been handled. It
     * must not be called on the camera thread itself.
     */
    void sendAndWait() {
        final ConditionVariable done = new ConditionVariable();
        post(new Runnable() {
            @Override
            public void run() {
                done.open();
            }
        });
        done.block();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            openCamera(msg.arg1, msg.obj);
            return;
        }
        Camera camera = manager.camera;
        // A message for a camera already released is dropped.
        if (camera == null) {
            return;
        }
        try {
            switch (msg.what) {
                case 2:
                    camera.startPreview();
                    break;
                case 101:
                    try {
                        camera.setPreviewTexture((SurfaceTexture) msg.obj);
                    } catch (IOException e) {
                        manager.previewTextureError = e;
                        reportError(e);
                    }
                    break;
                case 102:
                    camera.stopPreview();
                    break;
                case 103:
                    camera.release();
                    manager.camera = null;
                    manager.ready = false;
                    if (manager.dualCamera != null) {
                        manager.dualCamera.release();
                        manager.dualCamera = null;
                    }
                    break;
                case 104:
                    camera.setPreviewCallbackWithBuffer((Camera.PreviewCallback) msg.obj);
                    break;
                case 105:
                    camera.addCallbackBuffer((byte[]) msg.obj);
                    break;
                case 107:
                    camera.setPreviewCallback((Camera.PreviewCallback) msg.obj);
                    break;
                case 201:
                    manager.pendingParameters = camera.getParameters();
                    manager.pendingParameters.unflatten((String) msg.obj);
                    camera.setParameters(manager.pendingParameters);
                    break;
                case 202:
                    manager.parameters = camera.getParameters();
                    break;
                case 301:
                    camera.autoFocus((Camera.AutoFocusCallback) msg.obj);
                    break;
                case 302:
                    camera.cancelAutoFocus();
                    break;
                case 502:
                    camera.setDisplayOrientation(msg.arg1);
                    break;
                default:
                    break;
            }
        } catch (RuntimeException e) {
            reportError(e);
        }
    }

    /**
     * Opens the camera with this id. The dual-camera post processing is opened too when the
     * message carries its callbacks.
     */
    private void openCamera(int facing, Object callbacks) {
        OpenErrorCallback openErrorCallback = callbacks instanceof CameraCallbacks
                ? ((CameraCallbacks) callbacks).openErrorCallback : (OpenErrorCallback) callbacks;
        manager.previewTextureError = null;
        try {
            manager.camera = Camera.open(facing);
        } catch (RuntimeException e) {
            StuLogger.error(CameraManager.TAG, "open camera " + facing + " failed", e);
            manager.camera = null;
        }
        if (manager.camera == null) {
            if (openErrorCallback != null) {
                openErrorCallback.onOpenError(facing);
            }
            return;
        }
        manager.ready = true;
        if (callbacks instanceof CameraCallbacks) {
            CameraCallbacks cameraCallbacks = (CameraCallbacks) callbacks;
            manager.dualCamera = HwDualCamera.getInstance(cameraCallbacks.pictureCallback,
                    cameraCallbacks.postErrorCallback);
        }
    }

    private void reportError(Exception e) {
        StuLogger.error(CameraManager.TAG, e.getMessage(), e);
        if (manager.exceptionCallback != null) {
            manager.exceptionCallback.onException(e);
        }
    }
}
