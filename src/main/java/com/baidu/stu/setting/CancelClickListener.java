/*
 * Closes the update popup when its cancel button is tapped; showUpdatePopup must already have
 * created that popup.
 */
package com.baidu.stu.setting;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final SettingActivity activity;

    CancelClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updatePopup.dismiss();
    }
}
