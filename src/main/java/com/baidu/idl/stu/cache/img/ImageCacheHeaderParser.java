package com.baidu.idl.stu.cache.img;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Cache entries for images: the HTTP cache headers as Volley reads them, holding the given bytes
 * (the resampled image when BitmapRequest scaled it down).
 */
final class ImageCacheHeaderParser {

    /** An image the server gives no lifetime is kept fresh this long (one day). */
    static final long DEFAULT_TTL_MS = 24L * 60 * 60 * 1000;

    private ImageCacheHeaderParser() {
    }

    /**
     * Null when the server forbids caching (no-cache, no-store).
     */
    static Cache.Entry parseCacheHeaders(NetworkResponse response, byte[] data) {
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        if (entry == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        if (entry.ttl <= now) {
            entry.softTtl = now + DEFAULT_TTL_MS;
            entry.ttl = entry.softTtl;
        }
        entry.data = data;
        return entry;
    }
}
