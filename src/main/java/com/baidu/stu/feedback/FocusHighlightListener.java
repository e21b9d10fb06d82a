/*
 * Highlights whichever of the three feedback inputs gains focus. It first resets the content box
 * and the email and phone panels, icons and dividers to their normal look, then applies the
 * touched drawables and darker divider colour to the focused field.
 */
package com.baidu.stu.feedback;

import android.view.View;

import com.baidu.stu.R;

class FocusHighlightListener implements View.OnFocusChangeListener {
    final FeedbackActivity activity;

    FocusHighlightListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        // Focus-loss events are ignored; the next gain resets everything, so only one field stays
        // highlighted.
        if (focus) {
            activity.contentInput.setBackgroundResource(R.drawable.feedback_content_background_normal);
            activity.emailPanel.setBackgroundResource(R.drawable.feedback_content_background_normal);
            activity.emailIcon.setImageResource(R.drawable.feedback_email_normal);
            // Fixed colour for an idle divider; a focused divider uses the other constant below.
            activity.emailDivider.setBackgroundColor(-4013374);
            activity.phonePanel.setBackgroundResource(R.drawable.feedback_content_background_normal);
            activity.phoneIcon.setImageResource(R.drawable.feedback_phone_normal);
            activity.phoneDivider.setBackgroundColor(-4013374);
            if (view == activity.contentInput) {
                activity.contentInput.setBackgroundResource(R.drawable.feedback_content_background_touch);
            }
            else if (view == activity.emailInput) {
                activity.emailPanel.setBackgroundResource(R.drawable.feedback_content_background_touch);
                activity.emailIcon.setImageResource(R.drawable.feedback_email_touch);
                activity.emailDivider.setBackgroundColor(-13948117);
            }
            else {
                activity.phonePanel.setBackgroundResource(R.drawable.feedback_content_background_touch);
                activity.phoneIcon.setImageResource(R.drawable.feedback_phone_touch);
                activity.phoneDivider.setBackgroundColor(-13948117);
            }
        }
    }
}
