/*
 * Creates one Volley RequestQueue on the first call, using that call's context. Later calls return
 * the same queue, and synchronization stops concurrent first calls from creating two.
 */
package com.baidu.stu.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class RequestQueueHolder {

    private static RequestQueue requestQueue = null;

    private static ImageLoader imageLoader = null;

    public synchronized static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }
}
