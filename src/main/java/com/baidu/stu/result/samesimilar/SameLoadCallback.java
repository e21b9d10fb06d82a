/*
 * Handles one page of same-image results requested by LoadMoreListener. A non-empty page is
 * appended to the activity's adapter, an empty page marks the list as having no more pages and
 * shows a toast, and a non-zero code shows a network error toast.
 */
package com.baidu.stu.result.samesimilar;

import android.widget.Toast;

import com.baidu.idl.stu.data.callback.UploadCallback;
import com.baidu.idl.stu.data.out.SameData;
import com.baidu.stu.R;
import com.baidu.stu.widget.FooDropDownListView;

/*package*/class SameLoadCallback extends UploadCallback<SameData> {
    final SameResultActivity activity;

    SameLoadCallback(SameResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int code, SameData data, String status) {
        FooDropDownListView view = activity.findView(R.id.sameList);
        if (code == 0) {

            if (data.data.size() == 0) {
                view.setHasMore(false);
                Toast.makeText(activity, R.string.last_item, Toast.LENGTH_SHORT).show();
            } else {
                view.setHasMore(true);
                activity.adapter.appendItems(data.data);
            }

        } else {
            Toast.makeText(activity, R.string.form_feedback_submit_net_error_msg, Toast.LENGTH_SHORT).show();
        }
        // Runs on every outcome, so the list leaves its bottom-loading state even after an error.
        view.onBottomComplete();
    }
}
