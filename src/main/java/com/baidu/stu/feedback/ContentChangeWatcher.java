package com.baidu.stu.feedback;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.stu.R;

/**
 * Watches the feedback text: once it reaches the 200-character limit of its length filter, the
 * handler's message 3 tells the user so.
 */
class ContentChangeWatcher implements TextWatcher {
    static final int MAX_LENGTH = 200;

    final FeedbackActivity activity;

    ContentChangeWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable input) {
        if (input.length() >= MAX_LENGTH) {
            activity.handler.sendMessage(activity.handler.obtainMessage(3,
                    activity.getString(R.string.start_feedback_content_limit, MAX_LENGTH)));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
