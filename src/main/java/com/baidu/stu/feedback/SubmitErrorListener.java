/*
 * Volley error callback for the feedback POST; it forwards every failure to the activity, which
 * posts a network-error code to its handler.
 */
package com.baidu.stu.feedback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SubmitErrorListener implements Response.ErrorListener {
    final FeedbackActivity activity;

    SubmitErrorListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.handleNetworkError(error);
    }
}
