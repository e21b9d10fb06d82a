/*
 * Click handler that dismisses the popup it was built with; NetworkPromptHelper attaches it to the
 * prompt's OK button.
 */
package com.baidu.stu.network;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {
    private final PopupWindow popupWindow;

    PopupDismissListener(PopupWindow popup) {
        popupWindow = popup;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
