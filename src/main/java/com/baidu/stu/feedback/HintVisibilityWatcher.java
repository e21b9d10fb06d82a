/*
 * Shows a hint label while its input is empty and hides it once text appears, reacting only after
 * each edit completes.
 */
package com.baidu.stu.feedback;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

class HintVisibilityWatcher implements TextWatcher {
    final FeedbackActivity activity;
    private final TextView hintView;

    HintVisibilityWatcher(FeedbackActivity activity, TextView hintView) {
        this.activity = activity;
        this.hintView = hintView;
    }

    @Override
    public void afterTextChanged(Editable input) {
        // This runs on every change, including code that clears the field, so clearing the form
        // brings the hint back.
        if (input.toString().equals("")) {
            this.hintView.setVisibility(View.VISIBLE);
        }
        else if (this.hintView.getVisibility() == View.VISIBLE) {
            this.hintView.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
