/*
 * Keeps the activity's three back controls enabled exactly when its web view has history to go
 * back to, checking again at both the start and the end of every page load.
 */
package com.baidu.stu.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageStateWebViewClient extends WebViewClient {

    /**
     * Reads the activity's package-private web view and back controls directly, so the activity
     * must bind them before any page event arrives.
     */
    final WebViewActivity activity;

    PageStateWebViewClient(WebViewActivity webViewActivity) {
        super();
        this.activity = webViewActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (activity.webView.canGoBack()) {
            activity.backButton.setEnabled(true);
            activity.backTextView.setEnabled(true);
            activity.backLayout.setEnabled(true);
        } else {
            activity.backButton.setEnabled(false);
            activity.backTextView.setEnabled(false);
            activity.backLayout.setEnabled(false);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Same check as onPageFinished, so the three controls always end up in one shared state.
        if (activity.webView.canGoBack()) {
            activity.backButton.setEnabled(true);
            activity.backTextView.setEnabled(true);
            activity.backLayout.setEnabled(true);
        } else {
            activity.backButton.setEnabled(false);
            activity.backTextView.setEnabled(false);
            activity.backLayout.setEnabled(false);
        }
    }

}
