/*
 * Receives the re-sorted first page requested by SortByDateListener or SortBySizeListener and, on
 * code 0, replaces the adapter's contents with it.
 */
package com.baidu.stu.result.samesimilar;

import com.baidu.idl.stu.data.callback.UploadCallback;
import com.baidu.idl.stu.data.out.SameData;

/*package*/class SameSortCallback extends UploadCallback<SameData> {
    final SameResultActivity activity;

    SameSortCallback(SameResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int code, SameData data, String status) {
        if (code == 0) {
            activity.adapter.replaceItems(data.data);
        }
        // Hidden on every outcome, because the sort listener showed it before sending the request.
        activity.setBusyIndicatorVisible(false);
    }
}
