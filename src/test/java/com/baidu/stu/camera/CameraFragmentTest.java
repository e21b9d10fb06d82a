/*
 * Robolectric tests drive CameraActivity's camera fragment through shadow cameras, shadow storage
 * and a shadow media player. Each test first registers cameras with addCamera, then start() builds
 * the activity and showSurface plays the host's part by reporting the preview surface, which leads
 * the fragment to open the camera and enable capture. The fragment does camera work off the main
 * thread, so every check goes through waitFor, which alternately runs the main looper and sleeps
 * until a condition holds. close() pauses and waits for the camera release before destroying, and
 * tearDown calls it for any test that left an activity running.
 */
package com.baidu.stu.camera;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.SearchTarget;
import com.baidu.stu.AppPaths;
import com.baidu.stu.BaseActivityTest;
import com.baidu.stu.R;
import com.baidu.stu.anim.CameraGuide;
import com.baidu.stu.anim.SharedPrefs;
import com.baidu.stu.slideshow.SlideShowActivity;
import com.baidu.stu.webview.WebViewActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera screen through CameraFragment as CameraActivity hosts it. The camera device is
 * ShadowCamera with ShadowCameraDevice; the test plays the host's part of making the preview's
 * surface available.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowCameraDevice.class, qualifiers = "w360dp-h640dp-mdpi")
public class CameraFragmentTest {
    /**
     * Filled by the media-info provider in setUp with each data source a player is given, so tests
     * can check a played sound by comparing against rawSound.
     */
    private final List<DataSource> sounds = Collections.synchronizedList(new ArrayList<DataSource>());
    private ActivityController<CameraActivity> controller;
    private CameraFragment fragment;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Frames follow the clock the test advances, so the endless barcode scan line does not
        // keep one idle running forever.
        ShadowChoreographer.setPaused(true);
        // Drops cameras registered by an earlier test; each test registers its own with addCamera.
        ShadowCamera.clearCameraInfo();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Gives the external storage directory nonzero total and free block counts, so storage
        // queries made for saving see space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
        // Reports a flash on the device; the flash button is checked as visible only for a camera
        // that offers torch.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Every sound reports a 200 ms duration and no preparation delay, so players get ready at
        // once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
    }

    @After
    public void tearDown() {
        // A test that never called start() has no activity to close.
        if (controller != null) {
            close();
        }
    }

    /**
     * The release runs on the fragment's own thread, which onDestroy quits with what is still
     * queued: destroy comes once the pause has released the camera, as on a device.
     */
    private void close() {
        controller.pause();
        // Destroying before this holds would quit the fragment's thread with the release still
        // queued.
        waitFor(() -> fragment.cameraDevice == null);
        controller.stop().destroy();
    }

    @Test
    public void previewOpensOnResumeAndIsReleasedOnPause() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "off,torch");
        start();
        Camera camera = fragment.cameraDevice.getCamera();
        assertTrue(shadow(camera).isPreviewing());
        // 640x480 is the only offered preview size 640 wide.
        assertEquals(640, fragment.previewSize.width);
        // The prompt container carries error prompts, such as the camera_init_error image in the
        // next test.
        assertEquals(View.INVISIBLE, fragment.promptContainer.getVisibility());

        controller.pause();
        waitFor(() -> fragment.cameraDevice == null);
        assertTrue(shadow(camera).isReleased());
        assertFalse(shadow(camera).isPreviewing());

        // Resuming alone does not restart the preview: the camera opens again only once the
        // surface is reported.
        controller.resume();
        showSurface();
        assertTrue(shadow(fragment.cameraDevice.getCamera()).isPreviewing());
    }

    @Test
    public void openFailureShowsCameraErrorPrompt() {
        // A 4:3 preview chosen on an earlier run; the device now has no camera to open.
        SharedPrefs.putIntPref(app, "cameraRatio", 2);
        // start() is not used here because its showSurface waits for an opened camera, which never
        // comes with no camera registered.
        controller = Robolectric.buildActivity(CameraActivity.class).setup();
        fragment = (CameraFragment) controller.get().getSupportFragmentManager().findFragmentByTag("Camera");
        waitFor(() -> fragment.previewView != null && fragment.previewView.getWidth() > 0);
        // The surface is reported directly, sized 360x480, without waiting for the camera.
        fragment.previewView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 480);
        waitFor(() -> fragment.promptContainer.getVisibility() == View.VISIBLE
                && shadowOf(fragment.promptImage.getDrawable()).getCreatedFromResId() == R.drawable.camera_init_error);
        // Capture stays off with no camera, but picking from the gallery still works.
        assertFalse(fragment.captureButton.isEnabled());
        assertTrue(fragment.galleryButton.isEnabled());
    }

    @Test
    public void tapFocusesThenReturnsToContinuousFocus() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "off,torch");
        start();
        Camera camera = fragment.cameraDevice.getCamera();
        assertEquals("continuous-picture", camera.getParameters().getFocusMode());

        // A down and up at the same instant make a tap on the area above the controls.
        touch(fragment.topContainer, MotionEvent.ACTION_DOWN);
        touch(fragment.topContainer, MotionEvent.ACTION_UP);
        waitFor(() -> shadow(camera).hasRequestedAutoFocus());
        // Tap focus switches to auto mode while the focus indicator animates.
        assertEquals("auto", camera.getParameters().getFocusMode());
        assertNotNull(fragment.focusImage.getAnimation());

        // Reports focus success, after which the fragment must clear its flag and go back to
        // continuous focus.
        shadow(camera).invokeAutoFocusCallback(true, camera);
        waitFor(() -> !fragment.autoFocusStarted && "continuous-picture".equals(camera.getParameters().getFocusMode()));
    }

    @Test
    public void switchShownOnlyWithFrontCameraAndOpensIt() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "off,torch");
        start();
        assertEquals(View.GONE, fragment.switchButton.getVisibility());
        // Closing first makes the next start read the camera list again.
        close();

        // Camera 0 is still registered, so the second start sees one back and one front camera.
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, "off");
        start();
        assertEquals(View.VISIBLE, fragment.switchButton.getVisibility());
        fragment.switchButton.performClick();
        // The visibility check waits for the fragment to rebuild its controls after the switch.
        waitFor(() -> fragment.cameraDevice != null && ShadowCamera.getLastOpenedCameraId() == 1
                && fragment.switchButton.getVisibility() == View.VISIBLE);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, fragment.cameraFacing);
        // The front camera has no torch: no flash button.
        assertEquals(View.GONE, fragment.flashButton.getVisibility());
    }

    @Test
    public void flashTogglesAndGoesOffWhilePageHidden() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "off,torch");
        start();
        Camera camera = fragment.cameraDevice.getCamera();
        assertEquals(View.VISIBLE, fragment.flashButton.getVisibility());

        fragment.flashButton.performClick();
        waitFor(() -> "torch".equals(camera.getParameters().getFlashMode()));
        assertEquals(R.drawable.camera_flash_icon_on,
                shadowOf(fragment.flashButton.getDrawable()).getCreatedFromResId());

        // Hiding the page turns the torch off, but the chosen torch state is kept and comes back
        // when the page is shown.
        fragment.onPageHidden();
        waitFor(() -> "off".equals(camera.getParameters().getFlashMode()));
        fragment.onPageShown();
        waitFor(() -> "torch".equals(camera.getParameters().getFlashMode()));

        fragment.flashButton.performClick();
        waitFor(() -> "off".equals(camera.getParameters().getFlashMode()));
    }

    @Test
    public void captureSavesCroppedJpegAndOpensSlideShow() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "off,torch");
        start();
        // Cleared so the get(0) below can only read what this capture put there.
        ResultHolder.detectResults = null;
        fragment.captureButton.performClick();
        // The click sound and the processing view both appear before the capture completes, with
        // no waiting.
        assertTrue(sounds.contains(rawSound(R.raw.camera_click)));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.processing).getVisibility());

        Intent started = waitForStarted(SlideShowActivity.class);
        assertTrue(started.getBooleanExtra("isCheckDataHolder", false));
        SearchTarget target = ResultHolder.detectResults.get(0);
        assertEquals(1, target.type);
        // The target holds a provider rather than a file; calling it writes and returns the JPEG.
        Callable<File> saver = target.fileProvider;
        File file = saver.call();
        assertEquals(new File(AppPaths.cacheDir).getCanonicalPath(), file.getParentFile().getCanonicalPath());
        // The file name is digits only, followed by .jpg.
        assertTrue(file.getName().matches("\\d+\\.jpg"));
        // 1600x1200 picture; the square overlay over the 3:4 preview keeps 1200x1200 of it.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the bounds are decoded, so the size is read without loading pixels.
        bounds.inJustDecodeBounds = true;
        FileInputStream in = new FileInputStream(file);
        BitmapFactory.decodeStream(in, null, bounds);
        in.close();
        assertEquals(1200, bounds.outWidth);
        assertEquals(1200, bounds.outHeight);
        // The capture flag is cleared once the slide show starts, so another capture is allowed.
        assertFalse(fragment.capturing);
    }

    @Test
    public void galleryPickOpensSlideShowAndThumbnailFollowsBroadcast() throws Exception {
        File picture = new File(app.getCacheDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        // A 400x300 JPEG written where the gallery provider below can serve it by path.
        out.write(ShadowCameraDevice.jpegOf(400, 300));
        out.close();
        // Registers the test gallery provider under the authority used in the picked URI below.
        Robolectric.setupContentProvider(BaseActivityTest.Gallery.class, "stu.gallery");
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "off,torch");
        start();
        ResultHolder.detectResults = null;

        fragment.galleryButton.performClick();
        Intent pick = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick as the gallery would: a content URI whose path segment is the encoded
        // file path.
        shadowOf(controller.get()).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://stu.gallery/" + Uri.encode(picture.getPath()))));
        waitForStarted(SlideShowActivity.class);
        assertEquals(picture.getPath(), ResultHolder.detectResults.get(0).filePath);

        // Cleared so the wait below sees the thumbnail loaded for this broadcast and not an
        // earlier one.
        fragment.galleryButton.loadingImage.setImageDrawable(null);
        app.sendBroadcast(new Intent("updateGalleryButton").putExtra("imagePath", picture.getPath()));
        waitFor(() -> fragment.galleryButton.loadingImage.getDrawable() instanceof BitmapDrawable);
        Bitmap thumb = ((BitmapDrawable) fragment.galleryButton.loadingImage.getDrawable()).getBitmap();
        // The thumbnail is scaled to fit within the button's width.
        assertTrue(thumb.getWidth() <= fragment.galleryButton.width && thumb.getWidth() > 0);
    }

    @Test
    public void barcodeFrameWithUrlBeepsAndOpensWebView() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "off,torch");
        start();
        Camera camera = fragment.cameraDevice.getCamera();
        fragment.barcodeButton.performClick();
        assertEquals(View.VISIBLE, fragment.maskView.getVisibility());
        assertFalse(fragment.captureButton.isEnabled());
        // The shadow camera's previewCallback field is read by reflection; it is set once the
        // fragment asks for preview frames.
        waitFor(() -> ReflectionHelpers.getField(shadow(camera), "previewCallback") != null);

        // A product number is no web address: nothing opens, and the next frame is still read.
        shadow(camera).invokePreviewCallback(frameWithCode("6901234567892"));
        // A loopback address, so nothing outside the machine is named.
        String url = "http://127.0.0.1:18080/barcode/item";
        shadow(camera).invokePreviewCallback(frameWithCode(url));
        Intent web = waitForStarted(WebViewActivity.class);
        assertEquals(url, web.getStringExtra("url"));
        assertTrue(sounds.contains(rawSound(R.raw.barcode_down)));
    }

    @Test
    public void firstRunTipsShownOnce() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "off,torch");
        start();
        View tips = controller.get().findViewById(R.id.rl_tips_container);
        assertEquals(View.VISIBLE, tips.getVisibility());
        controller.get().findViewById(R.id.iv_tips_close).performClick();
        assertEquals(View.GONE, tips.getVisibility());
        // Closing the tips clears the guide flag, so a later start hides them.
        assertFalse(CameraGuide.isShowCameraGuide(app));

        close();
        start();
        assertEquals(View.GONE, controller.get().findViewById(R.id.rl_tips_container).getVisibility());
    }

    /** A camera of the device, with 3:4-able preview and picture sizes and the given flash modes. */
    private static void addCamera(int id, int facing, String flashModes) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        // Front 270 and back 90, the sensor orientations CameraRulesTest uses for upright holding.
        info.orientation = facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90;
        ShadowCamera.addCameraInfo(id, info);
        // The parameters are written through a camera opened here and released before the fragment
        // opens its own.
        Camera camera = Camera.open(id);
        Camera.Parameters params = camera.getParameters();
        params.set("preview-size-values", "1440x1080,640x480,320x240");
        params.set("picture-size-values", "1600x1200,640x480");
        params.set("flash-mode-values", flashModes);
        params.set("flash-mode", "off");
        params.set("focus-mode-values", "auto,continuous-picture");
        // Focus starts at auto; the preview test expects the fragment to have switched it to
        // continuous-picture.
        params.set("focus-mode", "auto");
        camera.release();
    }

    /** Starts CameraActivity and waits until the preview runs and the controls are enabled. */
    private void start() {
        controller = Robolectric.buildActivity(CameraActivity.class).setup();
        // The fragment is looked up by the "Camera" tag.
        fragment = (CameraFragment) controller.get().getSupportFragmentManager().findFragmentByTag("Camera");
        showSurface();
    }

    /** The host's part: the preview view's surface becomes available. */
    private void showSurface() {
        // The listener call takes the view's laid-out size, so it waits until layout has given the
        // view a width.
        waitFor(() -> fragment.previewView != null && fragment.previewView.getWidth() > 0);
        fragment.previewView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0),
                fragment.previewView.getWidth(), fragment.previewView.getHeight());
        // Waiting for an enabled capture button, not only an open camera, means the controls are
        // ready.
        waitFor(() -> fragment.cameraDevice != null && fragment.captureButton.isEnabled());
    }

    /** An NV21 frame, white, with a QR code of text in the middle of the mask's box. */
    private byte[] frameWithCode(String text) throws Exception {
        int width = fragment.previewSize.width;
        int height = fragment.previewSize.height;
        // NV21 layout: a luma byte per pixel, then half as many interleaved chroma bytes; for
        // 640x480 that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Luma 255 is white everywhere; the fill after this sets chroma to the neutral 128.
        java.util.Arrays.fill(frame, (byte) 255);
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        CameraMaskView mask = fragment.maskView;
        // Box centre on the screen, then in the frame (the screen shows it turned a quarter clockwise).
        float viewX = Math.abs(fragment.previewView.offsetX) + mask.leftMargin + mask.centerWidth / 2f;
        float viewY = Math.abs(fragment.previewView.offsetY) + mask.topMargin + mask.centerHeight / 2f;
        // The screen's vertical position maps to the frame's x; a box centre halfway down the view
        // gives centreX = width / 2, 320 for a 640-wide frame.
        int centreX = Math.round(viewY * width / fragment.previewView.getHeight());
        // The screen's horizontal position maps to the frame's y, counted from the bottom, because
        // of the quarter turn.
        int centreY = height - 1 - Math.round(viewX * height / fragment.previewView.getWidth());
        int size = 100;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (code.get(x, y)) {
                    // Dark modules become luma 0, placed so the 100x100 code is centred on
                    // (centreX, centreY).
                    frame[(centreY - size / 2 + y) * width + centreX - size / 2 + x] = 0;
                }
            }
        }
        return frame;
    }

    private static DataSource rawSound(int id) {
        // The same resource URI form as a raw resource played by the app, so contains() can match
        // it.
        return DataSource.toDataSource("android.resource://com.baidu.stu/" + id);
    }

    private static ShadowCamera shadow(Camera camera) {
        return Shadow.extract(camera);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Touch at (500, 500) with no meta state; down and up share one time, which makes a tap.
        MotionEvent event = MotionEvent.obtain(now, now, action, 500, 500, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private Intent waitForStarted(Class<?> activity) {
        // A one-element array lets the lambda store the intent it finds.
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll takes the next started intent off the queue; intents for other activities
            // are dropped.
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(activity.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private interface Condition {
        /**
         * May throw; waitFor turns any exception into an AssertionError.
         */
        boolean holds() throws Exception;
    }

    /** Runs the main looper until the condition holds, at most 10 s. */
    private static void waitFor(Condition condition) {
        try {
            // 500 rounds of 20 ms looper time give the 10 s bound; the real sleep lets the
            // fragment's thread run meanwhile.
            for (int i = 0; i < 500; i++) {
                // Advances the main looper clock 20 ms and runs what falls due, including the
                // frames of the choreographer paused in setUp.
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                if (condition.holds()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in 10 s");
    }
}
