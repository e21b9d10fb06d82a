/*
 * Drives the web page activity under Robolectric: it builds the activity with a url extra, then
 * plays page events through the shadow WebView's clients. It checks that the back control, the
 * action bar title and the refresh button follow those events, and that a new intent loads the new
 * page. It ends by faking a switch to mobile data and expects a popup prompt over the page.
 */
package com.baidu.stu.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.PopupWindow;

import com.baidu.stu.MainActivityTest;
import com.baidu.stu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;


/**
 * The web page screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * The activity takes its page address from the "url" extra; each call builds a new intent, so
     * newIntent gets one of its own.
     */
    private static Intent page(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
    }

    @Test
    public void loadsBackRefreshTitleAndNewIntent() throws Exception {
        ActivityController<WebViewActivity> controller =
                Robolectric.buildActivity(WebViewActivity.class, page("http://127.0.0.1:18080/a")).setup();
        WebViewActivity activity = controller.get();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("http://127.0.0.1:18080/a", web.getLastLoadedUrl());
        assertFalse(activity.backLayout.isEnabled());

        // a second page: back turns on and goes back; the title comes from the page
        web.setCanGoBack(true);
        // setCanGoBack runs before onPageFinished, so the finished page already has history and
        // back can turn on.
        web.getWebViewClient().onPageFinished(activity.webView, "http://127.0.0.1:18080/b");
        assertTrue(activity.backLayout.isEnabled() && activity.backButton.isEnabled());
        web.getWebChromeClient().onReceivedTitle(activity.webView, "Page B");
        assertEquals("Page B", activity.getSupportActionBar().getTitle().toString());
        activity.backLayout.performClick();
        // The shadow starts counting at zero, so one click on the back layout should give exactly
        // one goBack.
        assertEquals(1, web.getGoBackInvocations());
        activity.findViewById(R.id.rl_refresh).performClick();
        assertEquals(1, web.getReloadInvocations());

        // a new url replaces the page, back off again
        controller.newIntent(page("http://127.0.0.1:18080/c"));
        assertEquals("http://127.0.0.1:18080/c", shadowOf(activity.webView).getLastLoadedUrl());
        assertFalse(activity.backLayout.isEnabled());

        // on mobile data the prompt shows over the page
        MainActivityTest.lastPromptSecondsAgo(3600);
        // The last prompt is set an hour back and the window gets focus before the network change
        // is broadcast, which is the state this test expects to show the prompt.
        activity.onWindowFocusChanged(true);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper runs the queued broadcast, so the popup exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(prompt != null && prompt.isShowing());
    }
}
