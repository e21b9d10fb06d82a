/*
 * Handles a dual-camera post-processing error code. It logs the code and clears the fragment's
 * capturing flag so the capture button responds again. It then hides the processing view and shows
 * a capture-failure toast.
 */
package com.baidu.stu.camera;

import android.widget.Toast;

import com.baidu.idl.stu.util.StuLogger;
import com.baidu.stu.R;
import com.baidu.stu.camera.internal.PostErrorListener;

class PostErrorCallback implements PostErrorListener {

    final CameraFragment fragment;

    PostErrorCallback(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int errorCode) {
        StuLogger.error("CameraFragment", "HwDualCamera.PostErrorCallback.onError: " + errorCode);
        fragment.capturing = false;
        fragment.hideProcessing();
        Toast.makeText(fragment.getActivity(), R.string.camera_capture_fail, Toast.LENGTH_LONG).show();
    }
}
