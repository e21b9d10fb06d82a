/*
 * Moves focus into the email field when its hint label is tapped, using the activity's shared
 * focus helper.
 */
package com.baidu.stu.feedback;

import android.view.View;

class EmailHintClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    EmailHintClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.focusInput(activity.emailInput);
    }
}
