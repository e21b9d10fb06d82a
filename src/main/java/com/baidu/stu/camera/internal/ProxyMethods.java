package com.baidu.stu.camera.internal;

import java.lang.reflect.Method;

/**
 * The java.lang.Object methods of a callback proxy (equals, hashCode, toString).
 */
class ProxyMethods {
    static Object objectMethod(Object handler, Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if ("equals".equals(name) && args != null && args.length == 1) {
            return proxy == args[0];
        }
        if ("hashCode".equals(name)) {
            return System.identityHashCode(proxy);
        }
        if ("toString".equals(name)) {
            return handler.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
        }
        return null;
    }
}
