/*
 * Handles a tap on one person in the dating list. It logs the tap for statistics, reads that
 * entry's data from the clicked view's tag, and opens its mobileUrl in WebViewActivity.
 */
package com.baidu.stu.result.gam;

import android.content.Intent;
import android.view.View;

import com.baidu.idl.stu.data.out.FaceFriendData;
import com.baidu.stu.stat.StatReporter;
import com.baidu.stu.webview.WebViewActivity;

class DatingItemClickListener implements View.OnClickListener {
    final GamFragment fragment;

    DatingItemClickListener(GamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StatReporter.logFaceImageClick(this.fragment.getActivity());

        // The tag is a DatingData placed on the left or right container by
        // DatingListAdapter.getView. A view without such a tag would fail this cast.
        FaceFriendData.DatingData datingData = (FaceFriendData.DatingData) v.getTag();
        Intent intent = new Intent(this.fragment.getActivity(), WebViewActivity.class);
        // If a WebViewActivity is already in the task, it is brought to the front rather than
        // stacked as a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("url", datingData.mobileUrl);
        this.fragment.startActivity(intent);
    }
}
