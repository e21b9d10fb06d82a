package com.baidu.idl.stu.util;

import android.graphics.Bitmap;

/**
 * Reads a bitmap's ARGB pixels, row by row.
 */
public class BitmapPixels {

    /**
     * With recycle true the bitmap is recycled once its pixels are read, for bitmaps the caller
     * no longer needs.
     */
    public static int[] getPixels(Bitmap bitmap, boolean recycle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (recycle) {
            bitmap.recycle();
        }
        return pixels;
    }
}
