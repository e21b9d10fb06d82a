/*
 * Logs each exception the camera proxy reports under the "CameraFragment" tag, using the
 * exception's own message, and takes no other action.
 */
package com.baidu.stu.camera;

import com.baidu.idl.stu.util.StuLogger;
import com.baidu.stu.camera.internal.ErrorCallback;

class CameraErrorCallback implements ErrorCallback {

    final CameraFragment fragment;

    CameraErrorCallback(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onException(Exception e) {
        StuLogger.error("CameraFragment", e.getMessage(), e);
    }

}
