package com.baidu.idl.stu.network;

import com.google.gson.Gson;

/**
 * JSON 解析工具
 */
public class JsonUtil {
    /**
     * One Gson instance is shared by every decode and encode call.
     */
    public static Gson gsonInstance = new Gson();

    /**
     * 将 json String 解析为指定对象
     *
     * @param json
     * @param clzz
     * @param <T>
     * @return the object
     */
    public static <T> T decode(String json, Class<T> clzz) {
        return gsonInstance.fromJson(json, clzz);
    }

    /**
     * 将对象序列化为 json String
     *
     * @param obj
     * @return
     */
    public static String encode(Object obj) {
        return gsonInstance.toJson(obj);
    }
}
