/*
 * Forwards camera calls as numbered messages to the shared CameraManager's handler, which drives
 * the Camera on its own thread. Calls that only send a message may take effect after they return.
 * Calls that also call sendAndWait wait for the handler, which is how getParameters can then read
 * manager.parameters. Autofocus and frame callbacks are wrapped so their results are posted to the
 * caller's handler.
 */
package com.baidu.stu.camera.internal;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;

import com.baidu.idl.stu.util.StuLogger;

/**
 * Turns each call into a message for the camera thread. Only startPreview, release, getParameters
 * and setParameters with waitForCamera set wait for it.
 */
public class CameraDeviceProxy implements CameraProxy {
    final CameraManager manager;

    CameraDeviceProxy(CameraManager cameraManager) {
        this.manager = cameraManager;
        // A proxy is only made for an opened camera. CameraManager checks camera before
        // constructing one.
        if(manager.camera==null)
            throw new AssertionError();
    }

    @Override
    public Camera getCamera() {
        return manager.camera;
    }

    @Override
    public void setDisplayOrientation(int degrees) {
        manager.cameraHandler.obtainMessage(502, degrees, 0).sendToTarget();
    }

    @Override
    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        manager.cameraHandler.obtainMessage(101, surfaceTexture).sendToTarget();
    }

    @Override
    public void setParameters(Camera.Parameters parameter, boolean waitForCamera) {
        if (parameter == null) {
            StuLogger.verbose(CameraManager.TAG, "null parameters in setParameters()");
            return;
        }

        // When a dual camera is attached, its extra keys are added to every parameter set before
        // it is sent.
        if(manager.dualCamera!=null){
            parameter.set("hw-image-post-process", "on");
            parameter.set("hw-dual-primary-mode", "dual");
            parameter.set("hw-big-aperture-mode", "on");
            parameter.set("hw-set-aperture-value", "16");
        }

        // Parameters are sent flattened to a string, so later changes to the passed object are not
        // seen.
        manager.cameraHandler.obtainMessage(201, parameter.flatten()).sendToTarget();
        if (waitForCamera)
            manager.cameraHandler.sendAndWait();
    }

    @Override
    public void autoFocus(Handler handler, CameraStateCallback callback) {
        // A null handler, camera or callback yields a null wrapper, which is still sent.
        manager.cameraHandler.obtainMessage(301, AutoFocusWrapper.create(handler, this, callback)).sendToTarget();
    }

    @Override
    public void setPreviewFrameCallback(Handler handler, PreviewFrameCallback frameCallback) {
        manager.cameraHandler.obtainMessage(107, PreviewCallbackWrapper.create(handler, this, frameCallback)).sendToTarget();
    }

    @Override
    public void addCallbackBuffer(byte[] bytes) {
        manager.cameraHandler.obtainMessage(105, bytes).sendToTarget();
    }

    @Override
    public void startPreview() {
        manager.cameraHandler.sendEmptyMessage(2);
        // Waits, unlike stopPreview, so the request has been handled before this returns.
        manager.cameraHandler.sendAndWait();
    }

    @Override
    public void setPreviewCallbackWithBuffer(Handler handler, PreviewFrameCallback frameCallback) {
        manager.cameraHandler.obtainMessage(104, PreviewCallbackWrapper.create(handler, this, frameCallback)).sendToTarget();
    }

    @Override
    public void stopPreview() {
        manager.cameraHandler.sendEmptyMessage(102);
    }

    @Override
    public void release() {
        manager.cameraHandler.sendEmptyMessage(103);
        // Waits like startPreview before returning.
        manager.cameraHandler.sendAndWait();
    }

    @Override
    public void cancelAutoFocus() {
        // Drops any queued message 301 from autoFocus so it cannot run after the cancel.
        manager.cameraHandler.removeMessages(301);
        manager.cameraHandler.sendEmptyMessage(302);
    }

    @Override
    public Camera.Parameters getParameters() {
        manager.cameraHandler.sendEmptyMessage(202);
        manager.cameraHandler.sendAndWait();
        // Read only after the wait, so it holds whatever the handler stored while handling message
        // 202.
        return manager.parameters;
    }
}
