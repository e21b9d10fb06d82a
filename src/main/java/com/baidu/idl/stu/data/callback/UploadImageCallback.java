/*
 * Upload callback for a string result. Validation accepts only a non-null value that starts with
 * "http", and then blocks the calling thread for 300 ms before returning.
 */
package com.baidu.idl.stu.data.callback;

import android.os.SystemClock;

import com.baidu.idl.stu.data.ResponseContentError;

public abstract class UploadImageCallback extends UploadCallback<String> {
    @Override
    public void validate(String imageUrl) throws ResponseContentError {
        if (imageUrl == null || !imageUrl.startsWith("http")) {
            throw new ResponseContentError("UploadImage返回结果不正确: " + imageUrl);
        }
        SystemClock.sleep(300);
    }
}
