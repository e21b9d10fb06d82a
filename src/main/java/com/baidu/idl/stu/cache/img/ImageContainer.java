package com.baidu.idl.stu.cache.img;

import android.graphics.Bitmap;

/**
 * One caller's hold on an image from ImageFetcher: the bitmap once there, the URL asked for.
 */
public class ImageContainer {

    private Bitmap bitmap;

    private final ImageFetcher fetcher;

    private final String requestUrl;

    /** Null when the bitmap came from the memory cache (nothing to cancel). */
    final String cacheKey;

    final ImageListener listener;

    ImageContainer(ImageFetcher fetcher, Bitmap bitmap, String requestUrl, String cacheKey,
            ImageListener listener) {
        this.fetcher = fetcher;
        this.bitmap = bitmap;
        this.requestUrl = requestUrl;
        this.cacheKey = cacheKey;
        this.listener = listener;
    }

    void deliver(Bitmap bitmap) {
        this.bitmap = bitmap;
        listener.onImageResult(this, false);
    }

    /**
     * Stops telling this container's listener; the request itself is cancelled once no container
     * waits for it.
     */
    public void cancelRequest() {
        if (cacheKey != null) {
            fetcher.cancel(this);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getRequestUrl() {
        return requestUrl;
    }
}
