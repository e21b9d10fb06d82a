package com.baidu.stu.anim;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Builds the ACTION_SEND intent that shares a picture, with an optional text.
 */
public class ShareHelper {

    public static Intent createShareIntent(Bitmap bitmap, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileUtil.saveImageToUri(bitmap));
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        return Intent.createChooser(intent, null);
    }
}
