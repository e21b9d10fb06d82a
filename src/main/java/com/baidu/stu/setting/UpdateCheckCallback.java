/*
 * Receives the update-check outcome for SettingActivity. Every callback clears checkingUpdate so a
 * later resume can check again. The result, error and exception paths post message 1 so
 * VersionRemindHandler redraws the version row. Only the result path stores info; the others leave
 * updateInfo null as checkUpdate set it, which the handler shows as no update.
 */
package com.baidu.stu.setting;

import com.baidu.clientupdate.ClientUpdateCallback;
import com.baidu.clientupdate.model.UpdateErrorResult;
import com.baidu.clientupdate.model.UpdateInfo;
import com.baidu.clientupdate.model.UpdateResult;

import org.json.JSONObject;

class UpdateCheckCallback implements ClientUpdateCallback {
    final SettingActivity activity;

    UpdateCheckCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckResult(UpdateInfo info, UpdateResult result, UpdateErrorResult errorResult) {
        activity.checkingUpdate = false;
        activity.updateInfo = info;
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(JSONObject obj) {
        activity.checkingUpdate = false;
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onException(JSONObject obj) {
        activity.checkingUpdate = false;
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onFetched(JSONObject obj) {
        // Only the flag is reset here; no message is posted, so the version row is not redrawn.
        activity.checkingUpdate = false;
    }
}
