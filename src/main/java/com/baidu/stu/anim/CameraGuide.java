/*
 * Reads and writes the show-camera-guide flag through SharedPrefs; it defaults to true until set,
 * and the setter returns whether the commit succeeded.
 */
package com.baidu.stu.anim;

import android.content.Context;

/**
 * 相机引导显示开关
 */
public class CameraGuide {
    public static boolean isShowCameraGuide(Context context) {
        return SharedPrefs.getBooleanPref(context, "isShowCameraGuide", true);
    }

    public static boolean setShowCameraGuide(Context context, boolean showGuide) {
        return SharedPrefs.putBooleanPref(context, "isShowCameraGuide", showGuide);
    }
}
