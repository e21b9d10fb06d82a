/*
 * Handles one further page of similar images requested by SimilarLoadMoreListener. It converts
 * each returned ImageData.ImageItem into a ContentImageInfo and appends the batch to the
 * fragment's resultGrid. An empty page turns bottom paging off and shows a toast, and a non-zero
 * code shows a network error toast.
 */
package com.baidu.stu.result.samesimilar;

import android.widget.Toast;

import com.baidu.idl.stu.data.callback.UploadCallback;
import com.baidu.idl.stu.data.out.ImageData;
import com.baidu.idl.stu.data.out.SimilarData;
import com.baidu.stu.R;
import com.baidu.stu.idl.ContentImageInfo;
import com.baidu.stu.widget.FooDropDownListView;
import com.baidu.stu.widget.ImageItem;

import java.util.ArrayList;
import java.util.List;

/*package*/class SimilarLoadCallback extends UploadCallback<SimilarData> {

    final SimilarResultFragment fragment;

    SimilarLoadCallback(SimilarResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(int code, SimilarData data, String status) {
        // The response can arrive after the fragment has detached. With no activity there are no
        // views or context to update, so the whole response is dropped.
        if (fragment.getActivity() != null) {
            FooDropDownListView listView = fragment.findActivityView(R.id.ListView);
            if (code == 0) {
                List<ImageItem> items = new ArrayList<ImageItem>();
                if (data.data.size() != 0) {
                    for (ImageData.ImageItem item : data.data) {
                        // Same mapping as in SimilarResultFragment.initList: objURL becomes
                        // originalUrl, thumbURL becomes imageUrl and flowURL becomes thumbnailUrl.
                        ContentImageInfo info = new ContentImageInfo();
                        info.width = item.width;
                        info.height = item.height;
                        info.originalUrl = item.objURL;
                        info.imageUrl = item.thumbURL;
                        info.thumbnailUrl = item.flowURL;
                        items.add(info);
                    }
                    fragment.resultGrid.appendItems(items);
                } else {
                    listView.setHasMore(false);
                    Toast.makeText(fragment.getActivity(), R.string.last_item, Toast.LENGTH_SHORT).show();
                }
            } else {

                Toast.makeText(fragment.getActivity(), R.string.form_feedback_submit_net_error_msg, Toast.LENGTH_SHORT).show();
            }
            // Ends the list's bottom-loading state after success, an empty page or an error alike.
            listView.onBottomComplete();
        }
    }
}
