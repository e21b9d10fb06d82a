/*
 * Stand-in for the barcode SDK's decoder (com.baidu.idl.barcode.BarcodeDecoder), which is served
 * by no registry. It decodes an NV21 preview frame inside the camera mask's box with ZXing core
 * (com.google.zxing:core). Only the members the app calls: decode(...) and release().
 */
package com.baidu.idl.barcode;

import android.content.Context;

import com.baidu.stu.camera.CameraMaskView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class BarcodeDecoder {

    private static MultiFormatReader reader;

    /**
     * Decodes the code inside the mask's hollow box and returns its text, or null when the box
     * holds no readable code.
     *
     * The frame is previewWidth x previewHeight in the camera's landscape axes; the screen shows
     * it turned a quarter clockwise in a viewWidth x viewHeight view that is moved up and left by
     * offsetX and offsetY, so the mask (placed at the view's offset) covers its box of the frame.
     */
    public static synchronized String decode(Context context, byte[] data, int previewWidth, int previewHeight,
                                             int viewWidth, int viewHeight, int offsetX, int offsetY,
                                             CameraMaskView mask) {
        if (data == null || viewWidth <= 0 || viewHeight <= 0 || mask.centerWidth <= 0 || mask.centerHeight <= 0) {
            return null;
        }
        // Frame pixels per view pixel: across the screen runs the frame's height, down it its width.
        float scaleX = (float) previewHeight / viewWidth;
        float scaleY = (float) previewWidth / viewHeight;
        int boxLeft = Math.round((offsetX + mask.leftMargin) * scaleX);
        int boxTop = Math.round((offsetY + mask.topMargin) * scaleY);
        int boxWidth = Math.round(mask.centerWidth * scaleX);
        int boxHeight = Math.round(mask.centerHeight * scaleY);

        // The box's luminance, turned upright as the screen shows it.
        byte[] upright = new byte[boxWidth * boxHeight];
        for (int y = 0; y < boxHeight; y++) {
            int frameX = Math.min(previewWidth - 1, Math.max(0, boxTop + y));
            for (int x = 0; x < boxWidth; x++) {
                int frameY = Math.min(previewHeight - 1, Math.max(0, previewHeight - 1 - (boxLeft + x)));
                upright[y * boxWidth + x] = data[frameY * previewWidth + frameX];
            }
        }

        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(upright, boxWidth, boxHeight,
                0, 0, boxWidth, boxHeight, false);
        try {
            Result result = getReader().decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /**
     * Drops the reader; the next decode makes a new one.
     */
    public static synchronized void release() {
        reader = null;
    }

    private static MultiFormatReader getReader() {
        if (reader == null) {
            Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            reader = new MultiFormatReader();
            reader.setHints(hints);
        }
        return reader;
    }
}
