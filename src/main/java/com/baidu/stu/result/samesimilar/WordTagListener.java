/*
 * Opens the page URL that SameResultAdapter.bindCell stores as the tapped view's tag. It logs the
 * click first, then calls openUrl without search wrapping.
 */
package com.baidu.stu.result.samesimilar;

import android.view.View;

import com.baidu.stu.stat.StatReporter;

/*package*/class WordTagListener implements View.OnClickListener {

    final SameResultActivity activity;

    WordTagListener(SameResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        StatReporter.logImageSourceClick(v.getContext());
        String url = (String) v.getTag();
        activity.openUrl(url, false);
    }
}
