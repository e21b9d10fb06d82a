/*
 * Starts the app update from the popup's OK button. It begins downloading the stored updateInfo
 * and swaps the button row for the progress bar. It hides the version button and shows the
 * updating text at the default margin, then registers DownloadReceiver for progress and status
 * broadcasts.
 */
package com.baidu.stu.setting;

import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.clientupdate.StatsClient;
import com.baidu.stu.R;

class UpdateClickListener implements View.OnClickListener {
    final SettingActivity activity;
    private final LinearLayout layout;

    UpdateClickListener(SettingActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // updateInfo is read at tap time, so the download uses the result of the latest finished
        // check.
        StatsClient.getInstance(activity.getApplicationContext())
                .startDownload(activity.updateInfo, null, null);
        activity.updateProgressBar.setVisibility(View.VISIBLE);
        // With the OK/cancel row gone, the back key handled by PopupKeyListener is what still
        // closes the popup during the download.
        layout.setVisibility(View.GONE);
        activity.versionRemindButton.setVisibility(View.INVISIBLE);
        activity.versionRemindText.setText(R.string.setting_version_remind_updating);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.versionRemindText
                .getLayoutParams();
        params.rightMargin = activity.getResources().getDimensionPixelSize(
                R.dimen.setting_tv_version_remind_default_margin_right);
        activity.versionRemindText.setLayoutParams(params);
        // The same receiver is registered on each tap. It unregisters itself when the download
        // finishes or fails, or the settings screen releases it when it is destroyed first.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.baidu.clientupdate.download.PROGRESS_CHANGE");
        filter.addAction("com.baidu.clientupdate.download.STATUS_CHANGE");
        activity.registerReceiver(activity.downloadReceiver, filter);
    }
}
