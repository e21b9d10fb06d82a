/*
 * Shows the about screen. onCreate reads the version name for a fixed package string, shortens it
 * and prints it after a localized title. It also wires the follow button so a tap opens a web page
 * in WebViewActivity. The activity is its own click listener, and the home menu item acts like
 * back.
 */
package com.baidu.stu.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.idl.stu.util.SystemInfo;
import com.baidu.stu.BaseActivity;
import com.baidu.stu.R;
import com.baidu.stu.webview.WebViewActivity;

public class AboutUsActivity extends BaseActivity {
	private TextView versionText;
	private ImageButton followButton;

	// Cuts the version name down to its first two dot-separated parts.
	private static String trimVersionName(String versionName) {
		String trimmed = null;
		if (null != versionName) {
			trimmed = versionName;
			// dotCount starts at -1 because the loop body runs once before any dot is searched
			// for; after the loop it equals the number of dots found.
			int dotCount = -1;
			int previousDot = -1;
			int newDotPos = 0;
			do {
				// When the second dot has just been found, its position is kept as the cut point.
				if (2 == ++dotCount) {
					previousDot = newDotPos;
				}
				// Each search starts one past the last hit, so the same dot is never counted
				// twice.
				newDotPos = trimmed.indexOf('.', ++newDotPos);
			}
			while (-1 != newDotPos);
			if (dotCount > 1 && -1 != previousDot) {
				trimmed = trimmed.substring(0, previousDot);
			}
		}
		return trimmed;
	}

	@Override
	protected int getMenuResId() {
		return -1;
	}

	@Override
	public void onClick(View view) {
		// Only taps on the follow button do anything; the web page opens with REORDER_TO_FRONT so
		// an existing WebViewActivity is reused.
		if (R.id.follow == view.getId()) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("url", "http://weibo.com/u/0000000000");
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		// The version is looked up under a fixed package string rather than getPackageName().
		String versionName = trimVersionName(SystemInfo.getVersionName(
                getApplicationContext(),
				"com.baidu.stu"));
		this.versionText = (TextView)findViewById(R.id.version);
		this.versionText.setText(getResources().getString(R.string.title_version) + versionName);
		this.followButton = (ImageButton)findViewById(R.id.follow);
		this.followButton.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		// The action-bar home button behaves like the back key and is reported as handled; every
		// other item goes to the base class.
		case android.R.id.home:
			onBackPressed();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	protected String getPreferenceKey() {
		return "AboutUs";
	}
}
