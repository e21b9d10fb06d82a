/*
 * Drives MainActivity through Robolectric against the local server on port 18080, started before
 * each test: splash then home, the first-run guide, leaving with two back presses, the update
 * popup and the mobile-data prompt. Time moves two ways: idleFor advances the main looper's clock
 * to fire delayed messages such as the 3 s splash, while settle and waitPopup sleep in real time
 * so background threads can finish and post back. State crosses starts through the app's
 * SharedPreferences, which hold the guide flag, and through NetworkPromptHelper's lastPromptTime,
 * which the tests set by reflection.
 */
package com.baidu.stu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.idl.stu.util.SystemInfo;
import com.baidu.stu.category.CategoryFragment;
import com.baidu.stu.db.ImageDatabase;
import com.baidu.stu.network.NetworkPromptHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Start to the home, the first-run guide, back twice to leave.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        stubserver.StubServer.start(18080);
    }

    /** Runs the main looper while background tasks finish, for up to the given wall time. */
    static void settle(long millis) throws InterruptedException {
        // millis is turned into nanoseconds; nanoTime is used because it does not jump with the
        // wall clock. settle(300) runs about 15 rounds.
        long end = System.nanoTime() + millis * 1000000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs whatever was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void markGuideSeen() {
        Context app = RuntimeEnvironment.getApplication();
        // The key is the version name followed by the version code with nothing between, so name x
        // and code 1 give x1; storing 1 under it lets a start skip the guide, as
        // startShowsSplashThenHome relies on.
        String key = SystemInfo.getVersionName(app, "com.baidu.stu") + SystemInfo.getVersionCode(app, "com.baidu.stu");
        // commit writes synchronously, so the flag is in place before the activity is built.
        app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit().putInt(key, 1).commit();
    }

    private static MainActivity start() throws InterruptedException {
        // setup runs create, start and resume and makes the window visible; the short settle lets
        // the first background work post back.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(300);
        return activity;
    }

    private static Fragment inContainer(MainActivity activity) {
        // The splash and the guide are hosted in R.id.container; null here means neither is shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void startShowsSplashThenHome() throws Exception {
        markGuideSeen();
        MainActivity activity = start();
        // StuApplication.onCreate: database open, InitHandler's message 1 done
        assertNotNull(ImageDatabase.getExistingInstance());
        assertTrue(StuApplication.initialized);
        // splash over the home, no action bar
        assertTrue(inContainer(activity) instanceof HomeFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());

        // Three seconds of looper time end the splash; settle then lets the switch to the home
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle(300);
        // the home: category pages with the camera tab, the bar shown
        assertNull(inContainer(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.container).getVisibility());
        assertTrue(activity.getSupportActionBar().isShowing());
        CategoryFragment home = (CategoryFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.categoryFragment);
        ViewPager pager = (ViewPager) home.getView().findViewById(R.id.categoryPager);
        assertTrue(pager.getAdapter().getCount() >= 1);
        assertEquals(activity.getString(R.string.title_frontpage), pager.getAdapter().getPageTitle(0));
    }

    @Test
    public void guideOnFirstStartOnly() throws Exception {
        // No markGuideSeen here, so this start counts as the first and the guide follows the
        // splash.
        MainActivity first = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle(100);
        assertTrue(inContainer(first) instanceof GuideFragment);
        View guide = inContainer(first).getView();
        assertEquals(3, ((android.view.ViewGroup) guide.findViewById(R.id.ll_indicator_container)).getChildCount());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_content);
        // Jumps to the last of the three pages without smooth scrolling, so the page is in place
        // at once; rl_ok is then looked up inside the pager.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewById(R.id.rl_ok).performClick();
        settle(500);
        assertNull(inContainer(first));
        assertEquals(View.GONE, first.findViewById(R.id.container).getVisibility());

        // the next start goes straight to the home
        MainActivity second = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle(100);
        assertNull(inContainer(second));
        assertEquals(View.GONE, second.findViewById(R.id.container).getVisibility());
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        markGuideSeen();
        MainActivity activity = start();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.backexit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // after 3 s the first press is forgotten
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Clears the toast record so the next assertion sees a new toast, not the one from the
        // first press.
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.backexit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // The third press comes right after the second, inside the window, so the activity
        // finishes.
        assertTrue(activity.isFinishing());
    }

    /** Waits up to 10 s of wall time for the update popup to be shown or closed. */
    private static void waitPopup(MainActivity activity, boolean showing) throws InterruptedException {
        // 500 rounds of 20 ms give about 10 s; on timeout it returns quietly and the caller's
        // assertion fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // updatePopup stays null until a check has built it, so null counts as not yet.
            if (activity.updatePopup != null && activity.updatePopup.isShowing() == showing) {
                return;
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void updatePopupAtStartDownloadsWithProgress() throws Exception {
        markGuideSeen();
        MainActivity activity = start();
        // Focus is reported by hand before the clock is moved past the splash and the popup is
        // awaited.
        activity.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the server offers a newer version than the app's versionCode 1
        waitPopup(activity, true);
        assertTrue(activity.updatePopup.isShowing());
        View content = activity.updatePopup.getContentView();
        String changelog = ((TextView) content.findViewById(R.id.context)).getText().toString();
        // A text other than the default changelog shows the server's answer was used.
        assertFalse(changelog.equals(activity.getString(R.string.start_update_default_changelog)));
        content.findViewById(R.id.cancel).performClick();
        assertFalse(activity.updatePopup.isShowing());

        // Back closes it too
        activity.checkUpdate(activity, new Handler(Looper.getMainLooper()), false);
        waitPopup(activity, true);
        content = activity.updatePopup.getContentView();
        // The Back key goes to the popup's root view, which closes the popup.
        content.findViewById(R.id.root).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.updatePopup.isShowing());

        // ok downloads with progress; the popup closes when the download finishes
        activity.checkUpdate(activity, new Handler(Looper.getMainLooper()), false);
        waitPopup(activity, true);
        content = activity.updatePopup.getContentView();
        content.findViewById(R.id.ok).performClick();
        // Progress replaces the buttons right after ok; at the end the bar stands at 100.
        ProgressBar bar = (ProgressBar) content.findViewById(R.id.progressbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.controllayout).getVisibility());
        waitPopup(activity, false);
        assertFalse(activity.updatePopup.isShowing());
        assertEquals(100, bar.getProgress());
    }

    private static void connect(int type) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected network of the given type, subtype 0, marked available.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast makes the app's connectivity receivers react; idle runs them on the main
        // looper.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static boolean isNetworkPrompt(PopupWindow popup) {
        // The network prompt is told apart by its ok view being an ImageButton.
        return popup != null && popup.isShowing()
                && popup.getContentView().findViewById(R.id.ok) instanceof ImageButton;
    }

    /**
     * Sets when the last network prompt was shown (the helper keeps it for the process, on the
     * wall clock), so a test needs not wait a real minute.
     */
    public static void lastPromptSecondsAgo(long seconds) throws Exception {
        java.lang.reflect.Field last = NetworkPromptHelper.class.getDeclaredField("lastPromptTime");
        last.setAccessible(true);
        // The field is static, hence the null target; 61 gives now minus 61000 ms.
        last.setLong(null, System.currentTimeMillis() - seconds * 1000L);
    }

    @Test
    public void networkPromptOnMobileAtMostOncePerMinute() throws Exception {
        // Pushed an hour back so no earlier prompt time keeps the first prompt from showing.
        lastPromptSecondsAgo(3600);
        markGuideSeen();
        connect(ConnectivityManager.TYPE_MOBILE);
        MainActivity activity = start();
        // the home shows the prompt on mobile data (message 102)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        PopupWindow first = latestPopup();
        assertTrue(isNetworkPrompt(first));
        first.getContentView().findViewById(R.id.ok).performClick();
        assertFalse(first.isShowing());
        // Settles up to 500 times until the update check has built its popup, then closes it.
        for (int i = 0; i < 500 && activity.updatePopup == null; i++) {
            settle(20);
        }
        activity.updatePopup.dismiss();
        activity.onWindowFocusChanged(true);

        // a change within the minute: none; after it: again
        connect(ConnectivityManager.TYPE_MOBILE);
        // The first prompt set lastPromptTime moments ago, so this change shows nothing new.
        assertTrue(latestPopup() == first);
        lastPromptSecondsAgo(59);
        connect(ConnectivityManager.TYPE_MOBILE);
        assertTrue(latestPopup() == first);
        // 59 s is still inside the minute and 61 s past it, so only this change brings a new
        // prompt.
        lastPromptSecondsAgo(61);
        connect(ConnectivityManager.TYPE_MOBILE);
        assertTrue(latestPopup() != first && isNetworkPrompt(latestPopup()));
        latestPopup().dismiss();

        // Wi-Fi, or the reminder off: none
        lastPromptSecondsAgo(3600);
        PopupWindow before = latestPopup();
        // Wi-Fi brings no prompt even with the last one an hour back.
        connect(ConnectivityManager.TYPE_WIFI);
        assertTrue(latestPopup() == before);
        NetworkPromptHelper.setRemindEnabled(activity, false);
        try {
            connect(ConnectivityManager.TYPE_MOBILE);
            assertTrue(latestPopup() == before);
        } finally {
            // Restored in finally so the setting is back on even when the assertion fails.
            NetworkPromptHelper.setRemindEnabled(activity, true);
        }
    }
}
