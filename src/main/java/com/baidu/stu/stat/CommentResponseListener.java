/*
 * Success callback for the comment POST: it writes the server's JSON reply to the debug log under
 * "CommentImage" without reading any field of it.
 */
package com.baidu.stu.stat;

import com.android.volley.Response;
import com.baidu.idl.stu.util.StuLogger;

import org.json.JSONObject;

class CommentResponseListener implements Response.Listener<JSONObject> {

    @Override
    public void onResponse(JSONObject response) {
        logResponse(response);
    }

    /**
     * Public, so the same logging can be reused outside Volley; a null response is silently
     * skipped.
     */
    public void logResponse(JSONObject response) {
        if (response != null) {
            StuLogger.debug("CommentImage", response.toString());
        }
    }
}
