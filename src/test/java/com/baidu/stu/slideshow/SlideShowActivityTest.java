/*
 * Tests the slideshow by opening SlideShowActivity the way the app does: open fills the static
 * ResultHolder list and index and passes isCheckDataHolder. Paging, detection markers, searches,
 * cropping, sharing and saving are then checked against StubServer on port 18080. writePicture
 * draws pictures into AppPaths.cacheDir with a red box and a face disc at fixed pixels, so the
 * regions expected back are known ratios. waitFor and idle advance the main looper clock in 50 ms
 * steps while sleeping, so background threads and the server get to answer. waitForDetection
 * combines them to wait until a page is loaded, detected and unlocked.
 */
package com.baidu.stu.slideshow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.cache.img.StuNetworkImageViewNeo;
import com.baidu.stu.AppPaths;
import com.baidu.stu.MainActivity;
import com.baidu.stu.camera.ShadowFaceDetector;
import com.baidu.stu.idl.ContentImageInfo;
import com.baidu.stu.result.ResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import uk.co.senab.photoview.PhotoViewAttacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The slideshow, each case through SlideShowActivity as the app opens it, against the
 * stand-in server; faces come from the device stand-in ShadowFaceDetector.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowFaceDetector.class)
public class SlideShowActivityTest {
    /**
     * Base URL of the server started in setUp. Image keys and web URLs in the assertions are built
     * on it.
     */
    static final String SERVER = "http://127.0.0.1:18080";

    /**
     * Set by open, or by a test that builds its own controller. The helpers read activity, so it
     * must point at the screen under test.
     */
    private ActivityController<SlideShowActivity> controller;
    private SlideShowActivity activity;

    @Before
    public void setUp() {
        StubServer.start(18080);
        // ResultHolder is static, so clearing the list, the selected target and the index keeps
        // one test's targets out of the next.
        ResultHolder.detectResults = null;
        ResultHolder.selectedTarget = null;
        ResultHolder.resultIndex = 0;
    }

    /**
     * A white picture with a red box in the middle (the object the server finds), as a JPEG; a
     * face is a skin-coloured disc inside the box, 120 pixels wide, centred at (300, 330).
     */
    static File writePicture(String name, boolean withObject) throws Exception {
        // The shorthand most tests use: a portrait 600 x 800 picture with no face.
        return writePicture(name, withObject, false, 600, 800);
    }

    static File writePicture(String name, boolean withObject, boolean withFace, int width, int height)
            throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        if (withObject) {
            paint.setColor(Color.RED);
            // The box runs from (150, 200) to (450, 600). In a 600 x 800 picture that is 150/600 =
            // 0.25 to 450/600 = 0.75 across and 200/800 = 0.25 to 600/800 = 0.75 down, which are
            // the ratios the tests expect.
            canvas.drawRect(150, 200, 450, 600, paint);
        }
        if (withFace) {
            // Radius 60 makes the disc 120 px wide, from x 240 to 360 and y 270 to 390. In other
            // picture sizes the box and the disc keep these pixels, so their ratios change.
            paint.setColor(Color.rgb(224, 172, 138));
            canvas.drawCircle(300, 330, 60, paint);
        }
        // Pictures go into the app's cache folder. The depth test also puts its hw_s8 file there,
        // next to picture s8.
        File dir = new File(AppPaths.cacheDir);
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        // JPEG at quality 90 is lossy, so edge colours shift a little. The region assertions allow
        // for this with tolerances.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    static SearchTarget localTarget(File file) {
        // Only filePath is set, so the target is a picture already on disk, unlike the
        // fileProvider and web-image targets built in other tests.
        SearchTarget target = new SearchTarget(1);
        target.filePath = file.getAbsolutePath();
        return target;
    }

    /** Opens the slideshow as the camera, the gallery pick and the result screens do. */
    SlideShowActivity open(int position, SearchTarget... targets) {
        // The targets are wrapped in an ArrayList, so the screen gets a resizable list instead of
        // the fixed-size view Arrays.asList returns.
        ResultHolder.detectResults = new ArrayList<SearchTarget>(Arrays.asList(targets));
        ResultHolder.resultIndex = position;
        Intent intent = new Intent(context(), SlideShowActivity.class);
        intent.putExtra("isCheckDataHolder", true);
        // setup runs create, start and resume. A controller from earlier in the same test is
        // replaced without being destroyed, so a test that reopens must tear down the first screen
        // itself.
        controller = Robolectric.buildActivity(SlideShowActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    private static android.content.Context context() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and lets background work and the server answer) until done. */
    static boolean waitFor(Callable<Boolean> done) throws Exception {
        // Runs up to 400 rounds: each check, then 50 ms of looper time and 20 ms of real sleep, so
        // about 20 s of looper time in all. It returns the last check instead of failing, leaving
        // the assertion to the caller.
        for (int i = 0; i < 400; i++) {
            if (done.call()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.call();
    }

    static void idle(long ms) throws Exception {
        // Advances the looper clock by ms in 50 ms steps (600 ms is 12 steps) and sleeps 5 ms per
        // step so background threads move too. It is used where there is no condition to poll.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    Bitmap pageBitmap(int position) {
        // Finds a page by a view id equal to its position. It returns null until that page's
        // drawable is a BitmapDrawable.
        ImageView view = (ImageView) activity.pager.findViewById(position);
        if (view == null || !(view.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Waits until the page is loaded, detection has answered and the bars are back. */
    void waitForDetection(final SearchTarget target) throws Exception {
        // Detection counts as answered when all three lists (cloth, bag, face) are non-null, even
        // if empty, the controls are unlocked and the loading view is gone. The assertion message
        // prints the state that would explain a timeout.
        boolean answered = waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return target.detectHolder.clothItems != null && target.detectHolder.bagItems != null
                        && target.detectHolder.faceItems != null && !activity.controlsLocked
                        && activity.loadingView.getVisibility() != View.VISIBLE;
            }
        });
        assertTrue("detection answered: key " + target.imageKey + ", cloth " + target.detectHolder.clothItems
                + ", locked " + activity.controlsLocked + ", toast " + ShadowToast.getTextOfLatestToast(), answered);
        // A further 600 ms lets work posted after detection finish before the tests read marker
        // views.
        idle(600);
    }

    /** The first feed cell of the home's first category whose display copy has loaded. */
    static StuNetworkImageViewNeo loadedFeedCell(View view) {
        // Depth-first search in child order, so the first matching cell in layout order wins. A
        // cell matches once it is tagged with its ContentImageInfo and already shows a bitmap.
        if (view instanceof StuNetworkImageViewNeo && view.getTag() instanceof ContentImageInfo
                && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return (StuNetworkImageViewNeo) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            StuNetworkImageViewNeo cell = loadedFeedCell(((ViewGroup) view).getChildAt(i));
            if (cell != null) {
                return cell;
            }
        }
        return null;
    }

    @Test
    public void pagesLocalAndFeedImagesZoomsAndTapTogglesControls() throws Exception {
        open(0, localTarget(writePicture("s1", true)));
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pageBitmap(0) != null;
            }
        }));
        // The local picture shows at its full 600 px width, and its page carries a
        // PhotoViewAttacher as tag for zooming.
        assertEquals(600, pageBitmap(0).getWidth());
        assertTrue(activity.pager.findViewById(0).getTag() instanceof PhotoViewAttacher);
        // Each of the loading indicator's four layers shows a picture.
        for (int i = 0; i < 4; i++) {
            assertTrue(((ImageView) activity.loadingView.getChildAt(i)).getDrawable() instanceof BitmapDrawable);
        }
        // The first screen is torn down before the feed case builds a new one in the same field.
        controller.pause().stop().destroy();

        // A feed picture, tapped on the home once its cell shows the display copy.
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the anonymous Callable hand the cell it found back to the test.
        final StuNetworkImageViewNeo[] cell = new StuNetworkImageViewNeo[1];
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                cell[0] = loadedFeedCell(home.getWindow().getDecorView());
                return cell[0] != null;
            }
        }));
        cell[0].performClick();
        // The slideshow is built from the exact intent the home screen started.
        controller = Robolectric.buildActivity(SlideShowActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        activity = controller.get();
        final int shown = ResultHolder.resultIndex;
        final ContentImageInfo tapped = (ContentImageInfo) cell[0].getTag();
        // The tapped feed image is the entry at resultIndex in the list handed over through
        // ResultHolder.
        assertEquals(tapped.originalUrl, ResultHolder.detectResults.get(shown).originalUrl);
        // The original, fitted to the page as the page loads it, not the cell's small copy.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View page = activity.pager.findViewById(shown);
                Bitmap bitmap = pageBitmap(shown);
                // Fitting keeps the aspect ratio, so one side of the bitmap equals the smaller of
                // the original's size and the page's size on that axis. The other side may be
                // smaller, which is why either match is accepted.
                return bitmap != null && (bitmap.getWidth() == Math.min(tapped.width, page.getWidth())
                        || bitmap.getHeight() == Math.min(tapped.height, page.getHeight()));
            }
        }));
        assertTrue(activity.pager.findViewById(shown).getTag() instanceof PhotoViewAttacher);

        // A tap hides the controls and the action bar; the next one brings them back.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !activity.controlsLocked;
            }
        });
        // Each tap first waits for controlsLocked to clear. The first tap hides the action bar,
        // and the second brings back both the bar and stuLayout.
        activity.pager.performClick();
        idle(500);
        assertFalse(activity.getSupportActionBar().isShowing());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !activity.controlsLocked;
            }
        });
        activity.pager.performClick();
        idle(1000);
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, activity.stuLayout.getVisibility());
    }
    /** Waits for the screen this slideshow starts and returns its intent. */
    Intent waitForStarted(final Class<?> screen) throws Exception {
        // Each poll drains the started-activity queue until it meets the wanted screen, skipping
        // screens started before it. Intents after the match stay queued.
        final Intent[] started = new Intent[1];
        assertTrue(screen.getSimpleName() + " started", waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(activity).getNextStartedActivity();
                while (next != null && started[0] == null) {
                    if (next.getComponent() != null
                            && next.getComponent().getClassName().equals(screen.getName())) {
                        started[0] = next;
                    }
                    next = shadowOf(activity).getNextStartedActivity();
                }
                return started[0] != null;
            }
        }));
        return started[0];
    }

    /**
     * Compares each edge within delta, after failing first on a null rectangle.
     */
    static void assertRect(RectF expected, RectF actual, float delta) {
        assertNotNull(actual);
        assertEquals(expected.left, actual.left, delta);
        assertEquals(expected.top, actual.top, delta);
        assertEquals(expected.right, actual.right, delta);
        assertEquals(expected.bottom, actual.bottom, delta);
    }

    @Test
    public void uploadsThenDetectsClothBagAndFacesAndShowsMarkers() throws Exception {
        // A picture just taken: the camera hands over the file to come, not its path.
        final File file = writePicture("s2", true, true, 600, 800);
        // fileProvider yields the file instead of a path. After detection the test checks that the
        // screen recorded that file's path in filePath.
        SearchTarget target = new SearchTarget(1);
        target.fileProvider = new Callable<File>() {
            public File call() {
                return file;
            }
        };
        open(0, target);
        // Shortly after opening, while the upload and detection run, the loading view is visible.
        idle(100);
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        waitForDetection(target);
        assertEquals(file.getAbsolutePath(), target.filePath);

        // The upload gives the picture a key under /img/ on the server. The assertion message
        // shows the key if it does not.
        assertTrue(target.imageKey, target.imageKey.startsWith(SERVER + "/img/"));
        assertEquals(1, target.detectHolder.clothItems.size());
        assertEquals(1, target.detectHolder.bagItems.size());
        assertEquals(1, target.detectHolder.faceItems.size());
        // The box starts at x 150 of 600, so the cloth region's left ratio is 0.25.
        assertEquals(0.25f, target.detectHolder.clothItems.get(0).rectLeftRatio, 0.02f);
        assertEquals(View.VISIBLE, activity.clothDetectView.getVisibility());
        assertEquals(View.VISIBLE, activity.bagDetectView.getVisibility());
        assertEquals(View.VISIBLE, activity.faceDetectContainer.getChildAt(0).getVisibility());
        // Only one face was found, so the second face marker in the container stays hidden.
        assertTrue(activity.faceDetectContainer.getChildAt(1).getVisibility() != View.VISIBLE);
        // Markers sit at the region's left and top in view coordinates, within half a pixel.
        assertEquals(target.detectHolder.clothItems.get(0).left, activity.clothDetectView.getX(), 0.5f);
        assertEquals(target.detectHolder.bagItems.get(0).top, activity.bagDetectView.getY(), 0.5f);
    }

    @Test
    public void tappingTheClothMarkerSearchesItsRegionAndOpensTheResults() throws Exception {
        SearchTarget target = localTarget(writePicture("s3", true, true, 600, 800));
        open(0, target);
        waitForDetection(target);

        // Only one of the marker's two tips is expected to be visible, and the visible one is
        // tapped.
        SlideShowDetectView marker = activity.clothDetectView;
        (marker.leftTip.getVisibility() == View.VISIBLE ? marker.leftTip : marker.rightTip).performClick();
        waitForStarted(ResultActivity.class);

        // The screen records the kind of search in state: 3 after this cloth search, 2 after the
        // face search below, and 1 after the whole-image search in another test.
        assertEquals(3, target.state);
        assertTrue(ResultHolder.selectedTarget == target);
        assertNotNull(target.outData.allData);
        assertRect(new RectF(0.25f, 0.25f, 0.75f, 0.75f), ResultHolder.clothRegion, 0.02f);

        // The face the device found gets a marker in the face container; its tap searches the face
        // (FaceUtil's box around the disc: 120 wide, 66 above and 84 below its centre).
        SlideShowDetectView face = (SlideShowDetectView) activity.faceDetectContainer.getChildAt(0);
        // Expected face box: x 300 - 60 = 240 to 300 + 60 = 360, and y 330 - 66 = 264 to 330 + 84
        // = 414. Dividing by 600 and 800 gives the ratios in the assertion.
        assertEquals(View.VISIBLE, face.getVisibility());
        (face.leftTip.getVisibility() == View.VISIBLE ? face.leftTip : face.rightTip).performClick();
        waitForStarted(ResultActivity.class);
        assertEquals(2, target.state);
        assertRect(new RectF(240 / 600f, 264 / 800f, 360 / 600f, 414 / 800f), ResultHolder.faceRegion, 0.005f);
    }

    @Test
    public void searchingTheWholeImageOpensTheResults() throws Exception {
        SearchTarget target = localTarget(writePicture("s4", true));
        open(0, target);
        waitForDetection(target);

        activity.findViewById(com.baidu.stu.R.id.ib_stu).performClick();
        // pv_processing shows while the whole-image search runs and is INVISIBLE again once the
        // results screen has started.
        assertEquals(View.VISIBLE, activity.findViewById(com.baidu.stu.R.id.pv_processing).getVisibility());
        waitForStarted(ResultActivity.class);

        assertEquals(1, target.state);
        assertNotNull(target.outData.getSameData());
        assertEquals(View.INVISIBLE, activity.findViewById(com.baidu.stu.R.id.pv_processing).getVisibility());
    }

    @Test
    public void aFailedSearchShowsTheErrorPromptOfItsCode() throws Exception {
        SearchTarget target = localTarget(writePicture("s4e", true));
        open(0, target);
        waitForDetection(target);
        // The server keeps no picture under this key, so /n/all answers errno 1 (code 8).
        target.imageKey = SERVER + "/img/u/none.jpg";

        // Searching under a key the server does not hold must toast the response-logic prompt and
        // open no screen.
        activity.findViewById(com.baidu.stu.R.id.ib_stu).performClick();
        final String prompt = activity.getString(com.baidu.stu.R.string.stu_error_prompt_type_responselogic);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return prompt.equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // getNextStartedActivity returns null when nothing was started, so this proves no results
        // screen opened.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }

    static void touch(View view, int action, float x, float y) {
        // Builds a single-pointer event with down time, event time and meta state 0. The event is
        // recycled after dispatch because obtain takes it from a shared pool.
        android.view.MotionEvent event = android.view.MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void cropDragMoveSearchAsClothAndEditAgain() throws Exception {
        SearchTarget target = localTarget(writePicture("s5", true));
        open(0, target);
        waitForDetection(target);

        activity.findViewById(com.baidu.stu.R.id.ib_scrawl_start).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.scrawlView != null && SlideShowRulesTest.cropRect(activity.scrawlView).width() > 0;
            }
        }));
        idle(600);
        // The crop view exists only after the scrawl button is pressed, so the wait above requires
        // a frame with positive width.
        com.baidu.stu.widget.CropView crop = activity.scrawlView;
        // The frame opens on the middle half of the picture.
        assertRect(new RectF(0.25f, 0.25f, 0.75f, 0.75f), crop.getMaskRect(), 0.02f);

        // Drag the right edge 30 px to the left.
        RectF before = new RectF(SlideShowRulesTest.cropRect(crop));
        // Touching 5 px inside the right edge makes the gesture an edge drag rather than a move of
        // the whole frame.
        float x = before.right - 5;
        touch(crop, android.view.MotionEvent.ACTION_DOWN, x, before.centerY());
        touch(crop, android.view.MotionEvent.ACTION_MOVE, x - 30, before.centerY());
        touch(crop, android.view.MotionEvent.ACTION_UP, x - 30, before.centerY());
        // Only the right edge moves: it ends 30 px further left, within 1 px, and the left edge
        // stays put.
        assertEquals(before.right - 30, SlideShowRulesTest.cropRect(crop).right, 1f);
        assertEquals(before.left, SlideShowRulesTest.cropRect(crop).left, 0.5f);

        // Hold inside the frame, then move it 10 px right and down.
        before.set(SlideShowRulesTest.cropRect(crop));
        touch(crop, android.view.MotionEvent.ACTION_DOWN, before.centerX(), before.centerY());
        // The pause between down and move is part of the frame-move gesture. Afterwards both the
        // left and top edges moved by 10 and the width is unchanged.
        idle(150);
        touch(crop, android.view.MotionEvent.ACTION_MOVE, before.centerX() + 10, before.centerY() + 10);
        touch(crop, android.view.MotionEvent.ACTION_UP, before.centerX() + 10, before.centerY() + 10);
        assertEquals(before.left + 10, SlideShowRulesTest.cropRect(crop).left, 1f);
        assertEquals(before.top + 10, SlideShowRulesTest.cropRect(crop).top, 1f);
        assertEquals(before.width(), SlideShowRulesTest.cropRect(crop).width(), 1f);

        // The mask is in picture ratios, and the cloth search sends this rectangle, so
        // ResultHolder.clothRegion matches it within 0.001.
        RectF mask = crop.getMaskRect();
        activity.findViewById(com.baidu.stu.R.id.ib_goods_cloth).performClick();
        waitForStarted(ResultActivity.class);
        assertEquals(3, target.state);
        assertRect(mask, ResultHolder.clothRegion, 0.001f);

        // The results send the user back to edit the region: the crop reopens on it.
        activity.startSlideShow(new RectF(0.1f, 0.2f, 0.6f, 0.7f));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertTrue(edit.getBooleanExtra("isEdit", false));
        controller.newIntent(edit);
        idle(600);
        assertRect(new RectF(0.1f, 0.2f, 0.6f, 0.7f), activity.scrawlView.getMaskRect(), 0.02f);
    }

    @Test
    public void sharesAndSavesTheShownImage() throws Exception {
        open(0, localTarget(writePicture("s6", true)));
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pageBitmap(0) != null;
            }
        }));

        activity.findViewById(com.baidu.stu.R.id.ib_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue(new File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).exists());

        activity.findViewById(com.baidu.stu.R.id.ib_save).performClick();
        String saved = activity.getString(com.baidu.stu.R.string.slideshow_save_success);
        // The save toast is the success text followed by the saved path. The test cuts off the
        // text to get the file.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(saved));
        File file = new File(ShadowToast.getTextOfLatestToast().substring(saved.length()));
        assertTrue(file.exists());
        boolean scanned = false;
        // The saved file must also be announced to the media scanner, with its path as the
        // broadcast data.
        for (Intent broadcast : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            if ("android.intent.action.MEDIA_SCANNER_SCAN_FILE".equals(broadcast.getAction())
                    && file.getAbsolutePath().equals(broadcast.getData().getPath())) {
                scanned = true;
            }
        }
        assertTrue(scanned);
    }

    @Test
    public void theSourceLinkOfAWebImageOpensTheWebView() throws Exception {
        // A web-image target carries thumb, original, source name and page URL. The link view
        // shows the source name and opens the page URL in the web view.
        SearchTarget web = new SearchTarget(3);
        web.webThumbUrl = SERVER + "/img/c/c2_t.jpg";
        web.webOriginalUrl = SERVER + "/img/c/c2.jpg";
        web.webSourceName = "pic.sample.net";
        web.webPageUrl = SERVER + "/page/c/c2";
        open(0, web);
        idle(200);

        assertEquals(View.VISIBLE, activity.linkView.getVisibility());
        android.widget.TextView text = (android.widget.TextView) activity.linkView.findViewById(com.baidu.stu.R.id.tv_content);
        assertTrue(text.getText().toString().endsWith("pic.sample.net"));
        activity.linkView.performClick();
        Intent page = waitForStarted(com.baidu.stu.webview.WebViewActivity.class);
        assertEquals(SERVER + "/page/c/c2", page.getStringExtra("url"));
    }

    @Test
    public void savedDepthDataGetsItsRegionFromTheServerAndOpensTheCrop() throws Exception {
        // A landscape picture, so that its top edge lies below the action bar the crop keeps under.
        File file = writePicture("s8", false, false, 800, 600);
        // The depth region is stored beside the picture as hw_s8, holding a white 800 x 600 JPEG
        // and a region of half the width and height starting at a quarter.
        Bitmap upload = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        upload.eraseColor(Color.WHITE);
        com.baidu.stu.camera.internal.DepthRegion region = new com.baidu.stu.camera.internal.DepthRegion(
                com.baidu.idl.stu.SdkUtil.encodeJpeg(upload), 800, 600);
        region.leftRatio = 0.25f;
        region.topRatio = 0.25f;
        region.widthRatio = 0.5f;
        region.heightRatio = 0.5f;
        com.baidu.stu.anim.FileUtil.writeSerializable(region, new File(AppPaths.cacheDir, "hw_s8"));
        SearchTarget target = localTarget(file);
        open(0, target);

        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.scrawlView != null;
            }
        }));
        idle(600);
        // No object is drawn, so detection finds nothing. The crop opens from the depth data
        // instead, with the bottom bar still shown.
        assertFalse(target.detectHolder.hasItems());
        // The server answers the 400 x 300 region it was sent: the crop opens on that region.
        assertRect(new RectF(0.25f, 0.25f, 0.75f, 0.75f), activity.scrawlView.getMaskRect(), 0.05f);
        assertEquals(View.VISIBLE, activity.stuLayout.getVisibility());
    }
}
