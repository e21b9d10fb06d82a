/*
 * Drives a camera screen: it builds a preview view, opens and sets up the camera, and handles
 * capture, barcode scanning, flash, camera switching and picking an image from the gallery. Camera
 * open, release and ratio detection run as messages 1, 2 and 3 on a dedicated init/release thread.
 * Camera callbacks are delivered on a separate camera thread. Any view change made from those
 * threads is posted back through postToUiThread. The preview view is rebuilt on every resume:
 * directly for 16:9, or after a layout pass for 4:3. openCamera, releaseCamera, startAutoFocus and
 * the page show/hide handlers all lock the fragment, so they never interleave.
 */
package com.baidu.stu.camera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.util.StuLogger;
import com.baidu.stu.R;
import com.baidu.stu.anim.BitmapUtil;
import com.baidu.stu.anim.CameraGuide;
import com.baidu.stu.anim.CameraUtil;
import com.baidu.stu.anim.SoundPlayer;
import com.baidu.stu.anim.StorageUtil;
import com.baidu.stu.camera.internal.CameraProxy;
import com.baidu.stu.camera.internal.CameraProxyFactory;
import com.baidu.stu.camera.internal.CameraProxyHolder;
import com.baidu.stu.camera.internal.HwDualCamera;
import com.baidu.stu.camera.internal.PreviewFrameCallback;
import com.baidu.stu.category.PageVisibilityListener;
import com.baidu.stu.slideshow.SlideShowActivity;
import com.baidu.stu.stat.StatReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class CameraFragment extends Fragment implements View.OnClickListener, PageVisibilityListener {
    /**
     * Written on the init/release thread by openCamera and releaseCamera and read from the UI
     * thread, hence volatile; null whenever no camera is open, which makes the next openCamera
     * open a new device.
     */
    volatile CameraProxy cameraDevice;
    ImageView captureButton;
    ImageView barcodeButton;
    CameraGalleryButton galleryButton;
    ImageView flashButton;

    /**
     * The switch button flips this before it queues a release and a reopen; openCamera reads it to
     * pick the device.
     */
    volatile int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * The user's choice, toggled between off and torch; it is kept while the page is hidden so
     * onPageShown can restore it.
     */
    volatile String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    // 1 - picture mode, 2 - barcode mode
    volatile int scanMode = 1;

    ImageView switchButton;

    RelativeLayout textureContainer;
    RelativeLayout promptContainer;
    RelativeLayout topContainer;
    RelativeLayout bottomContainer;

    CameraPreviewView previewView;
    CameraMaskView maskView;

    private CameraProcessView processingView;

    ImageView promptImage;

    private RelativeLayout tipsContainer;
    private ImageView tipsCloseButton;

    private HandlerThread cameraThread;
    private HandlerThread initReleaseThread;
    /**
     * Camera callbacks (auto focus, preview frames, open) are delivered on this handler's thread,
     * not the UI thread.
     */
    Handler cameraHandler;
    Handler initReleaseHandler;
    ImageView focusImage;

    /**
     * InitReleaseHandler enables it after every open and disables it after every release.
     */
    OrientationEventListener orientationListener;

    final SoundPlayer soundPlayer = new SoundPlayer();

    /**
     * Lets startAutoFocus issue only one focus request per open; openCamera resets it.
     */
    boolean autoFocusStarted = false;
    /**
     * Set on a capture tap so further taps are ignored; cleared by openCamera, by a failed
     * takePicture and by PostErrorCallback.
     */
    boolean capturing = false;

    /**
     * Set by openCamera from the opened device; ShowControlsRunnable reads it to decide whether
     * the flash button is shown.
     */
    volatile boolean flashSupported = true;
    /**
     * False while the page is hidden; openCamera then leaves the flash mode unset, so a camera
     * opened on a hidden page keeps its default flash.
     */
    private volatile boolean flashEnabled = true;

    // preview ratio
    final static int CAMERA_RATIO_NO_SET = 0;
    final static int CAMERA_RATIO_16X9 = 1;
    final static int CAMERA_RATIO_4X3 = 2;

    final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

    // 0 - not set, 1 - 16:9, 2 - 4:3
    int ratioMode = CAMERA_RATIO_NO_SET;
    /**
     * Both sizes are chosen in openCamera; if either is null after both search passes, the open
     * fails.
     */
    Camera.Size previewSize = null;
    Camera.Size pictureSize = null;
    int rotation = 0;
    /**
     * Copied from rotation at the capture tap, so later rotation changes do not affect the picture
     * already being taken.
     */
    int captureRotation = 0;
    /**
     * Created in onCreate, so it is bound to the looper of the thread that ran onCreate; the proxy
     * factory delivers error callbacks through it.
     */
    private Handler callbackHandler;

    /**
     * A single shared instance, so onPause can cancel a pending retry with removeCallbacks and
     * PreviewLayoutRunnable can re-post the same object.
     */
    final Runnable layoutRunnable = new PreviewLayoutRunnable(this);

    private final BroadcastReceiver galleryReceiver = new GalleryImageReceiver(this);

    /**
     * Sized by CameraUtil for the current device in startBarcodeMode and queued to the camera for
     * frame callbacks.
     */
    byte[] previewBuffer;

    /**
     * Receives preview frames while barcode mode is on; startBarcodeMode installs it.
     */
    private final PreviewFrameCallback previewCallback = new BarcodeResultListener(this);

    /**
     * Shared by both capture paths: passed straight to takePicture, or reached through
     * PictureDataCallback on dual-camera devices.
     */
    final Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);

    /**
     * 相机页面参数初始化，创建，事件监听设置
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View cameraView = inflater.inflate(R.layout.fragment_camera, container, false);

        textureContainer = cameraView.findViewById(R.id.rl_texture_container);
        promptContainer = cameraView.findViewById(R.id.rl_prompt);
        promptImage = cameraView.findViewById(R.id.iv_prompt);

        galleryButton = cameraView
                .findViewById(R.id.iv_op_gallery);
        barcodeButton = cameraView
                .findViewById(R.id.iv_op_barcode);
        captureButton = cameraView
                .findViewById(R.id.iv_op_capture);
        switchButton = cameraView
                .findViewById(R.id.iv_switch);
        flashButton = cameraView.findViewById(R.id.iv_flash);
        focusImage = cameraView.findViewById(R.id.iv_focus);

        tipsCloseButton = cameraView.findViewById(R.id.iv_tips_close);
        tipsContainer = cameraView.findViewById(R.id.rl_tips_container);
        topContainer = cameraView.findViewById(R.id.rl_top_container);
        bottomContainer = cameraView.findViewById(R.id.rl_bottom_container);

        processingView = cameraView.findViewById(R.id.processing);
        maskView = cameraView.findViewById(R.id.mask);

        // Enabled on every open and disabled on every release by InitReleaseHandler.
        orientationListener = new OrientationListener(this, getActivity());

        // CAMERA_RATIO_NO_SET makes onResume queue ratio detection (message 3) before any preview
        // view is built.
        ratioMode = CameraUtil.getCameraRatioPref(getActivity());

        galleryButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        barcodeButton.setOnClickListener(this);

        topContainer.setOnTouchListener(touchListener);

        // set top container height
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topContainer.getLayoutParams();
        // Makes the top container a square as wide as the screen, e.g. 1080 pixels wide gives 1080
        // high; PreviewLayoutRunnable uses this height to place a 4:3 preview.
        if (lp != null) {
            int width = getResources().getDisplayMetrics().widthPixels;
            lp.height = width; // 1:1
            topContainer.setLayoutParams(lp);
        }

        // 首次进入打开摄像头操作指引
        if (CameraGuide.isShowCameraGuide(getActivity())) {
            tipsContainer.setVisibility(View.VISIBLE);
            tipsCloseButton.setOnClickListener(this);
        }
        return cameraView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the one the gallery button passes to startActivityForResult.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            String imagePath = BitmapUtil.getPathFromUri(getActivity(), data);

            // A null path means the picked item could not be resolved to a file, so only a toast
            // is shown.
            if (imagePath == null) {
                Toast.makeText(getActivity(), R.string.gallery_file_error, Toast.LENGTH_LONG).show();
            } else {
                // A gallery pick passes a file path and no provider, unlike a taken picture.
                startSlideShow(imagePath, null);
            }
        }
    }

    final void startAutoFocus() {
        // Locking the fragment, as openCamera and releaseCamera do, keeps the device from being
        // released between the null check and the autoFocus call.
        synchronized (CameraFragment.this) {
            if (!autoFocusStarted && cameraDevice != null) {
                autoFocusStarted = true;
                CameraUtil.setFocusMode(cameraDevice, Camera.Parameters.FOCUS_MODE_AUTO);
                cameraDevice.autoFocus(cameraHandler, new AutoFocusListener(this));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Two threads: "camera" carries camera callbacks, while "cameraInitRelease" runs open,
        // release and ratio detection in queue order so they never overlap.
        cameraThread = new HandlerThread("camera");
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());

        initReleaseThread = new HandlerThread("cameraInitRelease");
        initReleaseThread.start();
        initReleaseHandler = new InitReleaseHandler(this, initReleaseThread.getLooper());

        // Bound to the looper of the thread running onCreate.
        callbackHandler = new Handler();

        // Paired with unregisterReceiver in onDestroy.
        getActivity().registerReceiver(
                galleryReceiver, new IntentFilter("updateGalleryButton"));
    }

    @Override
    public void onDestroy() {
        // quit discards any messages still queued, so a pending open or release on either thread
        // is not handled once the fragment is destroyed.
        cameraThread.quit();
        cameraThread.interrupt();
        initReleaseThread.quit();
        initReleaseThread.interrupt();

        getActivity().unregisterReceiver(galleryReceiver);

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == tipsCloseButton) {
            // 点击关闭摄像头操作指引
            tipsContainer.setVisibility(View.GONE);
            CameraGuide.setShowCameraGuide(getActivity(), false);
        } else if (v == switchButton) {

            // 切换前后置摄像头
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                // Only the facing changes here; the camera itself is reopened through the queued
                // messages below.
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            } else {
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            }

            // Both buttons hide at once; ShowControlsRunnable shows them again after the reopen
            // succeeds.
            switchButton.setVisibility(View.GONE);
            flashButton.setVisibility(View.GONE);

            // 1 - open camera, 2 - release camera
            initReleaseHandler.removeMessages(1);
            // Dropping pending opens and releases, then queuing a release before an open, leaves
            // the queue with exactly one release followed by one open for the new facing, even
            // after quick repeated taps.
            initReleaseHandler.removeMessages(2);
            initReleaseHandler.sendEmptyMessage(2);
            Message msg = initReleaseHandler.obtainMessage(1);
            // The open reuses the surface of the current preview view.
            msg.obj = previewView.getSurfaceTexture();
            // arg1 1 tells openCamera to skip the loading prompt during a switch.
            msg.arg1 = 1;
            msg.sendToTarget();

        } else if (v == flashButton) {
            // The mode and icon change before the camera is asked; if CameraUtil reports failure,
            // only a toast is shown and the new mode is kept.
            if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
                flashMode = Camera.Parameters.FLASH_MODE_TORCH;
                flashButton.setImageResource(R.drawable.camera_flash_icon_on);
            } else {
                flashMode = Camera.Parameters.FLASH_MODE_OFF;
                flashButton.setImageResource(R.drawable.camera_flash_icon_off);
            }

            if (!CameraUtil.setFlashMode(cameraDevice, flashMode)) {
                Toast.makeText(getActivity(), getString(R.string.camera_set_flash_mode_fail), Toast.LENGTH_SHORT).show();
            }
        } else if (v == captureButton) {
            // Ignores taps while a capture is already in progress.
            if (capturing) {
                return;
            }

            // A capture needs mounted external storage with free space; otherwise a toast is shown
            // and nothing is taken.
            if (!StorageUtil.isExternalStorageMounted()) {
                Toast.makeText(getActivity(), R.string.sdcard_no_exist,
                        Toast.LENGTH_LONG).show();
                return;
            } else if (!StorageUtil.hasExternalStorageSpace()) {
                Toast.makeText(getActivity(), R.string.sdcard_no_enoug_room, Toast.LENGTH_LONG)
                        .show();
                return;
            }

            try {
                capturing = true;

                captureRotation = rotation;
                soundPlayer.playCameraClick(getActivity());
                // On dual-camera devices the rotation is set on the device and takePicture gets no
                // callbacks; the image arrives later through the PictureDataCallback registered in
                // openCamera.
                if (HwDualCamera.isSupported(cameraFacing)) {
                    CameraUtil.setCameraRotation(captureRotation, cameraDevice);
                    cameraDevice.getCamera().takePicture(null, null, null, null);
                } else {
                    // The fourth argument of takePicture is the JPEG callback.
                    cameraDevice.getCamera().takePicture(null, null, null, pictureCallback);
                }
                StatReporter.logCameraDetectClick(getActivity());
                showProcessing();
            } catch (Exception e) {
                // A failure to start the capture resets capturing and the processing view, so the
                // button works again.
                StuLogger.error("CameraFragment", e.getMessage(), e);
                capturing = false;
                hideProcessing();
                Toast.makeText(getActivity(), R.string.camera_capture_fail, Toast.LENGTH_LONG).show();
            }
        } else if (v == barcodeButton) {
            // scanMode 1 is picture mode and 2 is barcode mode; onClick runs on the UI thread, so
            // the UI updates run inline (false).
            if (scanMode == 1) {
                scanMode = 2;
                startBarcodeMode(false);
                StatReporter.logBarcodeDetectClick(getActivity());
            } else {
                scanMode = 1;
                stopBarcodeMode(false);
            }
        } else if (v == galleryButton) {
            // pick image and start slide show
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Its result comes back to onActivityResult with request code 100.
            startActivityForResult(intent, 100);
            StatReporter.logPhotoDetectClick(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posted, like other fragment UI changes, through postToUiThread.
        postToUiThread(new HideProcessingRunnable(this));
        // Cancels a pending 4:3 layout retry, so no preview view is added after the pause.
        bottomContainer.removeCallbacks(layoutRunnable);
        // Drops any pending ratio detection, opens and releases, then queues one release, so the
        // camera is freed on every pause whatever was queued.
        initReleaseHandler.removeMessages(3);
        initReleaseHandler.removeMessages(1);
        initReleaseHandler.removeMessages(2);
        initReleaseHandler.sendEmptyMessage(2);
        // The preview view is removed so onResume builds a fresh one.
        if (previewView != null) {
            textureContainer.removeAllViews();
            previewView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ratioMode == CAMERA_RATIO_NO_SET) {
            // The loading prompt stays up until ratio detection finishes and the camera opens.
            promptContainer.setVisibility(View.VISIBLE);
            promptImage.setImageResource(R.drawable.camera_loading);
            // detect the preview ratio on the init/release thread
            initReleaseHandler.obtainMessage(3).sendToTarget();
        } else {
            initTextureView();
        }
    }

    /**
     * Locks the fragment like openCamera: either the open finishes first and the mode is applied
     * here, or flashEnabled is set first and the open applies it.
     */
    @Override
    public synchronized void onPageShown() {
        if (cameraDevice != null) {
            CameraUtil.setFlashMode(cameraDevice, flashMode);
        }

        flashEnabled = true;
    }

    /**
     * Turns the flash off on an open camera without changing flashMode, so onPageShown can restore
     * the user's choice.
     */
    @Override
    public synchronized void onPageHidden() {
        if (cameraDevice != null) {
            CameraUtil.setFlashMode(cameraDevice, Camera.Parameters.FLASH_MODE_OFF);
        }

        flashEnabled = false;
         /*
            in onPause does not require explicit removal of callback,
            because release camera will remove callback.
         */
    }

    final synchronized void releaseCamera() {
        // The frame callback is cleared before the preview stops and the camera is released;
        // nulling the field makes the next openCamera open a new device rather than only rebind
        // the texture.
        if (cameraDevice != null) {
            cameraDevice.setPreviewFrameCallback(cameraHandler, null);
            cameraDevice.stopPreview();
            cameraDevice.release();
            cameraDevice = null;
        }

        // scanMode stays 2, so the next openCamera restarts barcode mode; only the UI is reset,
        // and that is posted because this runs on the init/release thread.
        if (scanMode == 2) {
            stopBarcodeMode(true);
        }

        // Controls stay hidden and disabled until a later open calls enableControls.
        disableControls();
    }

    private void disableControls() {
        postToUiThread(new ResetControlsRunnable(this));
    }

    private void enableControls() {
        postToUiThread(new ShowControlsRunnable(this));
    }

    /**
     * 打开幻灯片页面展示图片
     */
    void startSlideShow(String imagePath, Callable<File> takenImage) {
        // Results reach SlideShowActivity through static ResultHolder fields with index 0, not
        // through the intent.
        SearchTarget target = new SearchTarget(1);
        target.filePath = imagePath;
        // takenImage is null for gallery picks.
        target.fileProvider = takenImage;

        ArrayList<SearchTarget> targetList = new ArrayList<SearchTarget>();
        targetList.add(target);

        ResultHolder.detectResults = targetList;
        ResultHolder.resultIndex = 0;

        Intent intent = new Intent(getActivity(), SlideShowActivity.class);
        // Brings an existing SlideShowActivity to the front of the task instead of stacking
        // another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("isCheckDataHolder", true);
        startActivity(intent);
    }

    private void stopBarcodeMode(boolean uiThreadExec) {
        // uiThreadExec is true when the caller is off the UI thread (releaseCamera), so the action
        // is posted; from onClick it runs directly.
        Runnable action = new StopScanRunnable(this, uiThreadExec);
        if (uiThreadExec) {
            postToUiThread(action);
        } else {
            action.run();
        }
    }

    /**
     * Needs an open cameraDevice, which is used for focus, buffer sizing and the frame callback;
     * openCamera calls it with true because it runs off the UI thread.
     */
    private void startBarcodeMode(boolean uiThreadExec) {
        Runnable action = new StartScanRunnable(this);
        if (uiThreadExec) {
            postToUiThread(action);
        } else {
            action.run();
        }

        // Barcode mode uses FOCUS_MODE_AUTO, which focuses only on request, so one request is made
        // here.
        startAutoFocus();

        // The buffer is queued before the callback is set, so frames can be written into it from
        // the first callback on.
        previewBuffer = CameraUtil.createPreviewBuffer(cameraDevice);
        cameraDevice.addCallbackBuffer(previewBuffer);
        cameraDevice.setPreviewCallbackWithBuffer(cameraHandler, previewCallback);
    }

    private void showProcessing() {
        processingView.setVisibility(View.VISIBLE);
    }

    /**
     * Changes a view, so callers on other threads reach it through posted runnables such as
     * HideProcessingRunnable and ResetControlsRunnable.
     */
    final void hideProcessing() {
        processingView.setVisibility(View.INVISIBLE);
    }

    private void updateLoadingState(boolean skipLoadingPrompt) {
        // Posted because openCamera runs on the init/release thread.
        postToUiThread(new UpdateLoadingRunnable(this, skipLoadingPrompt));
    }

    final void initTextureView() {
        // For 16:9 the preview takes the full display size with no offsets; on API 17 and later
        // getRealMetrics includes areas covered by system bars.
        if (ratioMode == CAMERA_RATIO_16X9) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                wm.getDefaultDisplay().getRealMetrics(dm);
            } else {
                wm.getDefaultDisplay().getMetrics(dm);
            }

            previewView = new CameraPreviewView(getActivity(), dm.widthPixels, dm.heightPixels, 0, 0);
            previewView.setSurfaceTextureListener(textureListener);
            textureContainer.addView(previewView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        } else if (ratioMode == CAMERA_RATIO_4X3) {
            // A 4:3 preview needs the measured heights of the top and bottom containers, so
            // PreviewLayoutRunnable builds it 20 ms later and keeps retrying until the layout is
            // done.
            bottomContainer.postDelayed(layoutRunnable, 20);
        } else {
            // With no ratio known there is no preview, only the error prompt.
            showInitError(new RuntimeException("初始化相机失败: initTextureView(CAMERA_RATIO_NONE)"));
        }
    }

    private final View.OnTouchListener touchListener = new FocusTouchListener(this);

    /**
     * 打开摄像头，设置参数并开始预览
     */
    synchronized void openCamera(SurfaceTexture surf, boolean skipLoadingPrompt) {
        // Both flags are reset on every call, including the rebind path, so a new surface starts
        // with no capture in progress and focus allowed again.
        autoFocusStarted = false;
        capturing = false;

        // With a camera already open, only the new surface is bound; parameters and preview state
        // stay as they were.
        if (cameraDevice != null) {
            cameraDevice.setPreviewTexture(surf);
            return;
        }

        // Posted first, so the actions are disabled while the camera opens.
        updateLoadingState(skipLoadingPrompt);

        try {
            CameraProxyFactory cameraProxyFactory = CameraProxyHolder.getInstance();
            // Proxy errors are delivered through callbackHandler to CameraErrorCallback.
            cameraProxyFactory.setErrorCallback(callbackHandler, new CameraErrorCallback(this));

            // For dual-camera devices, PictureDataCallback receives capture results and
            // PostErrorCallback receives post-processing errors.
            if (HwDualCamera.isSupported(cameraFacing)) {
                cameraDevice = cameraProxyFactory.openCameraWithCallbacks(cameraHandler, cameraFacing, null,
                        new PictureDataCallback(this), new PostErrorCallback(this));
            } else {
                cameraDevice = cameraProxyFactory.openCamera(cameraHandler, cameraFacing, null);
            }

            // This throw, like the size failure below, ends in the catch and shows the init error
            // prompt.
            if (cameraDevice == null) {
                throw new RuntimeException("初始化相机失败");
            }
            // When the fragment is detached these steps are skipped and flashSupported keeps its
            // previous value.
            if (getActivity() != null) {
                flashSupported = CameraUtil.isFlashSupported(getActivity(), cameraDevice);
                CameraUtil.updateDisplayOrientation(getActivity(), cameraFacing, cameraDevice);
            }

            // Each parameter is set only when the device lists it as supported; anything
            // unsupported keeps the device default.
            Camera.Parameters params = cameraDevice.getParameters();

            if (params.getSupportedAntibanding() != null
                    && params.getSupportedAntibanding().contains(Camera.Parameters.ANTIBANDING_AUTO)) {
                params.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
            }

            if (params.getSupportedPreviewFormats() != null
                    && params.getSupportedPreviewFormats().contains(ImageFormat.NV21)) {
                params.setPreviewFormat(ImageFormat.NV21);
            }

            if (params.getSupportedPictureFormats() != null
                    && params.getSupportedPictureFormats().contains(ImageFormat.JPEG)) {
                params.setPictureFormat(ImageFormat.JPEG);
            }

            //set flash mode
            if (flashEnabled && flashSupported && params.getSupportedFlashModes() != null
                    && params.getSupportedFlashModes().contains(flashMode)) {
                // The flash is applied only when the page is visible, the device has a flash and
                // the current mode is supported.
                params.setFlashMode(flashMode);
            }

            //set focus mode
            if (scanMode == 1) {
                // Picture mode prefers continuous picture focus and falls back to auto; barcode
                // mode uses auto, driven by startAutoFocus.
                if (params.getSupportedFocusModes() != null) {
                    if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    } else if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    }
                }
            } else {
                if (params.getSupportedFocusModes() != null
                        && params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
            }

            //set preview size
            previewSize = CameraUtil.findPreviewSize(cameraFacing, params,
                    previewView.getHeight(), previewView.getWidth(), true);
            // The view height is passed before the width. A preview size counts only with a
            // matching picture size; if the strict pass (true) finds a preview size but no picture
            // size, the relaxed pass (false) picks both again.
            if (previewSize != null) {
                pictureSize = CameraUtil.findPictureSize(params, previewSize.width, previewSize.height, true);
                if (pictureSize != null) {
                    params.setPreviewSize(previewSize.width, previewSize.height);
                    params.setPictureSize(pictureSize.width, pictureSize.height);
                }
            }

            // The relaxed search runs only after the strict one failed.
            if (previewSize == null || pictureSize == null) {
                // if there is no ideal size, find a not ideal size
                previewSize = CameraUtil.findPreviewSize(cameraFacing, params,
                        previewView.getHeight(), previewView.getWidth(), false);
                if (previewSize != null) {
                    pictureSize = CameraUtil.findPictureSize(params, previewSize.width, previewSize.height, false);
                    if (pictureSize != null) {
                        params.setPreviewSize(previewSize.width, previewSize.height);
                        params.setPictureSize(pictureSize.width, pictureSize.height);
                    }
                }
            }

            // Nothing has been applied to the device yet, so failing here leaves its parameters
            // untouched.
            if (previewSize == null || pictureSize == null) {
                throw new RuntimeException("初始化相机失败");
            }

            // The order matters: parameters first, then the surface, then preview start.
            cameraDevice.setParameters(params, false);
            cameraDevice.setPreviewTexture(surf);
            cameraDevice.startPreview();

            // Barcode mode starts only after the preview runs, because the buffer is sized from
            // the configured device.
            if (scanMode == 2) {
                startBarcodeMode(true);
            }
            // Controls come back only after a successful open; any exception above goes to
            // showInitError instead.
            enableControls();
        } catch (Exception e) {
            showInitError(e);
        }
    }

    private void showInitError(Exception e) {
        postToUiThread(new ShowInitErrorRunnable(this, e));
    }

    void postToUiThread(Runnable run) {
        // When the fragment is detached, getActivity returns null and the runnable is dropped
        // without running.
        if (getActivity() != null) {
            getActivity().runOnUiThread(run);
        }
    }

    /**
     * Used by both preview builders, initTextureView and PreviewLayoutRunnable.
     */
    final TextureView.SurfaceTextureListener textureListener = new PreviewSurfaceListener(this);
}
