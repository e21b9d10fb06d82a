package com.baidu.stu.init;

import android.content.Context;

import com.baidu.idl.stu.ApiClient;
import com.baidu.idl.stu.cache.CacheManager;
import com.baidu.stu.AppPaths;

import java.io.File;

/**
 * Prepares the app's caches at start: the folder for saved pictures and cache files, the cache
 * that settings measures and clears, and the image cache with its request queue.
 */
public class AppCacheInitializer {

    public static void init(Context context) {
        File dir = new File(AppPaths.cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        CacheManager.getInstance(context);
        ApiClient.getInstance(context);
    }
}
