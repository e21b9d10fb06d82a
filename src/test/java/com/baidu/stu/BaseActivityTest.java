/*
 * Uses AboutUsActivity as a sample screen and presses each action-bar entry by hand with
 * RoboMenuItem, then checks the intent it started, the result it handled or the popup it showed.
 * Gallery picks are answered through the Gallery provider below, registered under the stu.gallery
 * authority, so a content URI maps to any file path the test chooses. The camera part also builds
 * a MainActivity to see the camera intent turn its pager back to the first page.
 */
package com.baidu.stu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.stu.setting.AboutUsActivity;
import com.baidu.stu.setting.SettingActivity;
import com.baidu.stu.slideshow.SlideShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The action-bar menu that BaseActivity gives every screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** The gallery's answer: one row whose _data is the path in the uri's last segment. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[] {Uri.decode(uri.getLastPathSegment())});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void menuOpensGallerySlideshowCameraShareAndMore() throws Exception {
        // Registered before any pick result arrives, so the picked URIs below resolve through it.
        Robolectric.setupContentProvider(Gallery.class, "stu.gallery");
        AboutUsActivity activity = Robolectric.setupActivity(AboutUsActivity.class);
        ShadowActivity shadow = shadowOf(activity);

        // gallery: a pick that is no file shows the error, a picked file opens the slideshow on it
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_gallery));
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // 100 is the request code of the gallery pick; receiveResult hands it back with the
        // result.
        assertEquals(100, pick.requestCode);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://stu.gallery/" + Uri.encode("/no/such.jpg"))));
        assertEquals(activity.getString(R.string.gallery_file_error), ShadowToast.getTextOfLatestToast());
        // Three bytes are no real JPEG, yet the pick below is accepted and opens the slideshow.
        File picture = new File(activity.getCacheDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[] {1, 2, 3});
        out.close();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://stu.gallery/" + Uri.encode(picture.getPath()))));
        Intent slideshow = shadow.getNextStartedActivity();
        assertEquals(SlideShowActivity.class.getName(), slideshow.getComponent().getClassName());
        assertTrue(slideshow.getBooleanExtra("isCheckDataHolder", false));
        // The pick is recorded in the static ResultHolder, at the entry resultIndex points to.
        assertEquals(picture.getPath(), ResultHolder.detectResults.get(ResultHolder.resultIndex).filePath);

        // camera: back to the home's camera tab
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_camera));
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), camera.getComponent().getClassName());
        assertTrue(camera.getBooleanExtra("camera", false));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Moves the looper clock past the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewPager pager = (ViewPager) home.get().findViewById(R.id.categoryPager);
        // Waits until the pager has at least two pages; with one, setCurrentItem(1) would clamp to
        // 0 and the check below would pass without the camera intent.
        for (int i = 0; i < 500 && pager.getAdapter().getCount() < 2; i++) {
            MainActivityTest.settle(20);
        }
        pager.setCurrentItem(1);
        // newIntent hands the camera intent to the already running home, which turns the pager
        // back to page 0.
        home.newIntent(camera);
        assertEquals(0, pager.getCurrentItem());

        // the home's own gallery pick opens the slideshow too
        home.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_gallery));
        ShadowActivity homeShadow = shadowOf(home.get());
        homeShadow.receiveResult(homeShadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://stu.gallery/" + Uri.encode(picture.getPath()))));
        assertEquals(SlideShowActivity.class.getName(),
                homeShadow.getNextStartedActivity().getComponent().getClassName());

        // share: a screenshot sent with ACTION_SEND
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent chooser = shadow.getNextStartedActivity();
        // The started intent is a chooser; the ACTION_SEND it wraps sits in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // more: the popup's rows open settings, feedback and about
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_more));
        // The application's shadow keeps the most recently shown PopupWindow, here the more menu.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(more.isShowing());
        more.getContentView().findViewById(R.id.rl_settings).performClick();
        // Runs what the click posted before checking that the popup closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!more.isShowing());
        assertEquals(SettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
