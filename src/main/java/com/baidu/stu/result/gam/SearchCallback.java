/*
 * Handles the response to a load-more request started by FaceSearchClickListener. It drops the
 * response if the fragment has no activity. A non-empty page is appended to the active gender's
 * list and to the adapter. An empty page or an error stops further bottom loading. Every path that
 * gets past the activity check ends the list's loading state through onBottomComplete.
 */
package com.baidu.stu.result.gam;

import android.widget.Toast;

import com.baidu.idl.stu.data.callback.UploadCallback;
import com.baidu.idl.stu.data.out.FaceFriendData;
import com.baidu.idl.stu.util.StuLogger;
import com.baidu.stu.R;
import com.baidu.stu.stat.StatReporter;

class SearchCallback extends UploadCallback<FaceFriendData> {
    final FaceSearchClickListener listener;

    SearchCallback(FaceSearchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(int status, FaceFriendData result, String errMsg) {
        // Responses are dropped once getActivity() yields null.
        if (this.listener.fragment.getActivity() == null) {
            return;
        }

        if (status == 0) {
            // A null or empty list counts as the end of the results rather than an error.
            if ((result.getDatingDataList() != null) && (result.getDatingDataList().size() != 0)) {
                // The target list follows showingBoy at response time. The gender list exists here
                // because updateFace creates it before the list can request more.
                if (this.listener.fragment.showingBoy) {
                    this.listener.fragment.boyDatingList.addAll(result.getDatingDataList());
                } else {
                    this.listener.fragment.girlDatingList.addAll(result.getDatingDataList());
                }
                // The adapter is updated separately from the gender list, appending new pairs
                // without clearing the rows already shown.
                this.listener.fragment.adapter.setItems(result.getDatingDataList(), false);
                // Ends the loading state so the list can request the next page.
                this.listener.fragment.friendList.onBottomComplete();
            } else {
                // Stops further bottom loading until updateFace turns it back on.
                this.listener.fragment.friendList.setHasMore(false);
                this.listener.fragment.friendList.onBottomComplete();
                Toast.makeText(this.listener.fragment.getActivity(), R.string.last_item,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            if (errMsg == null) {
                errMsg = this.listener.fragment.getString(R.string.network_unknown_error);
            }
            // Failure also stops further bottom loading, so a failing request is not retried on
            // every scroll to the bottom.
            this.listener.fragment.friendList.setHasMore(false);
            this.listener.fragment.friendList.onBottomComplete();
            StuLogger.error("GamFragment",
                    "GamFragment_searchFaceResult_load: " + errMsg);
            StatReporter.logNetworkError(this.listener.fragment.getActivity(), status, errMsg,
                    "GamFragment_searchFaceResult_load");
            Toast.makeText(this.listener.fragment.getActivity(), R.string.form_feedback_submit_net_error_msg, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
