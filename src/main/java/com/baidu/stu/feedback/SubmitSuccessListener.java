/*
 * Volley success callback for the feedback POST: it logs the response body and passes it to the
 * activity for parsing.
 */
package com.baidu.stu.feedback;

import com.android.volley.Response;
import com.baidu.idl.stu.util.StuLogger;

import org.json.JSONObject;

class SubmitSuccessListener implements Response.Listener {
    final FeedbackActivity activity;

    SubmitSuccessListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(JSONObject response) {
        StuLogger.debug("http post success", response.toString());
        activity.handleSubmitResponse(response);
    }

    @Override
    public void onResponse(Object obj) {
        // The raw listener type delivers Object; the cast holds because the request is a
        // JsonObjectRequest.
        onSuccess((JSONObject)obj);
    }
}
