/*
 * Switches the same-image list to date order. It swaps the button highlights, scrolls to the top,
 * shows the busy indicator and requests a fresh first page into sortCallback, which replaces the
 * list and hides the indicator.
 */
package com.baidu.stu.result.samesimilar;

import android.view.View;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.data.QueryManager;
import com.baidu.stu.stat.StatReporter;

/*package*/class SortByDateListener implements View.OnClickListener {
    final SameResultActivity activity;

    SortByDateListener(SameResultActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        activity.setSortBySizeHighlighted(false);
        activity.setSortByDateHighlighted(true);
        activity.scrollListToTop();
        activity.setBusyIndicatorVisible(true);
        // Set before the request, so later bottom paging through LoadMoreListener also fetches in
        // date order.
        activity.sortMode = 1;
        QueryManager.getInstance(v.getContext()).fetchSameByDecTimeFirstPage(ResultHolder.selectedTarget, activity.sortCallback);
        StatReporter.logImageSourceFilterClick(v.getContext());
    }
}
