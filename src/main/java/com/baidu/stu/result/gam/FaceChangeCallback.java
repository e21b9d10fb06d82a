/*
 * Receives the response to a friend-gender switch that GamFragment started over the network. It
 * drops the response if the fragment has no activity, and always hides the progress bar. On
 * success, it installs the result as the current face-friend data and redraws through updateFace.
 * On failure, it logs, reports and toasts the error.
 */
package com.baidu.stu.result.gam;

import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.idl.stu.data.callback.UploadCallback;
import com.baidu.idl.stu.data.out.FaceFriendData;
import com.baidu.idl.stu.util.StuLogger;
import com.baidu.stu.R;
import com.baidu.stu.stat.StatReporter;

class FaceChangeCallback extends UploadCallback<FaceFriendData> {
    final GamFragment fragment;

    FaceChangeCallback(GamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(int status, FaceFriendData result, String errMsg) {
        // The response is ignored once getActivity() yields null.
        if (this.fragment.getActivity() == null) {
            return;
        }

        // Undoes the VISIBLE set by GamFragment.onClick just before the fetch.
        this.fragment.processBar.setVisibility(RelativeLayout.INVISIBLE);

        if (status == 0) {
            // updateFace reads this value back to decide the gender and to cache it as boyFace or
            // girlFace, so it has to be stored first.
            this.fragment.searchController.outData.allData.data.faceFriend = result;
            this.fragment.updateFace();
        } else {
            if (errMsg == null) {
                // Supplies a readable message for the log and report when the server gave none.
                // The toast always uses its own fixed string.
                errMsg = this.fragment.getString(R.string.network_unknown_error);
            }
            StuLogger.error("GamFragment",
                    "GamFragment_searchFaceResult_change: " + errMsg);
            StatReporter.logNetworkError(this.fragment.getActivity(), status, errMsg,
                    "GamFragment_searchFaceResult_change");
            Toast.makeText(this.fragment.getActivity(), R.string.form_feedback_submit_net_error_msg, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
