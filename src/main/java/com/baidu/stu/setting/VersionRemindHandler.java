/*
 * Redraws the version row on the activity's thread after an update check. Message 1 reads
 * SettingActivity's updateInfo and either shows the update button with its text and margin, or
 * hides it with the no-update text and the default margin. Other message codes are ignored.
 */
package com.baidu.stu.setting;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.stu.R;

class VersionRemindHandler extends Handler {
    final SettingActivity activity;

    VersionRemindHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // An update counts only when updateFlag parses to exactly 1. Null info, an empty
                // flag, "0" or "2" all take the no-update branch, and a non-numeric flag makes
                // Integer.valueOf throw NumberFormatException.
                if (activity.updateInfo == null || TextUtils.isEmpty(activity.updateInfo.updateFlag)
                        || Integer.valueOf(activity.updateInfo.updateFlag).intValue() != 1) {
                    activity.versionRemindButton.setVisibility(View.INVISIBLE);
                    activity.versionRemindText.setText(R.string.setting_version_remind_no_update);
                    // Both branches rebuild the same layout params and differ only in button
                    // visibility, text and which margin dimension is applied.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.versionRemindText
                            .getLayoutParams();
                    params.rightMargin = activity.getResources().getDimensionPixelSize(
                            R.dimen.setting_tv_version_remind_default_margin_right);
                    activity.versionRemindText.setLayoutParams(params);
                } else {
                    activity.versionRemindButton.setVisibility(View.VISIBLE);
                    activity.versionRemindText.setText(R.string.setting_version_remind_update);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.versionRemindText
                            .getLayoutParams();
                    params.rightMargin = activity.getResources().getDimensionPixelSize(
                            R.dimen.setting_tv_version_remind_update_margin_right);
                    activity.versionRemindText.setLayoutParams(params);
                }
                break;
            default:
                break;
        }
    }
}
