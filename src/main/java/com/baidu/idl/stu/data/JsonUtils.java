/*
 * Static helpers over one shared Gson instance for converting between JSON text and objects.
 */
package com.baidu.idl.stu.data;

import com.google.gson.Gson;

public class JsonUtils {
	public static Gson gson = new Gson();
	
	/** 反序列化操作 */
	public static <T> T fromJson(String exp, Class<T> varClass) {
		return gson.fromJson(exp, varClass);
	}
	
	/** 序列化操作 */
	public static String toJson(Object exp) {
		return gson.toJson(exp);
	}
}
