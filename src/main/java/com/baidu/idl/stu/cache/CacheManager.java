package com.baidu.idl.stu.cache;

import android.content.Context;

import java.io.File;

/**
 * The app's cache folder (where the image and answer caches keep their files): its size and
 * clearing it.
 */
public class CacheManager {

    private static final long MB = 1024 * 1024;

    private static CacheManager instance = null;

    private final File cacheDir;

    private CacheManager(Context context) {
        this.cacheDir = context.getApplicationContext().getCacheDir();
    }

    public static synchronized CacheManager getInstance(Context context) {
        File dir = context.getApplicationContext().getCacheDir();
        if (instance == null || !instance.cacheDir.equals(dir)) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    /**
     * Size of the cache in MB, rounded up, so any cached byte counts as 1 and 0 means empty.
     */
    public long getCacheSize() {
        long bytes = sizeOf(cacheDir);
        return (bytes + MB - 1) / MB;
    }

    /**
     * Deletes everything inside the cache folder; the folder itself stays.
     */
    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }
}
