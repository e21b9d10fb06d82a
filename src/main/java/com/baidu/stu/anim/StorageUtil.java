/*
 * Checks whether external storage is mounted with read-write access and has at least one free
 * block; space is reported only as present or absent, not as a byte count.
 */
package com.baidu.stu.anim;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 查询Storage空余情况
 */
public class StorageUtil {

    static public boolean isExternalStorageMounted() {
        String storageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(storageState)) {
            return false;
        } else {
            return true;
        }
    }

    @SuppressWarnings("deprecation")
    private static boolean hasAvailableBlocks(StatFs stat) {
        // Before API 18 only the int-returning getAvailableBlocks exists; newer levels use the
        // long variant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return stat.getAvailableBlocks() > 0;
        }
        return stat.getAvailableBlocksLong() > 0;
    }

    static public boolean hasExternalStorageSpace() {
        if (isExternalStorageMounted()) {
            File fileExt = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(fileExt.getPath());
            return hasAvailableBlocks(stat);
        }
        return false;
    }
}
