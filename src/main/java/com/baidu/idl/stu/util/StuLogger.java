/*
 * Routes every log call to logcat under the "stu" tag and, when file writing is enabled, queues a
 * copy that LogWriterThread appends to a text file on external storage. Whether non-error messages
 * pass depends on the "stu" debug property, read once at class load, and on minLevel. A chained
 * default crash handler logs uncaught exceptions and marks the logger crashed, which makes the
 * writer flush every queued entry instead of waiting for a full batch.
 */
package com.baidu.idl.stu.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 日志打印类。该类打印日志包括两部分功能：
 * <ul>
 * <li>
 * 1. 打印调试日志。包括Trace，Exception
 * <li>2. 将日志记录到文件。
 * </ul>
 * <p>
 * 日志开关：由{@code Log.isLoggable("stu", Log.DEBUG)}控制。其中，日志文件输出则由代码开关控制 {@code writerEnabled}控制。
 * 也会受到{@code minLevel}的控制
 */
public class StuLogger {

    /**
     * Read on every log call, so entries are queued only while this is true.
     */
    public static boolean writerEnabled;//是否启用日志文件
    /**
     * Lowest Android priority accepted for non-error messages; errors bypass it.
     */
    public static int minLevel;//log日志打印等级
    public static boolean crashCaptureEnabled;
    private static WeakReference<Context> contextRef;
    /**
     * Unbounded, so put never waits for space; filled by log and drained by flushLogs.
     */
    static BlockingQueue<LogEntry> logQueue;//日志队列
    /**
     * Polled by LogWriterThread: stopped ends its loop, crashed makes it flush everything queued.
     */
    static boolean stopped, crashed;
    /**
     * Built lazily by flushLogs and reused afterwards.
     */
    private static File logFile;
    /**
     * Evaluated once at class load, so changing the property later has no effect on this process.
     */
    private static final boolean loggable = Log.isLoggable("stu", Log.DEBUG);
    /**
     * Shared by all log calls and cleared at the start of each message; log is synchronized, so
     * one thread builds its message at a time.
     */
    private static final StringBuilder messageBuffer = new StringBuilder();
    /**
     * Reused by currentTime, which overwrites its value on each call.
     */
    private static final Timestamp timestamp = new Timestamp(System.currentTimeMillis());

    static {
        crashCaptureEnabled = true;
        writerEnabled = false;
        minLevel = Log.VERBOSE;
        logQueue = new LinkedBlockingQueue<LogEntry>();
        stopped = false;
        crashed = false;
        // Checked once here; turning writerEnabled on later queues entries but does not start a
        // writer thread.
        if (loggable && writerEnabled) {
            new LogWriterThread().start();
        }
        // Chains in front of whatever default handler exists at class load.
        if (loggable && crashCaptureEnabled) {
            installCrashHandler();
        }
    }

    /**
     * 打印方法的调用栈
     */
    public static void traceEnter() {
        // Index 0 is traceEnter itself and index 1 its caller, whose class name becomes the tag
        // and whose method name follows the arrow.
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        if (stackTrace == null || 2 > stackTrace.length) {
            return;
        }
        StackTraceElement caller = stackTrace[1];
        if (caller != null) {
            debug(caller.getClassName(), "====>" + caller.getMethodName());
        }
    }

    public static void log(int level, String tag, String message) {
        log(level, tag, message, null);
    }

    /**
     * Sends the text to logcat at the matching priority, then, if file writing is on, queues a
     * LogEntry holding the message plus a tab and the stack trace.
     */
    public static synchronized void log(int level, String tag, String message, Throwable t) {
        // For example with minLevel set to INFO, a DEBUG call returns here, while ERROR always
        // passes.
        if (!isLoggable(level)) {
            return;
        }

        switch (level) {
            case Log.VERBOSE:
                Log.v("stu", tag + ": " + message, t);
                break;
            case Log.DEBUG:
                Log.d("stu", tag + ": " + message, t);
                break;
            case Log.INFO:
                Log.i("stu", tag + ": " + message, t);
                break;
            case Log.WARN:
                Log.w("stu", tag + ": " + message, t);
                break;
            case Log.ERROR:
                Log.e("stu", tag + ": " + message, t);
                break;
            // Unknown priorities fall back to verbose output.
            default:
                Log.v("stu", tag + ": " + message, t);
                break;
        }

        messageBuffer.setLength(0);
        // A null message with a throwable yields just a tab and the trace; with neither, the entry
        // text is empty.
        if(message != null) {
            messageBuffer.append(message);
        }
        if( t != null ) {
            messageBuffer.append('\t').append(Log.getStackTraceString(t));
        }

        if( writerEnabled ) {
            LogEntry entry = new LogEntry();
            entry.level = level;
            entry.tag = tag;
            entry.message = messageBuffer.toString();

            enqueue(entry);
        }
    }

    private static void enqueue(LogEntry entry) {
        //开启了write开关
        try {
            // If interrupted while waiting, the stack trace is printed and the entry is lost.
            logQueue.put(entry);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void verbose(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        log(Log.ERROR, tag, msg, throwable);
    }

    /**
     * Error level always passes, even when the "stu" property is off; other levels need the
     * property and must be at least minLevel.
     */
    public static boolean isLoggable(int level) {
        //判断，当前日志消息能否输出。
        //若消息等级大于等于设定的等级，则输出
        if (Log.ERROR == level) {
            return true;
        }
        // For example WARN (5) against minLevel DEBUG (3) passes, VERBOSE (2) does not.
        return loggable && level >= minLevel;
    }

    /**
     * Maps a priority to the single letter written in the log file; unrecognised values become
     * "V".
     */
    public static String levelName(int level) {
        String reval = "V";
        switch (level) {
            case Log.DEBUG:
                reval = "D";
                break;
            case Log.INFO:
                reval = "I";
                break;
            case Log.WARN:
                reval = "W";
                break;
            case Log.ERROR:
                reval = "E";
                break;
            case Log.VERBOSE:
            default:
                reval = "V";
                break;
        }
        return reval;
    }

    /**
     * Mirror of traceEnter, logging "<====" plus the caller's method name on leaving.
     */
    public static void traceExit() {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        if (stackTrace == null || 2 > stackTrace.length) {
            return;
        }
        StackTraceElement caller = stackTrace[1];
        if (caller != null) {
            debug(caller.getClassName(), "<====" + caller.getMethodName());
        }
    }

    public static void debug(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    public static String currentTime() {
        // Timestamp.toString gives the yyyy-mm-dd hh:mm:ss.fffffffff form.
        timestamp.setTime(System.currentTimeMillis());
        return timestamp.toString();
    }

    public static void info(String tag, String message) {
        log(Log.INFO, tag, message);
    }

    /**
     * 从日志队列中取出固定数量的日志，将其写入文件中
     *
     * @param flushCount 固定数量。
     */
    static void flushLogs(int flushCount) {
        //首先判断SDCard是否可用，只有SDCrad可用的情况下才能
        //在SDCard根目录上创建日志文件
        if (!isExternalStorageMounted()) {
            // Without mounted storage nothing is taken, so entries wait in the queue for a later
            // call.
            return;
        }
        //创建文件
        try {
            // The path is built once under the external storage root and cached in logFile.
            if (logFile == null) {
                File logDir = new File(Environment
                        .getExternalStorageDirectory().getAbsolutePath()
                        + File.separator
                        + "sht");
                if (!logDir.exists()) {
                    logDir.mkdir();
                }
                logFile = new File(logDir.getAbsolutePath() + File.separator
                        + "log.txt");
            }

            // Checked on every call, so a deleted file is recreated.
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the queue is left untouched.
            return;
        }

        //将队列中的日志写入文件
        BufferedWriter out = null;
        try {
            // Append mode, so each flush adds to earlier content.
            out = new BufferedWriter(new FileWriter(logFile, true));
            // Writes at most flushCount entries; for example 35 queued with flushCount 20 writes
            // 20 and leaves 15.
            int size = logQueue.size();
            if (size > flushCount) {
                size = flushCount;
            }

            for (int i = 0; i < size; i++) {
                LogEntry entry = logQueue.take();
                // Line format: level letter, tab, the time of writing rather than of logging, tag
                // in parentheses, tab, message.
                out.append(levelName(entry.level)).append('\t')
                        .append(currentTime()).append(" (").append(entry.tag)
                        .append(")").append('\t').append(entry.message);
                out.newLine();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Closing also flushes the buffered text; an error on close is ignored.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }

    public static void warn(String tag, String message) {
        log(Log.WARN, tag, message);
    }


    /**
     * True only in the MEDIA_MOUNTED state, so a read-only mount counts as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * Returns package name, versionName and versionCode separated by tabs, or null when no context
     * is held, it has been collected, or the package lookup fails.
     */
    public static String getAppVersionInfo() {
        if (contextRef == null) {
            return null;
        }
        Context ctx = contextRef.get();
        if (ctx != null) {
            PackageManager pm = ctx.getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(ctx.getPackageName(), 0);
                StringBuilder sb = new StringBuilder();
                sb.append(info.packageName)
                        .append("\t(versionName:" + info.versionName + ")")
                        .append("\t(versionCode:" + info.versionCode + ")");
                return sb.toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static void error(String tag, String message) {
        log(Log.ERROR, tag, message);
    }

    /**
     * Wraps the current default handler so it still runs after this one; calling this twice nests
     * two CrashHandlers.
     */
    public static void installCrashHandler() {
        Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        CrashHandler crashHandler = new CrashHandler(previousHandler);
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /**
     * Makes LogWriterThread flush all queued entries instead of waiting for a batch of 20.
     */
    public static synchronized void markCrashed() {
        crashed = true;
    }
}
