/*
 * Error callback for the comment POST: it writes the Volley error to the debug log and does
 * nothing else.
 */
package com.baidu.stu.stat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.idl.stu.util.StuLogger;

class CommentErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        // The null check keeps a null error from throwing inside Volley's delivery.
        if (error != null) {
            StuLogger.debug("CommentImage", error.toString());
        }
    }
}
