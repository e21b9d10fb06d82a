/*
 * Logs an uncaught exception at error level with the app version info, marks the logger crashed so
 * queued entries get flushed, then hands the exception to the earlier default handler.
 */
package com.baidu.idl.stu.util;

import android.util.Log;

import java.lang.Thread.UncaughtExceptionHandler;

class CrashHandler implements UncaughtExceptionHandler {
    private final UncaughtExceptionHandler previousHandler;
    CrashHandler(UncaughtExceptionHandler previousHandler) {
        this.previousHandler = previousHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StuLogger.log(Log.ERROR, "Crash", StuLogger.getAppVersionInfo(), ex);
        StuLogger.markCrashed();

        if(previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }

}
