/*
 * Receives each request outcome: status code, parsed object or null, and message.
 */
package com.baidu.idl.stu.network;

/**
 * 请求结果数据接口
 *
 * @param <T>
 */
public interface STUResponseListener<T> {
    public void onResponse(int status_code, T obj, String msg);
}
