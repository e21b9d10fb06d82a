package com.baidu.stu.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view that WebViewActivity builds for each url it is given.
 */
public class ContentWebView extends WebView {

    public ContentWebView(Context context) {
        super(context);
    }
}
