/*
 * Moves focus into the phone field when its hint label is tapped, using the activity's shared
 * focus helper.
 */
package com.baidu.stu.feedback;

import android.view.View;

class PhoneHintClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    PhoneHintClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.focusInput(activity.phoneInput);
    }
}
