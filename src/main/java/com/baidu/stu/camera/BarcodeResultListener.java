/*
 * Decodes a barcode from each preview frame that the camera delivers into the fragment's buffer.
 * When the result is an http or https URL, it plays a beep and opens the URL in a web view. For
 * any other result, the same buffer goes back to the camera with addCallbackBuffer so the next
 * frame can arrive. After a URL hit, the buffer is not returned.
 */
package com.baidu.stu.camera;

import android.content.Intent;
import android.net.Uri;

import com.baidu.idl.barcode.BarcodeDecoder;
import com.baidu.idl.stu.util.StuLogger;
import com.baidu.stu.camera.internal.CameraProxy;
import com.baidu.stu.camera.internal.PreviewFrameCallback;
import com.baidu.stu.webview.WebViewActivity;

class BarcodeResultListener implements PreviewFrameCallback {
    final CameraFragment fragment;

    BarcodeResultListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFrame(byte[] data, CameraProxy cameraProxy) {
        // Leaves early, without returning the buffer, if the fragment is detached or the scan was
        // stopped (StopScanRunnable sets previewBuffer to null).
        if (fragment.getActivity() == null || fragment.cameraDevice == null
                || fragment.previewBuffer == null || fragment.previewView == null)
            return;
        String barcode = null;
        // The view offsets are passed as absolute values. A decode exception is logged and treated
        // as no result.
        try {
            barcode = BarcodeDecoder.decode(fragment.getActivity(), data, fragment.previewSize.width,
                    fragment.previewSize.height, fragment.previewView.getWidth(),
                    fragment.previewView.getHeight(), Math.abs(fragment.previewView.offsetX),
                    Math.abs(fragment.previewView.offsetY), fragment.maskView);
        } catch (Exception e) {
            StuLogger.error("CameraFragment", e.getMessage(), e);
        }
        // The decoder is released after every frame except in scan mode 2.
        if (fragment.scanMode != 2)
            BarcodeDecoder.release();
        // Checked again after decoding, in case the fragment was detached or previewBuffer was
        // cleared while the decode ran.
        if (fragment.getActivity() == null || fragment.cameraDevice == null || fragment.previewBuffer == null)
            return;
        if (barcode != null && isWebUrl(barcode)) {
            fragment.soundPlayer.playBarcodeSound(fragment.getActivity());
            // The beep player is released on the camera handler one second later.
            fragment.cameraHandler.postDelayed(new ReleaseSoundRunnable(this), 1000);
            Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
            intent.putExtra("url", barcode);
            fragment.getActivity().startActivity(intent);
            return;
        }
        // Returns the buffer so the camera can fill it with the next frame. A result that is not a
        // URL, such as plain text, also ends up here.
        fragment.cameraDevice.addCallbackBuffer(fragment.previewBuffer);
    }

    /**
     * True for http and https only, so a product number or plain text is not opened as a URL.
     */
    private static boolean isWebUrl(String value) {
        String scheme = Uri.parse(value).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
