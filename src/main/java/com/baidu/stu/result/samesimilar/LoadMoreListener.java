/*
 * Click handler that the same-image list fires when it reaches its bottom. It asks QueryManager
 * for the next page in the order that the activity's sortMode selects, and the page arrives at the
 * activity's shared loadCallback, which appends it.
 */
package com.baidu.stu.result.samesimilar;

import android.view.View;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.data.QueryManager;

/*package*/class LoadMoreListener implements View.OnClickListener {
    final SameResultActivity activity;

    LoadMoreListener(SameResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // sortMode is 0 for the default order, 1 after SortByDateListener and 2 after
        // SortBySizeListener; any other value falls back to the default fetch.
        switch (activity.sortMode) {
        case 0:
            QueryManager.getInstance(v.getContext()).fetchSame(ResultHolder.selectedTarget, activity.loadCallback);
            break;
        case 1:
            QueryManager.getInstance(v.getContext()).fetchSameByDecTime(ResultHolder.selectedTarget, activity.loadCallback);
            break;
        case 2:
            QueryManager.getInstance(v.getContext()).fetchSameBySize(ResultHolder.selectedTarget, activity.loadCallback);
            break;
        default:
            QueryManager.getInstance(v.getContext()).fetchSame(ResultHolder.selectedTarget, activity.loadCallback);
            break;
        }
    }
}
