package com.baidu.idl.stu;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.List;

/**
 * Process-wide static state shared between screens. Every field stays null, and resultCount stays
 * zero, until code elsewhere sets it.
 */
public class ResultHolder {
    public static List<SearchTarget> detectResults;
    public static SearchTarget selectedTarget;
    public static SearchTarget firstTarget;
    public static Bitmap faceBitmap;
    public static Bitmap bagBitmap;
    public static Bitmap clothBitmap;
    public static Bitmap faceCropBitmap;
    public static Bitmap bagCropBitmap;
    public static Bitmap clothCropBitmap;
    public static RectF bagRect;
    public static RectF clothRect;
    public static RectF sideRect;
    public static RectF bottomRect;
    public static RectF faceRect;
    public static String faceUrl;
    public static String bagUrl;
    public static int resultCount = 0;

    /**
     * Index 1 maps to sideRect and 2 to bottomRect; any other index returns null. getBitmap uses
     * the same numbering.
     */
    public static RectF getRect(int index) {
        if (1 == index) {
            return sideRect;
        }
        if (2 == index) {
            return bottomRect;
        }
        return null;
    }

    public static Bitmap getBitmap(int index) {
        if (1 == index) {
            return bagCropBitmap;
        }
        if (2 == index) {
            return clothCropBitmap;
        }
        return null;
    }
}
