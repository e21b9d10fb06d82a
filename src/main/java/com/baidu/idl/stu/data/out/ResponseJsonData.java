/*
 * Base of every response: an error number and a message. Any nonzero getErrorNum counts as an
 * error, and subclasses may override getErrorNum to fold in nested error codes.
 */
package com.baidu.idl.stu.data.out;

import com.baidu.idl.stu.data.JsonUtils;

public class ResponseJsonData {
    public static final int ERROR_NO_SUCCESS = 0; // 返回正确; 接口返回结果正确
    public static final int ERROR_NO_INVALID_PARAM = 1; // 参数错误; 用户请求参数错误
    public static final int ERROR_NO_POST_RESPONSE_EMPTY = 2; // post内容为空; 上传数据错误
    public static final int ERROR_NO_POST_RESPONSE_ERROR = 3; // post内容返回错误; 解析数据错误
    public int errno;
    public String errmsg;

    public int getErrorNum() {
        return errno;
    }

    /**
     * Goes through getErrorNum rather than errno, so an override such as ProductData's also
     * changes this result.
     */
    public boolean hasError() {
        return getErrorNum() != 0;
    }

    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }
}
