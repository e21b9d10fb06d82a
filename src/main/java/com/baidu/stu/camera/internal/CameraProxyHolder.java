package com.baidu.stu.camera.internal;

/**
 * Holds the one camera manager of the process, made on first use.
 */
public class CameraProxyHolder {
    private static CameraProxyFactory instance;

    public static synchronized CameraProxyFactory getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }
}
