/*
 * Switches the same-image list to size order. It swaps the button highlights, scrolls to the top,
 * shows the busy indicator and requests a fresh first page into sortCallback, which replaces the
 * list and hides the indicator.
 */
package com.baidu.stu.result.samesimilar;

import android.view.View;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.data.QueryManager;
import com.baidu.stu.stat.StatReporter;

/*package*/class SortBySizeListener implements View.OnClickListener {
    final SameResultActivity activity;

    SortBySizeListener(SameResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setSortBySizeHighlighted(true);
        activity.setSortByDateHighlighted(false);
        activity.scrollListToTop();
        activity.setBusyIndicatorVisible(true);
        // Set before the request, so later bottom paging through LoadMoreListener also fetches in
        // size order.
        activity.sortMode = 2;
        QueryManager.getInstance(v.getContext()).fetchSameBySizeFirstPage(ResultHolder.selectedTarget, activity.sortCallback);
        StatReporter.logImageSourceFilterClick(v.getContext());
    }
}
