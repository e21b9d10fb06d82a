/*
 * Hosts a web page in a screen whose URL comes from the launching intent's "url" extra, shown in a
 * GoodShowWebView built in code and placed in a frame container. Image buttons for refresh,
 * forward and back go through onClick to the web view's navigation. The action-bar menu opens
 * settings, about and feedback screens, or treats the home arrow as back. Between onResume and
 * onPause the activity is registered with ListenerHub as a PopupCallback, and showPopup shows a
 * popup only while the window has focus, a flag kept up to date by onWindowFocusChanged.
 */
package com.baidu.stu.webview;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.baidu.idl.stu.b.Logger;
import com.baidu.stu.R;
import com.baidu.stu.b.StatsLogger;
import com.baidu.stu.d.ListenerHub;
import com.baidu.stu.d.PopupCallback;
import com.baidu.stu.d.PopupFactory;
import com.baidu.stu.setting.SettingsActions;

public class GoodShowActivity extends ActionBarActivity implements
		PopupCallback, View.OnClickListener {
	private String url;
	GoodShowWebView webView;
	private FrameLayout webViewContainer;
	private ImageView refreshButton;
	private ImageView forwardButton;
	ImageView backButton;
	ActionBar actionBar;

	private boolean windowFocused;

	@Override
	public void showPopup(int inputType) {
		// windowFocused holds the last value passed to onWindowFocusChanged, so a call that
		// arrives while the window lacks focus shows nothing; inputType is not consulted here.
		if (windowFocused) {
			PopupWindow popup = PopupFactory.createPopup(this,
					true);
			// The factory can return null, and then nothing is shown.
			if (popup != null) {
				popup.showAtLocation(getWindow().getDecorView(), Gravity.TOP,
						0, 0);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			webView.reload();
			break;
		case R.id.forward:
			if (webView.canGoForward()) {
				webView.goForward();
			}
			break;
		case R.id.backward:
			// The back button starts disabled in onCreate, and this class only ever disables it:
			// once a step back leaves no more history, it is switched off.
			if (webView.canGoBack()) {
				webView.goBack();
			}
			if (!webView.canGoBack()) {
				backButton.setEnabled(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the intent has no "url" extra this is null, and null is passed unchanged to loadUrl
		// below.
		url = getIntent().getStringExtra("url");
		setContentView(R.layout.activity_webview);
		actionBar = getSupportActionBar();
		// show the custom view in the action bar
		int w = actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM; 
        actionBar.setDisplayOptions(w); 
		actionBar.setDisplayHomeAsUpEnabled(true);
		refreshButton = (ImageView) findViewById(R.id.refresh);
		refreshButton.setOnClickListener(this);

		forwardButton = (ImageView) findViewById(R.id.forward);
		forwardButton.setOnClickListener(this);

		backButton = (ImageView) findViewById(R.id.backward);
		backButton.setOnClickListener(this);
		backButton.setEnabled(false);

		webViewContainer = (FrameLayout) findViewById(R.id.webviewcontainer);
		// The web view is created in code and added to the container from the layout; both clients
		// below are given this activity.
		webView = new GoodShowWebView(this);
		webViewContainer.addView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSaveFormData(false);

		webView.setWebViewClient(new GoodShowWebViewClient(this));
		webView.setWebChromeClient(new GoodShowChromeClient(this));
		webView.loadUrl(url);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled = true;
		switch (item.getItemId()) {
		case R.id.action_settings:
			SettingsActions.openSettings(this);
			break;
		case R.id.action_about:
			SettingsActions.openAbout(this);
			break;
		case R.id.action_feedback:
			SettingsActions.openFeedback(this);
			break;
		// The up arrow, enabled in onCreate, acts like back and also records a "goods" stats
		// event.
		case android.R.id.home:
			onBackPressed();
			StatsLogger.onEvent(getApplicationContext(), "goods");
			break;
		default:
			// Items not handled above go to the framework, whose answer becomes the return value.
			isHandled = super.onOptionsItemSelected(item);
			break;
		}
		return isHandled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsLogger.onPause(this);
		// Removing here pairs with the add in onResume, so this activity is registered with the
		// hub only while it is resumed.
		ListenerHub.getInstance().removeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsLogger.onResume(this);
		ListenerHub.getInstance().addListener(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Logger.log();
		windowFocused = hasFocus;
	}

}
