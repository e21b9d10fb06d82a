/*
 * One callback for both outcomes: code 0 with data, or error code with message.
 */
package com.baidu.idl.stu.network;

/**
 * API Response
 * 
 */
public interface ResponseListener<T> {
    public void onResult(int errorCode, T data, String errorMsg);
}
