/*
 * Base folder on external storage; the photo and cache directories are both that same base path.
 */
package com.baidu.stu;

import android.os.Environment;

public class AppPaths {

    public static final String baseDir = Environment.getExternalStorageDirectory()
            + "/ImageFinder/";
    public static final String photoDir = baseDir;
    public static final String cacheDir = baseDir;
}
