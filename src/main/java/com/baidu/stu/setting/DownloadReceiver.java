/*
 * Turns update-download broadcasts into changes on the settings screen. Progress broadcasts move
 * the popup's progress bar. A status broadcast for this app's package that reports finish or
 * failure closes the popup, sets the version text, resets its right margin and unregisters this
 * receiver. The receiver writes SettingActivity's fields directly and relies on the popup and
 * progress bar that showUpdatePopup created before the OK tap registered it.
 */
package com.baidu.stu.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;
import com.baidu.stu.R;

/**
 * Follows the download started by UpdateClickListener. It is registered only from that start until
 * the download finishes or fails, or the settings screen is destroyed.
 */
class DownloadReceiver extends BroadcastReceiver {
    final SettingActivity activity;

    DownloadReceiver(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        final Download download;
        if ("com.baidu.clientupdate.download.PROGRESS_CHANGE".equals(action)) {
            download = (Download) intent.getSerializableExtra("download");
            int progress = intent.getIntExtra("progress", 0);
            // Progress is applied when the file name contains either the app-search package or
            // this app's package; any other download is ignored.
            if (download.fileName.contains("com.baidu.appsearch")) {
                activity.updateProgressBar.setProgress(progress);
            } else if (download.fileName.contains(activity.getPackageName())) {
                activity.updateProgressBar.setProgress(progress);
            }
        } else if ("com.baidu.clientupdate.download.STATUS_CHANGE".equals(action)) {
            download = (Download) intent.getSerializableExtra("download");
            DownloadState state = download.getState();
            // Only FINISH or FAILED for this app's file ends the flow; any other state leaves the
            // screen untouched.
            if ((DownloadState.FINISH == state || DownloadState.FAILED == state)
                    && download.fileName.contains(activity.getPackageName())) {
                // The toast appears only while the settings window, or the update popup over it,
                // has focus. The text below is updated either way.
                if ((activity.windowFocused || activity.updatePopup.isShowing())
                        && DownloadState.FAILED == state) {
                    Toast.makeText(activity, R.string.appupdate_failed, Toast.LENGTH_LONG).show();
                }
                if (DownloadState.FINISH == state) {
                    activity.versionRemindText.setText(R.string.setting_version_remind_update_success);
                } else {
                    activity.versionRemindText.setText(R.string.setting_version_remind_update_fail);
                }
                activity.updatePopup.dismiss();
                // Unregistering here stops further broadcasts; onDestroy then gets an
                // IllegalArgumentException and ignores it.
                activity.unregisterReceiver(activity.downloadReceiver);
                // The margin returns to the default dimension, the same one VersionRemindHandler
                // uses when no update is offered.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.versionRemindText
                        .getLayoutParams();
                params.rightMargin = activity.getResources().getDimensionPixelSize(
                        R.dimen.setting_tv_version_remind_default_margin_right);
                activity.versionRemindText.setLayoutParams(params);
            }
        }
    }
}
