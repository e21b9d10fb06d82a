/*
 * Runs the settings screen. onCreate binds the cache, network-remind and version rows and fills
 * them from CacheManager and NetworkPromptHelper, and each onResume starts an update check. The
 * check's callback posts message 1 to VersionRemindHandler, which shows or hides the update
 * button. Tapping that button opens a full-screen popup whose OK button starts the download and
 * registers DownloadReceiver. The package-private fields are the state these helper classes read
 * and change directly.
 */
package com.baidu.stu.setting;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.clientupdate.StatsClient;
import com.baidu.clientupdate.model.UpdateInfo;
import com.baidu.idl.stu.cache.CacheManager;
import com.baidu.stu.BaseActivity;
import com.baidu.stu.R;
import com.baidu.stu.network.NetworkPromptHelper;

public class SettingActivity extends BaseActivity {
	TextView cacheSizeText;
	ImageButton cacheCleanButton;
	TextView versionRemindText;
	ImageButton versionRemindButton;
	PopupWindow updatePopup;
	ProgressBar updateProgressBar;

	private boolean netRemindOn;
	private ImageButton netRemindButton;
	UpdateInfo updateInfo;

	/**
	 * Set while a check is pending; UpdateCheckCallback clears it in each of its callbacks.
	 */
	boolean checkingUpdate = false;
	boolean windowFocused = false;

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
	 * messages posted from the update callback are handled on that thread.
	 */
	Handler handler = new VersionRemindHandler(this);

	/**
	 * One receiver instance serves the activity's whole life, so register and unregister calls
	 * always name the same object.
	 */
	final BroadcastReceiver downloadReceiver = new DownloadReceiver(this);

	private void checkUpdate() {
		// A resume while a check is pending starts nothing. updateInfo is cleared first so an
		// error result leaves it null rather than stale.
		if (!this.checkingUpdate) {
			this.checkingUpdate = true;
			this.updateInfo = null;
            StatsClient.getInstance(getApplicationContext())
                    .checkUpdate(new UpdateCheckCallback(this));
		}
	}

	private void refreshSettings() {
		long cacheSize = CacheManager.getInstance(
                getApplicationContext()).getCacheSize();
		// The size is shown as whole units with an M suffix: 12 gives "12M".
		cacheSizeText.setText(String.format("%dM", cacheSize));

		// Only a positive size enables the clean button. With zero it is drawn as disabled and no
		// listener is attached here.
		if (cacheSize > 0) {
			cacheCleanButton.setBackgroundResource(R.drawable.setting_cache_clean_enable);
			cacheCleanButton.setOnClickListener(this);
		} else {
			cacheCleanButton.setBackgroundResource(R.drawable.setting_cache_clean_disable);
		}

		// The remind state is cached in a field so onClick can toggle it without reading
		// preferences again.
		netRemindOn = NetworkPromptHelper.isRemindEnabled(getApplicationContext());
		netRemindButton.setOnClickListener(this);
		if (netRemindOn) {
			netRemindButton.setBackgroundResource(R.drawable.setting_net_remind_on);
		}
		else {
			netRemindButton.setBackgroundResource(R.drawable.setting_net_remind_off);
		}

		versionRemindButton.setOnClickListener(this);
	}

	@Override
	protected int getMenuResId() {
		return -1;
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by identity, since the activity listens to all three.
		if (v == cacheCleanButton) {
			new CacheClearTask(this).execute();
		} else if (v == netRemindButton) {
			// Each tap flips the flag, saves it through NetworkPromptHelper and redraws the button
			// to match.
			netRemindOn = !netRemindOn;
			NetworkPromptHelper.setRemindEnabled(getApplicationContext(), netRemindOn);
			if (netRemindOn) {
				netRemindButton.setBackgroundResource(R.drawable.setting_net_remind_on);
			}
			else {
				netRemindButton.setBackgroundResource(R.drawable.setting_net_remind_off);
			}
		}
		else if (v == versionRemindButton) {
			showUpdatePopup();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		cacheSizeText = findView(R.id.tv_cache_num);
		cacheCleanButton = findView(R.id.ib_cache_clean);
		netRemindButton = findView(R.id.ib_net_remind);
		versionRemindText = findView(R.id.tv_version_remind);
		versionRemindButton = findView(R.id.ib_version_remind);
		refreshSettings();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checking on every resume keeps the version row current after returning to the screen.
		checkUpdate();
	}

	@Override
	protected void onDestroy() {
		// A download still running keeps its receiver registered; it is released with the screen.
		try {
			unregisterReceiver(downloadReceiver);
		} catch (IllegalArgumentException e) {
			// not registered: no download was started, or it has ended
		}
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// DownloadReceiver reads this to show the failure toast only while this window, or the
		// update popup that takes its focus, has focus.
		this.windowFocused = hasFocus;
	}

	@Override
	protected String getPreferenceKey() {
		return "SysConfig";
	}

	public void showUpdatePopup() {
		// A new popup and progress bar replace the previous ones on each call, and the helper
		// classes act on whichever was created last.
		View popView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.popup_appupdate_prompt, null);

		RelativeLayout root = (RelativeLayout) popView.findViewById(R.id.root);
		TextView changelogText = (TextView) popView.findViewById(R.id.context);
		LinearLayout controlLayout = (LinearLayout) popView.findViewById(R.id.controllayout);
		Button okButton = (Button) popView.findViewById(R.id.ok);
		Button cancelButton = (Button) popView.findViewById(R.id.cancel);
		updateProgressBar = (ProgressBar) popView.findViewById(R.id.progressbar);

		// The popup fills the window and is created focusable.
		updatePopup = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// Without info or a changelog, the text view keeps the layout's own text.
		if (updateInfo != null && !TextUtils.isEmpty(updateInfo.changelog)) {
			changelogText.setText(updateInfo.changelog);
		}
		okButton.setOnClickListener(new UpdateClickListener(this, controlLayout));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		root.setOnKeyListener(new PopupKeyListener(this));
		// Anchored at the top of the decor view, the popup covers the whole screen.
		updatePopup.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
	}
}
