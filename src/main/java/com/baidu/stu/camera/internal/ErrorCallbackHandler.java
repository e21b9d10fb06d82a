package com.baidu.stu.camera.internal;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Behind the proxy of the post camera's error callback: its onError(int) goes to the app's
 * PostErrorListener.
 */
class ErrorCallbackHandler implements InvocationHandler {
    private final PostErrorListener callback;

    ErrorCallbackHandler(PostErrorListener callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if ("onError".equals(method.getName())) {
            callback.onError((Integer) args[0]);
        }
        return null;
    }
}
