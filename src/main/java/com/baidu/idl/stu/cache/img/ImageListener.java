package com.baidu.idl.stu.cache.img;

import com.android.volley.Response;

/**
 * Told of each image ImageFetcher gets: first at once (isImmediate, with the bitmap when the
 * memory cache holds it, else none yet), then when the request ends; errors come through
 * onErrorResponse.
 */
public interface ImageListener extends Response.ErrorListener {
    void onImageResult(ImageContainer response, boolean isImmediate);
}
