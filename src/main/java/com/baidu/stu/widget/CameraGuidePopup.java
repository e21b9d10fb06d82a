package com.baidu.stu.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.baidu.stu.anim.CameraGuide;
import com.baidu.stu.camera.CameraGuideOperationView;
import com.baidu.stu.camera.GuideOperationCallback;

/**
 * The camera guide bar (prompt and close) shown as a popup at the bottom of an activity.
 */
public class CameraGuidePopup {

    /**
     * Shows the bar and returns its popup, which the caller dismisses when it pauses. With
     * focusable the popup takes the touch and key focus, so Back closes it. Tapping the prompt
     * closes it; tapping close also stops the camera guide from showing again.
     */
    public static PopupWindow showPopup(final Activity activity, boolean focusable) {
        CameraGuideOperationView view = new CameraGuideOperationView(activity);
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        view.setOperationCallbck(new GuideOperationCallback() {
            @Override
            public void onPromptClick() {
                popup.dismiss();
            }

            @Override
            public void onCloseClick() {
                CameraGuide.setShowCameraGuide(activity, false);
                popup.dismiss();
            }
        });
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return popup;
    }
}
