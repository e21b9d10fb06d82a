/*
 * Callback that receives the request URL and the bitmap once an image has loaded.
 */
package com.baidu.idl.stu.cache.img;

import android.graphics.Bitmap;

public interface ImageCacheListener {
	void onBitmapLoaded(String url, Bitmap bitmap);
}
