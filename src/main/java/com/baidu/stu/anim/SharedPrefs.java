package com.baidu.stu.anim;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences封装
 */
public class SharedPrefs {
    /**
     * 获得int型设置值
     *
     * @param context 上下文环境
     * @param prefKey 设置项的关键字
     * @param defaultValue prefKey对应的缺省值
     * @return int型的设置值
     */
    public static int getIntPref(Context context, String prefKey, int defaultValue) {
        // All helpers share the private "sp_config" file, so keys must be unique across every
        // caller.
        SharedPreferences preferences = context.getSharedPreferences("sp_config",
                Context.MODE_PRIVATE);
        // getInt throws ClassCastException if the key was stored with another type.
        return preferences.getInt(prefKey, defaultValue);
    }

    /**
     * 获得boolean型设置值
     *
     * @param context 上下文环境
     * @param prefKey 设置项的关键字
     * @param defaultValue prefKey对应的缺省值
     * @return boolean型的设置值
     */
    public static boolean getBooleanPref(Context context, String prefKey, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("sp_config",
                Context.MODE_PRIVATE);
        return preferences.getBoolean(prefKey, defaultValue);
    }

    /**
     * 保存int型设置值
     *
     * @param context 上下文环境
     * @param prefKey 设置项的关键字
     * @param value 设置的值
     * @return 保存是否成功
     */
    public static boolean putIntPref(Context context, String prefKey, int value) {
        SharedPreferences preferences = context.getSharedPreferences("sp_config",
                Context.MODE_PRIVATE);
        // commit writes synchronously and returns whether the values reached persistent storage,
        // so it blocks the calling thread.
        return preferences.edit().putInt(prefKey, value).commit();
    }

    /**
     * 保存boolean型设置值
     *
     * @param context 上下文环境
     * @param prefKey 设置项的关键字
     * @param value 设置的值
     * @return 保存是否成功
     */
    public static boolean putBooleanPref(Context context, String prefKey, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("sp_config",
                Context.MODE_PRIVATE);
        return preferences.edit().putBoolean(prefKey, value).commit();
    }
}
