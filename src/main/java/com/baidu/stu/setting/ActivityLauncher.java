/*
 * Static shortcuts that start the feedback, about and settings screens from a given Context, each
 * with a plain intent carrying no flags or extras.
 */
package com.baidu.stu.setting;

import android.content.Context;
import android.content.Intent;

import com.baidu.stu.feedback.FeedbackActivity;

public class ActivityLauncher {
	public static void openFeedback(Context context) {
		Intent intent = new Intent(context, FeedbackActivity.class);
		context.startActivity(intent);
	}

	public static void openAboutUs(Context context) {
		Intent intent = new Intent(context, AboutUsActivity.class);
		context.startActivity(intent);
	}

	public static void openSettings(Context context) {
		Intent intent = new Intent(context, SettingActivity.class);
		context.startActivity(intent);
	}
}
