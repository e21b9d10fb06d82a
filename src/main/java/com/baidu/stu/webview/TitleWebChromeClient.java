/*
 * Copies each page title the web view reports into the activity's action bar and, in the same
 * callback, syncs the back controls again with whether the web view can go back.
 */
package com.baidu.stu.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TitleWebChromeClient extends WebChromeClient {

    final WebViewActivity activity;

    TitleWebChromeClient(WebViewActivity webViewActivity) {
        super();
        this.activity = webViewActivity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.actionBar.setTitle(title);

        // Same back-control sync as the page client.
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
