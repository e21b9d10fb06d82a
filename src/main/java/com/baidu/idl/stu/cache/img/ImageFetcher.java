package com.baidu.idl.stu.cache.img;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads images through the Volley queue as BitmapRequests and keeps the decoded bitmaps in a
 * memory cache. One request serves every caller asking for the same URL and size at once.
 * Called on the main thread; Volley answers there.
 */
public class ImageFetcher {

    private final RequestQueue requestQueue;

    /** Sized in KB: an eighth of the heap. */
    private final LruCache<String, Bitmap> memoryCache;

    private final HashMap<String, BitmapRequest> requests = new HashMap<String, BitmapRequest>();

    private final HashMap<String, List<ImageContainer>> waiting =
            new HashMap<String, List<ImageContainer>>();

    public ImageFetcher(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    private static String getCacheKey(String url, int maxWidth, int maxHeight) {
        return "#W" + maxWidth + "#H" + maxHeight + url;
    }

    /**
     * The listener hears at once (isImmediate true) with the cached bitmap or none, then, when
     * it had to be fetched, with the result. 0 for maxWidth and maxHeight keeps the full size.
     */
    public ImageContainer get(String url, ImageListener listener, int maxWidth, int maxHeight) {
        final String cacheKey = getCacheKey(url, maxWidth, maxHeight);
        Bitmap cached = memoryCache.get(cacheKey);
        if (cached != null) {
            ImageContainer container = new ImageContainer(this, cached, url, null, listener);
            listener.onImageResult(container, true);
            return container;
        }

        ImageContainer container = new ImageContainer(this, null, url, cacheKey, listener);
        listener.onImageResult(container, true);

        List<ImageContainer> list = waiting.get(cacheKey);
        if (list != null) {
            list.add(container);
            return container;
        }
        list = new ArrayList<ImageContainer>();
        list.add(container);
        waiting.put(cacheKey, list);

        BitmapRequest request = new BitmapRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                onFetched(cacheKey, bitmap);
            }
        }, maxWidth, maxHeight, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onFailed(cacheKey, error);
            }
        });
        requests.put(cacheKey, request);
        requestQueue.add(request);
        return container;
    }

    private void onFetched(String cacheKey, Bitmap bitmap) {
        memoryCache.put(cacheKey, bitmap);
        requests.remove(cacheKey);
        List<ImageContainer> list = waiting.remove(cacheKey);
        if (list != null) {
            for (ImageContainer container : list) {
                container.deliver(bitmap);
            }
        }
    }

    private void onFailed(String cacheKey, VolleyError error) {
        requests.remove(cacheKey);
        List<ImageContainer> list = waiting.remove(cacheKey);
        if (list != null) {
            for (ImageContainer container : list) {
                container.listener.onErrorResponse(error);
            }
        }
    }

    void cancel(ImageContainer container) {
        List<ImageContainer> list = waiting.get(container.cacheKey);
        if (list != null && list.remove(container) && list.isEmpty()) {
            waiting.remove(container.cacheKey);
            BitmapRequest request = requests.remove(container.cacheKey);
            if (request != null) {
                request.cancel();
            }
        }
    }
}
