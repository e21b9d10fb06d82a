/*
 * Handles the reply to a search upload for one SearchTarget. The processing view is always hidden
 * first. A nonzero code is then reported through the log, statistics and a toast. Code 0 stores
 * the returned data on the target, stamps its classId onto the same and similar image lists, and
 * opens the result screen.
 */
package com.baidu.stu.slideshow;

import android.content.Intent;
import android.widget.Toast;

import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.data.callback.UploadCallback;
import com.baidu.idl.stu.data.out.AllData;
import com.baidu.idl.stu.data.out.ImageData.ImageItem;
import com.baidu.idl.stu.util.StuLogger;
import com.baidu.stu.result.ResultActivity;
import com.baidu.stu.stat.StatReporter;

class ResultDataCallback extends UploadCallback<AllData> {
    final SlideShowActivity activity;
    /**
     * Changed in place on success; the result intent carries no extras, so the data travels only
     * on this object.
     */
    private final SearchTarget item;

    ResultDataCallback(SlideShowActivity activity, SearchTarget item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onResponse(final int code, final AllData outData, final String message) {
        // Hidden before the code is checked, so neither the error path nor the success path leaves
        // the processing view up.
        activity.hideProcessing();
        if (code != 0) {
            StuLogger.error("SlideShowActivity", "SlideShowActivity_onStuClick: " + message);
            StatReporter.logNetworkError(activity, code, message, "SlideShowActivity_onStuClick");
            Toast.makeText(activity, activity.getErrorPromptResId(code),
                    Toast.LENGTH_SHORT).show();
        } else {
            item.outData.allData = outData;
            if (item.outData.getSameData() != null) {
                // Every image is stamped with the target's classId as its classid.
                for (final ImageItem i : item.outData.getSameData().data) {
                    i.classid = item.classId;
                }
            }

            // As with the same-data check above, a missing similar list is skipped, so either list
            // may be absent and the result screen still opens.
            if (item.outData.getSimilarData() != null) {
                for (final ImageItem i : item.outData.getSimilarData().data) {
                    i.classid = item.classId;
                }
            }

            final Intent intent = new Intent(activity, ResultActivity.class);
            // REORDER_TO_FRONT brings an existing ResultActivity forward instead of stacking a new
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        }
    }
}
