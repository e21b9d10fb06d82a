package com.baidu.idl.stu.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the device's screen.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
