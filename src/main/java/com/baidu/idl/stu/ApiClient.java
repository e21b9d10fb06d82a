/*
 * Process-wide holder of the network setup: one Volley request queue, an image fetcher built on
 * that queue, and a settings map read once from a bundled JSON asset. getInstance creates it on
 * first use. Callers then queue API requests through addRequest, which gives each one the same
 * timeout and retry rules.
 */
package com.baidu.idl.stu;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.baidu.stu.network.RequestQueueHolder;
import com.baidu.idl.stu.cache.img.ImageFetcher;
import com.baidu.idl.stu.network.ApiRequest;
import com.baidu.idl.stu.util.StuLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    private static ApiClient instance = null;
    private RequestQueue requestQueue;
    private ImageFetcher imageCache;
    protected Map<String, String> config;

    private ApiClient(Context context) {
        Context appContext = context.getApplicationContext();
        requestQueue = RequestQueueHolder.getRequestQueue(appContext);
        imageCache = new ImageFetcher(requestQueue);
        config = loadConfig(context);
    }

    /**
     * Only the first call's context is used; later calls return the same object whatever context
     * they pass.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    private Map<String, String> loadConfig(Context context) {
        Map<String, String> config = new HashMap<>();
        String configJson = SdkUtil.readAsset(context, "stu_sdk_config.json");
        // readAsset returns null on any read error, so an unreadable asset also leads to the
        // built-in defaults.
        if (configJson == null) {
            config.put("server_url", "http://203.0.113.10:80/vis-api.fcgi");
            config.put("appid", "YOUR_APP_ID");
            config.put("version", "1.0");
        } else {
            try {
                // If the JSON is malformed, the map stays empty and getServerUrl returns null.
                JSONObject jsonObject = new JSONObject(configJson);
                // Missing keys give empty strings, except appid, which falls back to the
                // placeholder id.
                String serverUrl = jsonObject.optString("server_url");
                String appid = jsonObject.optString("appid", "YOUR_APP_ID");
                String version = jsonObject.optString("version");

                config.put("server_url", serverUrl);
                config.put("appid", appid);
                config.put("version", version);
            } catch (JSONException e) {
                StuLogger.debug("foo", e.getMessage());
            }
        }
        return config;
    }

    /**
     * Base address of every server the app talks to, from the server_url setting.
     */
    public String getServerUrl() {
        return config.get("server_url");
    }

    public ImageFetcher getImageCache() {
        return imageCache;
    }

    public void addRequest(ApiRequest request) {
        // Each attempt waits 4500 ms, with one retry. Volley grows the timeout by the 0.2
        // multiplier, so the retry waits 5400 ms.
        int timeout = (int) (1.5f * 3000f);
        RetryPolicy retryPolicy = new DefaultRetryPolicy(timeout, 1, 0.2f);
        request.setRetryPolicy(retryPolicy);
        this.requestQueue.add(request);
    }
}
