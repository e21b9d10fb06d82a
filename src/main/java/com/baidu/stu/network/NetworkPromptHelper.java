/*
 * Decides whether to warn the user that they are on mobile data and, if so, builds a popup. The
 * popup is shown at most once per minute. A remind flag stored under SettingKeys.SETTING_KEY is
 * read from SharedPreferences into a static cache: 0 means enabled and 1 disabled.
 * createNetworkPrompt returns null or an unshown PopupWindow whose OK button dismisses it.
 */
package com.baidu.stu.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.baidu.stu.R;
import com.baidu.stu.anim.SettingKeys;

public class NetworkPromptHelper {
    /**
     * -1 means not yet loaded; 0 and 1 are the enabled and disabled values written by
     * setRemindEnabled.
     */
    private static int remindState = -1;

    private static String remindKey = "flow_remind";

    /**
     * Creation time in ms of the last popup, shared by all callers. Its starting value of 0 lets
     * the first prompt through.
     */
    private static long lastPromptTime = 0;

    public static void loadRemindState(Context context) {
        remindState = readRemindState(context);
    }

    public static void setRemindEnabled(Context context, boolean isEnable) {
        int state = isEnable ? 0 : 1;
        // The cache is updated only if the commit succeeds, so it never disagrees with storage.
        if (saveRemindState(context, state)) {
            remindState = state;
        }
    }

    private static boolean saveRemindState(Context context, int state) {
        SharedPreferences preferences =
                context.getSharedPreferences(SettingKeys.SETTING_KEY, Context.MODE_APPEND);
        // commit writes synchronously and reports whether the write succeeded.
        return preferences.edit().putInt(remindKey, state).commit();
    }

    public static PopupWindow createNetworkPrompt(Context context, boolean isEnable) {
        PopupWindow window = null;
        // Returns null when reminders are off or the active network is not a connected or
        // connecting mobile network.
        if (!isRemindEnabled(context) || !isMobileConnected(context)) {
            return window;
        }

        long now = System.currentTimeMillis();
        // Returns null when isEnable is false or 60000 ms or less have passed. For example, a call
        // 45 s after the last prompt gives 45000, which is not greater than 60000, so the result
        // is null; at 61 s a popup is built.
        if (isEnable && (now - lastPromptTime) > (60 * 1000)) {
            View view = LayoutInflater.from(context).inflate(R.layout.popup_network_prompt, null);
            window = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
            ImageButton ok = (ImageButton) view.findViewById(R.id.ok);
            ok.setOnClickListener(new PopupDismissListener(window));
            // The throttle clock starts when the popup is created, whether or not the caller shows
            // it.
            lastPromptTime = System.currentTimeMillis();
        }
        return window;
    }

    public static boolean isRemindEnabled(Context context) {
        if (remindState == -1) {
            remindState = readRemindState(context);
        }

        // Any stored value other than 0 counts as disabled.
        return (remindState == 0);
    }

    public static boolean isMobileConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.isConnectedOrConnecting())
                && MobileNetworkChecker.isMobileNetwork(info);
    }

    private static int readRemindState(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences(SettingKeys.SETTING_KEY, Context.MODE_APPEND);
        // With nothing stored the default is 0, so reminders start out enabled.
        return preferences.getInt(remindKey, 0);
    }
}
