/*
 * Stand-in for the crash reporting service (com.baidu.batsdk.BatSDK). The real service is outside
 * code that can't be had. This stand-in keeps the app key and, like the service, catches uncaught
 * exceptions: it keeps the last one for the process and hands it on to the handler that was there
 * before. It sends nothing.
 */
package com.baidu.batsdk;

import android.app.Application;

public class BatSDK {

    private static String appKey;
    private static Throwable lastCrash;
    private static boolean installed;

    /** Starts crash reporting for the application with the given app key. */
    public static synchronized void init(Application application, String key) {
        appKey = key;
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                lastCrash = ex;
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }
}
