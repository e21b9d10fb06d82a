/*
 * Dismisses the update popup when the back key goes down on its root view. Returning false leaves
 * the event unconsumed, so later handlers still receive it.
 */
package com.baidu.stu.setting;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener {
    final SettingActivity activity;

    PopupKeyListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                activity.updatePopup.dismiss();
            }
        }
        return false;
    }
}
