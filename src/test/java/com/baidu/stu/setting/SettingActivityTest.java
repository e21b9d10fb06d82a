/*
 * Checks the settings screen and the about screen under Robolectric, with StubServer started on
 * port 18080 before each test for the version check and the download. The cache test writes files
 * into the app cache folder and compares CacheManager's size with the label on screen. The
 * reminder test flips the mobile-data preference and restores it in finally. The version test goes
 * from the update button through the popup to a finished download, then checks that the download
 * receiver is unregistered after success and after the screen is destroyed. The local waitFor
 * pumps the main looper between polls so results posted from background threads are delivered.
 */
package com.baidu.stu.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.idl.stu.cache.CacheManager;
import com.baidu.stu.R;
import com.baidu.stu.network.NetworkPromptHelper;
import com.baidu.stu.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The settings screen (cache, mobile data reminder, update) and the about screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        stubserver.StubServer.start(18080);
    }

    /**
     * Polls up to 500 times, sleeping 20 ms between rounds (about 10 s), and idles the main looper
     * each round. It never fails on timeout, so the caller's next assertion reports it. One last
     * idle runs whatever the final poll left queued.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Overwrites the file with the given number of zero bytes. It creates missing parent folders
     * first, so nested paths such as img/b work.
     */
    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }

    private static String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cacheSizeShownAndCleared() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CacheManager cache = CacheManager.getInstance(app);
        // whole MB rounded up, sub-folders counted
        cache.clear();
        // Sizes are whole megabytes rounded up. 1 byte reads 1. Overwriting the same file with
        // exactly 1048576 bytes still reads 1. Adding 524288 bytes in img/b makes 1.5 MB, which
        // reads 2.
        assertEquals(0, cache.getCacheSize());
        write(new File(app.getCacheDir(), "a"), 1);
        assertEquals(1, cache.getCacheSize());
        write(new File(app.getCacheDir(), "a"), 1024 * 1024);
        assertEquals(1, cache.getCacheSize());
        write(new File(app.getCacheDir(), "img/b"), 512 * 1024);
        assertEquals(2, cache.getCacheSize());

        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("2M", text(activity, R.id.tv_cache_num));
        activity.findViewById(R.id.ib_cache_clean).performClick();
        // The label drops to 0M right after the click, while the files are deleted in the
        // background. That is why the test waits on getCacheSize before checking that the cache
        // folder itself still exists.
        assertEquals("0M", text(activity, R.id.tv_cache_num));
        waitFor(() -> cache.getCacheSize() == 0);
        assertTrue(app.getCacheDir().isDirectory());
        assertEquals("0M", text(Robolectric.setupActivity(SettingActivity.class), R.id.tv_cache_num));
    }

    @Test
    public void mobileDataReminderKeptAcrossStarts() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        ImageButton remind = (ImageButton) activity.findViewById(R.id.ib_net_remind);
        // getCreatedFromResId tells which drawable the button background was inflated from, and
        // that drawable is the only visible sign of the on or off state.
        assertEquals(R.drawable.setting_net_remind_on, shadowOf(remind.getBackground()).getCreatedFromResId());
        remind.performClick();
        // The finally block turns the reminder back on, so the stored preference does not leak
        // into later tests even when an assertion fails.
        try {
            // Turning the reminder off stores 1 under flow_remind in the setting preferences. A
            // newly built screen reads it back and shows the off drawable, and while reminding is
            // off createNetworkPrompt returns null.
            assertEquals(1, activity.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("flow_remind", 0));
            SettingActivity again = Robolectric.setupActivity(SettingActivity.class);
            ImageButton remindAgain = (ImageButton) again.findViewById(R.id.ib_net_remind);
            assertEquals(R.drawable.setting_net_remind_off, shadowOf(remindAgain.getBackground()).getCreatedFromResId());
            assertFalse(NetworkPromptHelper.isRemindEnabled(again));
            assertEquals(null, NetworkPromptHelper.createNetworkPrompt(again, true));
        } finally {
            NetworkPromptHelper.setRemindEnabled(activity, true);
        }
    }

    @Test
    public void versionReminderDownloadsWithProgress() throws Exception {
        final SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        final View update = activity.findViewById(R.id.ib_version_remind);
        // The update button only becomes visible after the version check answers from the server,
        // off the main thread.
        waitFor(() -> update.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.setting_version_remind_update), text(activity, R.id.tv_version_remind));
        update.performClick();
        assertTrue(activity.updatePopup.isShowing());
        activity.updatePopup.getContentView().findViewById(R.id.ok).performClick();
        assertEquals(activity.getString(R.string.setting_version_remind_updating), text(activity, R.id.tv_version_remind));
        // The popup closes once the download has finished. By then the bar reads 100, the label
        // reads success, and no registered receiver may still be this screen's downloadReceiver.
        waitFor(() -> !activity.updatePopup.isShowing());
        assertEquals(100, activity.updateProgressBar.getProgress());
        assertEquals(activity.getString(R.string.setting_version_remind_update_success), text(activity, R.id.tv_version_remind));
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        for (ShadowApplication.Wrapper w : shadowApp.getRegisteredReceivers()) {
            assertTrue(w.broadcastReceiver != activity.downloadReceiver);
        }

        // leaving the screen while a download runs releases its receiver with the screen
        org.robolectric.android.controller.ActivityController<SettingActivity> leaving =
                Robolectric.buildActivity(SettingActivity.class).setup();
        final View again = leaving.get().findViewById(R.id.ib_version_remind);
        waitFor(() -> again.getVisibility() == View.VISIBLE);
        again.performClick();
        leaving.get().updatePopup.getContentView().findViewById(R.id.ok).performClick();
        // Destroying the screen while its download runs must unregister the receiver too. get()
        // still returns the destroyed instance, so its receiver can be compared.
        leaving.pause().stop().destroy();
        for (ShadowApplication.Wrapper w : shadowApp.getRegisteredReceivers()) {
            assertTrue(w.broadcastReceiver != leaving.get().downloadReceiver);
        }

        // an app as new as the server's newest: no update offered
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 2;
        // After versionCode is raised to 2, a new screen offers no update. The wait is on the
        // label text because the button stays INVISIBLE (not GONE) the whole time, so its
        // visibility never changes.
        SettingActivity newest = Robolectric.setupActivity(SettingActivity.class);
        waitFor(() -> text(newest, R.id.tv_version_remind).length() > 0);
        assertEquals(View.INVISIBLE, newest.findViewById(R.id.ib_version_remind).getVisibility());
        assertEquals(newest.getString(R.string.setting_version_remind_no_update), text(newest, R.id.tv_version_remind));
    }

    @Test
    public void aboutShowsVersionAndFollowOpensWebView() {
        // The about screen keeps only the first two dot-separated parts of versionName, so 2.3.41
        // is shown as Version 2.3.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.baidu.stu").versionName = "2.3.41";
        AboutUsActivity activity = Robolectric.setupActivity(AboutUsActivity.class);
        assertEquals("Version 2.3",
                ((TextView) activity.findViewById(R.id.version)).getText().toString());
        activity.findViewById(R.id.follow).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("http"));
    }
}
