/*
 * Turns a tapped guess-word TextView into a web search. It logs the click and passes the view's
 * text to the fragment's openUrl with search set; taps on other views are ignored.
 */
package com.baidu.stu.result.samesimilar;

import android.view.View;
import android.widget.TextView;

import com.baidu.stu.stat.StatReporter;

/*package*/class SimilarWordSearchListener implements View.OnClickListener {

    final SimilarResultFragment fragment;

    SimilarWordSearchListener(SimilarResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            StatReporter.logGuessWordShowClick(v.getContext());
            fragment.openUrl((String) ((TextView) v).getText(), true);
        }
    }
}
