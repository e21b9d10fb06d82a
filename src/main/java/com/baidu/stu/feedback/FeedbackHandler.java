/*
 * Turns submit outcomes into toasts on the thread that created the handler. Code 1 means success
 * and also clears the form, 2 means a server or parse error, 4 means a network error, and 3 shows
 * the message text alone.
 */
package com.baidu.stu.feedback;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.stu.R;

import java.lang.ref.WeakReference;

class FeedbackHandler extends Handler {
    /**
     * A weak reference, so queued messages do not keep a finished activity reachable.
     */
    WeakReference<FeedbackActivity> activityRef;

    public FeedbackHandler(FeedbackActivity activity) {
        activityRef = new WeakReference<FeedbackActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        FeedbackActivity activity = activityRef.get();
        // the activity may already have been collected
        if (activity == null) {
            return;
        }
        // msg.obj carries optional detail text that is appended to the localized prefix; a missing
        // one becomes empty so that "null" is never shown.
        String str = (String)msg.obj;
        if (str == null) {
            str = "";
        }
        switch (msg.what) {
            case 1:
                activity.showToast(activity.getString(R.string.form_feedback_submit_success_msg) + str, Toast.LENGTH_SHORT);
                activity.clearInputs();
                break;
            case 2:
                activity.showToast(activity.getString(R.string.form_feedback_submit_error_msg) + str, Toast.LENGTH_LONG);
                break;
            case 4:
                activity.showToast(activity.getString(R.string.form_feedback_submit_net_error_msg) + str, Toast.LENGTH_LONG);
                break;
            case 3:
                activity.showToast(str, Toast.LENGTH_LONG);
                break;
            default:
                break;
        }
    }
}
