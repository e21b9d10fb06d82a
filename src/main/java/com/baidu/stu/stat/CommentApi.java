/*
 * Sends an image comment to the server's "/recommendservice" endpoint as a JSON-RPC 2.0 POST.
 * submitComment fixes the comment type to "click". submitCommentRequest puts a Volley request on
 * the shared queue, with a body that buildCommentRequest assembles. The two listeners only log, so
 * no result or failure ever reaches the caller, and every call returns before the network work has
 * finished.
 */
package com.baidu.stu.stat;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.idl.stu.ApiClient;
import com.baidu.idl.stu.util.SystemInfo;
import com.baidu.idl.stu.util.StuLogger;
import com.baidu.stu.ChannelUtils;
import com.baidu.stu.network.RequestQueueHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片评价API
 *
 */
public class CommentApi {
    /**
     * Fire-and-forget: the caller learns nothing about whether the comment was accepted.
     */
    public static void submitComment(Context context, int classId, String querySign) {
        submitCommentRequest(context, classId, querySign, "click");
    }

    private static void submitCommentRequest(Context context, int classId, String querySign,
            String comment) {
        // Sent through the app's one Volley queue; the result only reaches the two listeners.
        RequestQueue requestQueue = RequestQueueHolder.getRequestQueue(context);
        // The endpoint is derived from ApiClient's configured server URL, so changing that base
        // moves this request too.
        String url = ApiClient.getInstance(context).getServerUrl() + "/recommendservice";
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                buildCommentRequest(context, classId, querySign, comment),
                new CommentResponseListener(), new CommentErrorListener());
        requestQueue.add(request);
    }

    /**
     * The body is {"jsonrpc","method","params","id"}, with params as a one-element array wrapping
     * a single object. If a put throws JSONException, the half-filled object is still logged and
     * returned.
     */
    private static JSONObject buildCommentRequest(Context context, int classId, String querySign,
            String comment) {
        JSONObject jsonRequest = new JSONObject();
        JSONObject params = new JSONObject();
        JSONArray arrays = new JSONArray();
        try {
            jsonRequest.put("jsonrpc", "2.0");
            jsonRequest.put("method", "CommentImage");
            params.put("type", "st_tuijian");
            params.put("appid", ChannelUtils.getDefaultChannelId());
            params.put("clientip", SystemInfo.getLocalIpAddress());
            params.put("cmdid", "1000");
            params.put("versionnum", SystemInfo.getVersionName(context, "com.baidu.stu"));
            params.put("classid", classId);
            params.put("querysign", querySign);
            // score and message always go out as empty strings; only classid, querysign and
            // commenttype vary per call.
            params.put("score", "");
            params.put("commenttype", comment);
            params.put("message", "");
            arrays.put(params);
            jsonRequest.put("params", arrays);
            // The id is the current time in milliseconds, so two calls within the same millisecond
            // share an id.
            jsonRequest.put("id", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StuLogger.debug("CommentImage", jsonRequest.toString());
        return jsonRequest;
    }

}
