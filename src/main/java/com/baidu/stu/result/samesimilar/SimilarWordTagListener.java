/*
 * Opens the source page that bindSimilarCell stores as the tapped view's tag. It logs the click,
 * then passes the URL to openUrl without search wrapping.
 */
package com.baidu.stu.result.samesimilar;

import android.view.View;

import com.baidu.stu.stat.StatReporter;

/*package*/class SimilarWordTagListener implements View.OnClickListener {

    final SimilarResultFragment fragment;

    SimilarWordTagListener(SimilarResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StatReporter.logImageSourceClick(v.getContext());
        String url = (String) v.getTag();

        fragment.openUrl(url, false);
    }
}
