/*
 * Draws the camera controls over the preview and turns taps into camera actions. initViews
 * inflates view_camera_control into this view, routes button clicks to onClick and applies the
 * mode saved in CameraSettings. Clicks either go out through OnCameraModeChangeCallback or switch
 * between photo mode (1) and barcode mode (2), which swaps the mask, turns the capture icon and
 * changes the mode buttons' images. A down touch inside the current mode's mask rectangle animates
 * the focus icon and starts autofocus on CameraManager's camera, and the focusing flag lets only
 * one focus run at a time. onDeviceRotated turns the icons toward the device orientation.
 */
package com.baidu.stu.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.idl.stu.camera.CameraConfig;
import com.baidu.idl.stu.camera.CameraManager;
import com.baidu.idl.stu.util.Logger;
import com.baidu.stu.R;
import com.baidu.stu.stats.StatsLogger;

public class CameraControlView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    private final String logTag = "CameraMaskView";
    // Left and right side of the photo mask.
    private int maskLeft;
    private int maskRight;
    // Top and bottom of the photo mask.
    private int maskTop;
    private int maskBottom;

    // Bounds of the barcode mask.
    private int barcodeMaskLeft;
    /**
     * Like the photo mask, these are pixels set by computeMaskBounds, with right and bottom
     * measured back from the display's width and height.
     */
    private int barcodeMaskRight;
    private int barcodeMaskTop;
    private int barcodeMaskBottom;

    private boolean photoMode = true;
    // 1 = photo mode, 2 = barcode mode
    int cameraMode = 1;

    private Context context = null;

    private View rootView = null;
    private ImageView backView = null;
    private ImageView switchView = null;
    private ImageView flashView = null;
    private ImageView galleryView = null;
    private ImageView barcodeView = null;
    private ImageView classifyView = null;
    private ImageView backgroundView = null;
    ImageView captureButton = null;
    ImageView captureView = null;
    ImageView focusView = null;

    private OnCameraModeChangeCallback modeChangeCallback = null;
    CameraManager cameraManager = null;
    private CameraMaskView maskView = null;

    private float centerX = 0;
    private float centerY = 0;
    /**
     * Distance in pixels from the capture view's centre to the centres of the two mode buttons,
     * read from camera_bottom_control_radius in initViews.
     */
    private int buttonRadius = 0;

    /**
     * Message codes for handler: rotateCaptureFromTo posts msgRotateForward,
     * rotateCaptureFromToDelayed posts msgRotateBack, and onSizeChanged posts msgLayoutChanged.
     */
    private final int msgRotateBack = 101;
    private final int msgRotateForward = 102;
    private final int msgLayoutChanged = 103;
    private final int msgFocusDone = 104;
    private final int msgSpare = 105;

    Handler handler = new CameraControlHandler(this);
    /**
     * Milliseconds used both as the capture rotation's length and as the delay of the message that
     * follows it, so that message arrives as the rotation ends.
     */
    private int animDuration = 400;
    boolean focusing = false;
    /**
     * Passed to Camera.autoFocus in startFocus.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new FocusCallback(this);

    /**
     * Angle in degrees that onDeviceRotated last turned the icons to; each new icon rotation
     * starts from this value.
     */
    public int rotation = 90;

    public CameraControlView(Context context) {
        super(context);
        this.initViews(context);
    }

    public CameraControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public CameraControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews(context);
    }

    /**
     * Turns the capture icon over animDuration and keeps the end angle through fillAfter;
     * switchToPhotoMode uses it for 315 to 225 degrees.
     */
    private void rotateCaptureFromTo(int fromDegrees, int toDegrees) {
        RotateAnimation anim = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        anim.setDuration(animDuration);
        captureView.startAnimation(anim);
        handler.sendEmptyMessageDelayed(msgRotateForward, animDuration);
    }

    /**
     * Order matters: cameraManager must be set before updateFlashVisibility and isSwitchSupported,
     * and every view must be found before applyMode, which touches gallery, focus, capture, mask
     * and both mode buttons.
     */
    private void initViews(Context context) {
        this.context = context;
        cameraManager = CameraManager.getInstance(context.getApplicationContext());

        // Inflating with this as root attaches the layout to this view and returns this view, so
        // rootView is the control view itself and touches on it reach onTouch.
        View v = LayoutInflater.from(this.context).inflate(R.layout.view_camera_control, this);
        rootView = v;
        rootView.setOnTouchListener(this);

        maskView = v.findViewById(R.id.cameramask);
        backgroundView = v.findViewById(R.id.background);

        captureView = v.findViewById(R.id.capture);
        captureButton = v.findViewById(R.id.capture_btn);
        captureButton.setOnClickListener(this);

        barcodeView = v.findViewById(R.id.barcode);
        barcodeView.setOnClickListener(this);

        classifyView = v.findViewById(R.id.classify);
        classifyView.setOnClickListener(this);

        galleryView = v.findViewById(R.id.gallery);
        galleryView.setOnClickListener(this);

        buttonRadius = this.getResources().getDimensionPixelSize(R.dimen.camera_bottom_control_radius);

        backView = v.findViewById(R.id.back);
        backView.setOnClickListener(this);

        flashView = v.findViewById(R.id.flash);
        flashView.setOnClickListener(this);

        this.updateFlashVisibility();

        switchView = v.findViewById(R.id.switchcamera);
        switchView.setOnClickListener(this);
        if (!cameraManager.isSwitchSupported()) {
            switchView.setVisibility(View.GONE);
        }

        focusView = v.findViewById(R.id.focus);

        this.applyMode(CameraSettings.getInstance(context).getMode());

        this.computeMaskBounds();
    }

    /**
     * Rotate View
     *
     * @param v
     *            view to rotate
     * @param angle
     *            target angle
     */
    private void rotateView(View v, int angle) {

        // The animation starts from the rotation field, not from the view's own current angle,
        // runs 200 ms at a constant rate and keeps the end angle.
        RotateAnimation animation = new RotateAnimation(rotation, angle, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        animation.setDuration(200);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);
        v.startAnimation(animation);
    }

    private void moveView(View v, int left, int top) {
        // The cast needs v to be a direct child of this RelativeLayout; its position is set
        // through left and top margins.
        LayoutParams lp = (LayoutParams) v.getLayoutParams();
        lp.leftMargin = left;
        lp.topMargin = top;
        v.setLayoutParams(lp);
    }

    /**
     * Bounds are taken from display metrics, not this view's size. With a 1080-pixel wide display
     * and a right margin of 60, maskRight becomes 1020. onTouch gets coordinates relative to this
     * view, so the two agree when the view starts at the screen's top-left corner.
     */
    private void computeMaskBounds() {
        int width = this.getResources().getDisplayMetrics().widthPixels;
        int height = this.getResources().getDisplayMetrics().heightPixels;

        this.maskTop = this.getResources().getDimensionPixelSize(R.dimen.camera_mask_margin_top);
        this.maskLeft = this.getResources().getDimensionPixelSize(R.dimen.camera_mask_margin_left);
        this.maskRight = width - this.getResources().getDimensionPixelSize(R.dimen.camera_mask_margin_right);
        this.maskBottom = height - this.getResources().getDimensionPixelSize(R.dimen.camera_mask_margin_bottom);

        this.barcodeMaskTop = this.getResources().getDimensionPixelSize(R.dimen.camera_barcode_mask_margin_top);
        this.barcodeMaskLeft = this.getResources()
                .getDimensionPixelSize(R.dimen.camera_barcode_mask_margin_left);
        this.barcodeMaskRight = width
                - this.getResources().getDimensionPixelSize(R.dimen.camera_barcode_mask_margin_right);
        this.barcodeMaskBottom = height
                - this.getResources().getDimensionPixelSize(R.dimen.camera_barcode_mask_margin_bottom);
    }

    /**
     * Used at start-up. Unlike the switch methods, it sets the capture angle at once with
     * rotateCapture, calls the mask's show methods rather than its switch methods, and does not
     * notify modeChangeCallback. A mode other than 1 or 2 only stores cameraMode.
     */
    private void applyMode(int mode) {
        this.cameraMode = mode;
        // Barcode mode takes the capture button's listener away and hides the gallery; the photo
        // branch does not restore it, switchToPhotoMode does.
        if (2 == mode) {
            galleryView.setVisibility(View.INVISIBLE);
            focusView.clearAnimation();
            focusView.setVisibility(View.GONE);
            this.rotateCapture(315);
            maskView.showBarcodeMask();
            captureView.setBackgroundResource(R.drawable.camera_capture_disable);
            captureButton.setOnClickListener(null);
            barcodeView.setBackgroundResource(R.drawable.camera_mode_slected_background);
            barcodeView.setImageResource(R.drawable.camera_mode_barcode_selected);
            classifyView.setBackgroundResource(R.drawable.camera_mode_unslected_background);
            classifyView.setImageResource(R.drawable.camera_mode_capture_unselected);
        } else if (1 == mode) {
            galleryView.setVisibility(View.VISIBLE);
            focusView.clearAnimation();
            focusView.setVisibility(View.GONE);
            this.rotateCapture(225);
            maskView.showPhotoMask();
        }
    }

    /**
     * Same rotation as rotateCaptureFromTo but posts msgRotateBack; switchToBarcodeMode uses it
     * for 225 to 315 degrees.
     */
    private void rotateCaptureFromToDelayed(int fromDegrees, int toDegrees) {
        RotateAnimation anim = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        anim.setDuration(animDuration);
        captureView.startAnimation(anim);
        handler.sendEmptyMessageDelayed(msgRotateBack, animDuration);
    }

    /**
     * Places the barcode button at 45 degrees (upper right) and the classify button at 135 degrees
     * (upper left) on a circle of buttonRadius around the capture view's centre. Sine is
     * subtracted because screen y grows downward. With the centre at (540, 1700) and a radius of
     * 200, the barcode button's centre lands near (681, 1559) before half its size is taken off to
     * get its margins. It reads getLeft and getWidth, so it gives useful results only after
     * layout.
     */
    final void layoutButtons() {
        centerX = captureView.getLeft() + captureView.getWidth() / 2;
        centerY = captureView.getTop() + captureView.getHeight() / 2;

        double angle = Math.PI / 4;
        int left = (int) (centerX + buttonRadius * Math.cos(angle)) - barcodeView.getWidth() / 2;
        int top = (int) (centerY - buttonRadius * Math.sin(angle)) - barcodeView.getHeight() / 2;
        moveView(barcodeView, left, top);

        angle = Math.PI * 3 / 4;
        left = (int) (centerX + buttonRadius * Math.cos(angle)) - classifyView.getWidth() / 2;
        top = (int) (centerY - buttonRadius * Math.sin(angle)) - classifyView.getHeight() / 2;
        moveView(classifyView, left, top);

        left = (int) (centerX - backgroundView.getWidth() / 2);
        top = (int) (centerY - backgroundView.getHeight() / 2);
        moveView(backgroundView, left, top);

        // The three views are shown only once they have been moved into place.
        barcodeView.setVisibility(View.VISIBLE);
        classifyView.setVisibility(View.VISIBLE);
        backgroundView.setVisibility(View.VISIBLE);
    }

    /**
     * With equal start and end angles and fillAfter, the icon simply holds that angle.
     */
    private void rotateCapture(int angle) {
        RotateAnimation anim = new RotateAnimation(angle, angle, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        captureView.startAnimation(anim);
    }

    private void onTapFocus(int x, int y) {
        if (this.isInFocusRegion(x, y)) {
            focusView.clearAnimation();

            // Offsets by half the icon's size so the icon is centred on the tap point.
            this.showFocusAnimation(x - focusView.getWidth() / 2, y - focusView.getHeight() / 2);

            this.startFocus();
        }
    }

    private void switchToBarcodeMode() {
        if (cameraMode == 2) {
            return;
        }
        galleryView.setVisibility(View.INVISIBLE);
        // cameraMode changes before the callback runs, so isInFocusRegion and startFocus already
        // see barcode mode.
        cameraMode = 2;
        if (this.modeChangeCallback != null) {
            photoMode = false;
            this.modeChangeCallback.onModeChanged(2);
        }

        maskView.switchToBarcodeMask();

        this.rotateCaptureFromToDelayed(225, 315);

        barcodeView.setBackgroundResource(R.drawable.camera_mode_slected_background);
        barcodeView.setImageResource(R.drawable.camera_mode_barcode_selected);
        classifyView.setBackgroundResource(R.drawable.camera_mode_unslected_background);
        classifyView.setImageResource(R.drawable.camera_mode_capture_unselected);
    }

    /**
     * Negative offsets are clamped to 0, so the icon is not placed past the left or top edge. For
     * a 100 by 100 icon, a tap at (300, 500) gives (250, 450), while a tap at (20, 30) gives (-30,
     * -20), which becomes (0, 0). The icon shrinks from double size around its centre over 700 ms
     * and stays where it ends.
     */
    private void showFocusAnimation(int x, int y) {
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        TranslateAnimation trans = new TranslateAnimation(x, x, y, y);

        ScaleAnimation scale = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        AnimationSet animationSet = new AnimationSet(false);

        animationSet.addAnimation(scale);
        animationSet.addAnimation(trans);

        animationSet.setDuration(700);

        animationSet.setFillAfter(true);

        focusView.startAnimation(animationSet);
    }

    private void switchToPhotoMode() {
        if (cameraMode == 1) {
            return;
        }
        cameraMode = 1;
        galleryView.setVisibility(View.VISIBLE);
        // Puts back the capture listener that applyMode removes in barcode mode.
        captureButton.setOnClickListener(this);
        if (this.modeChangeCallback != null) {
            photoMode = true;
            this.modeChangeCallback.onModeChanged(1);
        }
        maskView.switchToPhotoMask();

        this.rotateCaptureFromTo(315, 225);
        classifyView.setBackgroundResource(R.drawable.camera_mode_slected_background);
        classifyView.setImageResource(R.drawable.camera_mode_capture_selected);
        barcodeView.setBackgroundResource(R.drawable.camera_mode_unslected_background);
        barcodeView.setImageResource(R.drawable.camera_mode_barcode_unselected);
    }

    /**
     * Comparisons are strict, so edge pixels fall outside: with maskTop at 200, a tap at y 200 is
     * rejected. Any mode other than 1 or 2 never focuses.
     */
    private boolean isInFocusRegion(int x, int y) {
        if (1 == cameraMode) {
            return y > maskTop && y < maskBottom && x > maskLeft && x < maskRight;
        } else if (2 == cameraMode) {
            return y > barcodeMaskTop && y < barcodeMaskBottom && x > barcodeMaskLeft && x < barcodeMaskRight;
        }
        return false;
    }

    private void startFocus() {
        // focusing is set before autoFocus and cleared when autoFocus fails or is off, or by
        // onVisibilityChanged, so only one focus runs at a time.
        if (!focusing) {
            // The focus icon is shown only outside barcode mode.
            if (2 != cameraMode) {
                focusView.setVisibility(View.VISIBLE);
            }
            focusing = true;
            Camera camera = cameraManager.getCamera();

            try {
                cameraManager.prepareFocus();

                Camera.Parameters parameters = camera.getParameters();
                Logger.debug("CameraControlView", "focus: " + parameters.getFocusMode());
            } catch (RuntimeException re) {
                re.printStackTrace();
            }

            // Without a focus callback to come, focusing ends here, so later taps still focus.
            if (CameraConfig.autoFocusEnabled) {
                try {
                    camera.autoFocus(autoFocusCallback);
                } catch (RuntimeException re) {
                    re.printStackTrace();
                    focusing = false;
                }
            } else {
                focusing = false;
            }
        }
    }

    public void updateFlashVisibility() {
        if (!cameraManager.isFlashSupported()) {
            flashView.setVisibility(View.GONE);
        } else {
            flashView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The device orientation is mapped to an icon angle and turned by the shorter way. With the
     * back camera, orientation 90 gives rotateAngle 0; starting from the initial 90, the gap is
     * 90, so the target stays 0. Orientation 270 gives 180, and a later orientation 180 gives -90;
     * from 180 to -90 the gap of 270 is over 90, so the target becomes 270, a 90-degree turn. From
     * -90 toward 180, adding 360 gives 540, still too far, so 720 is taken off to reach -180.
     */
    public void onDeviceRotated(int orientation) {
        if (0 == orientation) {
            orientation = 180;
        } else if (180 == orientation) {
            orientation = 0;
        }

        // The front camera's preview is flipped relative to the back camera.
        if (1 == cameraManager.getCameraId()) {

            if (90 == orientation) {
                orientation = 270;
            } else if (270 == orientation) {
                orientation = 90;
            }
        }

        // Java's % keeps the sign, so inputs of 0 to 270 give results from -90 to 180.
        int rotateAngle = (orientation - 90) % 360;

        int targetAngle;
        if (Math.abs(rotateAngle - rotation) > 90) {
            targetAngle = rotateAngle + 360;
        } else {
            targetAngle = rotateAngle;
        }

        if (Math.abs(targetAngle - rotation) > 90) {
            targetAngle -= 720;
        }

        Logger.debug("rotateAngle", rotation + " last:now " + rotateAngle);
        this.rotateView(barcodeView, targetAngle);
        this.rotateView(classifyView, targetAngle);

        // photo mode
        this.rotateView(galleryView, targetAngle);

        // common
        this.rotateView(backView, targetAngle);
        this.rotateView(flashView, targetAngle);
        this.rotateView(switchView, targetAngle);
        this.rotateView(barcodeView, targetAngle);

        // rotateAngle is stored, not targetAngle, so the next animation starts from the in-range
        // equivalent of the angle just reached.
        rotation = rotateAngle;
    }

    /**
     * startFocus ignores the tick while a focus is still running.
     */
    public void onFocusTick(long millis) {
        maskView.showFocus(millis);
        this.startFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            StatsLogger.onEvent(this.getContext(), "ReturnFromPhoto");
            if (this.modeChangeCallback != null) {
                this.modeChangeCallback.onBack();
            }
            break;
        case R.id.gallery:
            StatsLogger.onEvent(this.getContext(), "Gallery");
            if (this.modeChangeCallback != null) {
                this.modeChangeCallback.onGallery();
            }
            break;
        case R.id.switchcamera:
            StatsLogger.onEvent(this.getContext(), "SwitchLens");
            if (this.modeChangeCallback != null) {
                this.modeChangeCallback.onSwitchCamera();
            }
            break;
        case R.id.barcode:
            StatsLogger.onEvent(this.getContext(), "BarcodeMode");
            this.switchToBarcodeMode();
            break;
        case R.id.classify:
            StatsLogger.onEvent(this.getContext(), "PhotoMode");
            this.switchToPhotoMode();
            break;
        case R.id.flash:
            StatsLogger.onEvent(this.getContext(), "FlashLight");
            cameraManager.toggleFlash();
            // The icon is chosen from isFlashOn after toggling.
            if (cameraManager.isFlashOn()) {
                flashView.setImageResource(R.drawable.camera_flash_icon_off);
            } else {
                flashView.setImageResource(R.drawable.camera_flash_icon_on);
            }
            break;
        case R.id.capture_btn:
            StatsLogger.onEvent(this.getContext(), "Shutter");
            if (this.modeChangeCallback != null) {
                this.modeChangeCallback.onCapture();
            }
            break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger.trace();
        super.onSizeChanged(w, h, oldw, oldh);
        handler.sendEmptyMessage(msgLayoutChanged);
    }

    /**
     * Only a down touch on the root view starts focus, and only when no focus is running.
     * Returning false leaves the event to the view's own touch handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.equals(rootView)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!focusing) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    this.onTapFocus(x, y);
                }
            }
        }
        return false;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Clears focusing when the view shows again, so a focus cut short while hidden does not
        // block later taps.
        if (visibility == View.VISIBLE) {
            focusing = false;
        }
    }

    public void setOnCameraModeChangeCallback(OnCameraModeChangeCallback callback) {
        this.modeChangeCallback = callback;
    }
}
