/*
 * Base for upload result handlers: validate may reject the parsed value by throwing, and
 * onResponse receives the error number, value and message.
 */
package com.baidu.idl.stu.data.callback;

import com.baidu.idl.stu.data.ResponseContentError;

public abstract class UploadCallback<T> {

    /**
     * 校验返回的内容; 默认不做校验, 具体业务子类可复写此方法;
     * 校验失败抛出异常;
     *
     * @throws ResponseContentError
     */
    public void validate(T t) throws ResponseContentError {
    }

    // 返回结果回调
    public abstract void onResponse(int errno, T t, String errmsg);
}
