package com.baidu.stu.camera.internal;

import android.os.Bundle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Behind the proxy of the post camera's picture callback: its onPictureTaken(Bundle) goes to the
 * app's PictureCallback.
 */
class PictureCallbackHandler implements InvocationHandler {
    private final PictureCallback callback;

    PictureCallbackHandler(PictureCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if ("onPictureTaken".equals(method.getName())) {
            callback.onPictureTaken((Bundle) args[0]);
        }
        return null;
    }
}
