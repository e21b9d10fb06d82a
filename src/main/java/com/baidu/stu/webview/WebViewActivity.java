/*
 * Shows one web page in a freshly built web view and offers back and refresh controls. onCreate
 * binds the views and the action bar, then hands the launching intent to loadIntent. onNewIntent
 * uses the same path, so each new intent replaces the web view rather than navigating inside it.
 * The two client classes read this activity's package-private fields to keep the title and the
 * back controls in step. A network listener is registered only between onResume and onPause.
 */
package com.baidu.stu.webview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.stu.BaseActivity;
import com.baidu.stu.R;
import com.baidu.stu.network.NetworkChangeListener;
import com.baidu.stu.network.NetworkChangeNotifier;
import com.baidu.stu.network.NetworkPromptHelper;

public class WebViewActivity extends BaseActivity implements NetworkChangeListener {

    /**
     * These are package-private so that the web view clients can enable and disable them; all
     * three always share one enabled state.
     */
    ImageButton backButton;
    TextView backTextView;
    RelativeLayout backLayout;
    private RelativeLayout refreshLayout;
    private FrameLayout webContainer;

    /**
     * Replaced on every loadIntent, and read by the clients, so it always refers to the view
     * currently in the container.
     */
    ContentWebView webView;

    private String url;
    ActionBar actionBar;

    /**
     * Holds the latest onWindowFocusChanged value; it starts false, so no network prompt appears
     * until the window first gains focus.
     */
    private boolean hasWindowFocus;

    /**
     * Needs the views and the action bar that onCreate binds. The back controls start disabled
     * because the new web view has no history yet, and the clients enable them once it does.
     */
    private void loadIntent(Intent intent) {
        backButton.setEnabled(false);
        backTextView.setEnabled(false);
        backLayout.setEnabled(false);
        // The old view is detached from the container and destroyed here; the view destroyed in
        // onDestroy is the latest one.
        webContainer.removeAllViews();
        if (webView != null) {
            webView.destroy();
        }
        actionBar.setTitle("");
        // The address comes from the "url" extra; a missing extra yields null, which is passed
        // straight to loadUrl.
        url = intent.getStringExtra("url");
        webView = new ContentWebView(this);
        webContainer.addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        // These run after JavaScript is enabled, so that no object stays registered under any of
        // these three names.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // The clients are attached before loadUrl so that the first page's start, title and finish
        // callbacks reach them.
        webView.setWebViewClient(new PageStateWebViewClient(this));
        webView.setWebChromeClient(new TitleWebChromeClient(this));
        webView.loadUrl(url);
    }

    @Override
    public void onNetworkTypeChanged(int type) {
        // Only a focused window gets the prompt; the helper may return null, and then nothing is
        // shown.
        if (hasWindowFocus) {
            PopupWindow pw = NetworkPromptHelper.createNetworkPrompt(this, true);
            if (pw != null) {
                pw.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
            }
        }
    }

    @Override
    protected int getMenuResId() {
        return -1;
    }

    @Override
    public void onClick(View v) {
        // Checks again right after going back and disables the controls when no history remains;
        // enabling them is left to the clients.
        if (v == backLayout) {
            if (webView.canGoBack()) {
                webView.goBack();
            }

            if (!webView.canGoBack()) {
                backButton.setEnabled(false);
                backTextView.setEnabled(false);
                backLayout.setEnabled(false);
            }
        }
        if (v == refreshLayout) {
            webView.reload();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        backButton = findView(R.id.ib_backward);
        backTextView = findView(R.id.tv_backward);
        backLayout = findView(R.id.rl_backward);
        refreshLayout = findView(R.id.rl_refresh);
        webContainer = (FrameLayout) findViewById(R.id.fl_webview_container);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);

        backLayout.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);

        loadIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webContainer.removeAllViews();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntent(intent);
    }

    @Override
    protected String getPreferenceKey() {
        return "webview";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so network changes reach this activity only while it is resumed.
        NetworkChangeNotifier.getInstance().removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkChangeNotifier.getInstance().addListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hasWindowFocus = hasFocus;
    }
}
