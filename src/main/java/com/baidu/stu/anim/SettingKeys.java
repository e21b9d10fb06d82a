package com.baidu.stu.anim;

/**
 * 设置项相关常数
 */
public class SettingKeys {
    /** 设置项关键字 */
    public static String SETTING_KEY = "setting";

    /** 引导关键字 */
    public static String GUIDE_KEY = "guide";
}
