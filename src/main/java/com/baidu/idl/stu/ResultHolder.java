package com.baidu.idl.stu;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.List;

/**
 * Process-wide static state shared between screens. Every field stays null, and resultIndex stays
 * zero, until code elsewhere sets it.
 */
public class ResultHolder {
    public static List<SearchTarget> detectResults;
    public static SearchTarget selectedTarget;
    public static SearchTarget productTarget;
    public static Bitmap pictureBitmap;
    public static Bitmap queryCrop;
    public static Bitmap faceCrop;
    public static Bitmap productCrop;
    public static Bitmap clothCrop;
    public static Bitmap bagCrop;
    public static RectF faceRegion;
    public static RectF productRegion;
    public static RectF clothRegion;
    public static RectF bagRegion;
    public static RectF queryRegion;
    public static String clothMask;
    public static String bagMask;
    public static int resultIndex = 0;

    /**
     * Index 1 maps to clothRegion and 2 to bagRegion; any other index returns null. getBitmap uses
     * the same numbering.
     */
    public static RectF getRect(int index) {
        if (1 == index) {
            return clothRegion;
        }
        if (2 == index) {
            return bagRegion;
        }
        return null;
    }

    public static Bitmap getBitmap(int index) {
        if (1 == index) {
            return clothCrop;
        }
        if (2 == index) {
            return bagCrop;
        }
        return null;
    }
}
