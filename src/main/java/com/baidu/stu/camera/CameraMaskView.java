/*
 * Draws a scanner mask: four border images frame a hollow centre rectangle, and a scan-line image
 * moves down inside it. Margins come from dimension resources at construction. onSizeChanged turns
 * them into absolute positions for every child and records centerWidth and centerHeight. startScan
 * sets the scanning flag and posts a MaskRunnable to the UI thread. startScanAnimation moves the
 * scan line down the frame once, and stopScan clears the flag and the animation.
 */
package com.baidu.stu.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.stu.R;

public class CameraMaskView extends RelativeLayout {

    private ImageView topImage;

    private ImageView bottomImage;

    private ImageView leftImage;

    private ImageView rightImage;

    private ImageView centerImage;

    private ImageView scanImage;

    /**
     * Pixel margins between the view edges and the hollow frame. They are public, but changing one
     * only takes effect at the next onSizeChanged.
     */
    public int topMargin;

    public int bottomMargin;

    public int leftMargin;

    public int rightMargin;

    /**
     * Distance in pixels that the scan line reaches past the frame on both the left and the right.
     */
    public int scanExtendLength;

    /**
     * 镂空中间框的宽度
     */
    public int centerWidth;

    /**
     * 镂空中间框的高度
     */
    public int centerHeight;

    /**
     * Set by startScan and cleared by stopScan. It is package-private, so classes in this package
     * can read it.
     */
    boolean scanning = false;

    /**
     * One listener instance is shared by every animation that startScanAnimation creates.
     */
    private final Animation.AnimationListener animationListener = new MaskAnimationListener(this);

    public CameraMaskView(Context context) {
        super(context);
        initViews(context);
    }

    public CameraMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CameraMaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.view_camera_mask, this);
        topImage = view.findViewById(R.id.iv_top);
        bottomImage = view.findViewById(R.id.iv_bottom);
        leftImage = view.findViewById(R.id.iv_left);
        rightImage = view.findViewById(R.id.iv_right);
        centerImage = view.findViewById(R.id.iv_center);
        scanImage = view.findViewById(R.id.iv_scan);

        topMargin = getResources().getDimensionPixelSize(R.dimen.camera_barcode_mask_margin_top);
        leftMargin = getResources().getDimensionPixelSize(R.dimen.camera_barcode_mask_margin_left);
        rightMargin = getResources().getDimensionPixelSize(R.dimen.camera_barcode_mask_margin_right);
        bottomMargin = getResources().getDimensionPixelSize(
                R.dimen.camera_barcode_mask_margin_bottom);

        scanExtendLength = getResources().getDimensionPixelSize(
                R.dimen.camera_barcode_scan_extend_length);
    }

    /**
     * Replaces the view's layout params with a fixed size and top-left margins. No layout rules
     * are set, so x and y are offsets from this view's top-left corner.
     */
    private void layoutView(View view, int x, int y, int w, int h) {
        LayoutParams params = new LayoutParams(w, h);
        params.leftMargin = x;
        params.topMargin = y;
        view.setLayoutParams(params);
    }

    final void startScanAnimation() {

        // Travel is the frame height minus the line's height, so the line stops flush with the
        // frame bottom. For example, with centerHeight 600 and a 20 px line it moves 580 px.
        // Before onSizeChanged and measuring, both values are 0 and the line does not move.
        TranslateAnimation animation =
                new TranslateAnimation(0, 0, 0, centerHeight - scanImage.getHeight());
        // Each pass down the frame lasts 2000 ms.
        animation.setDuration(2000);
        animation.setAnimationListener(animationListener);
        scanImage.startAnimation(animation);
    }

    void startScan() {
        scanning = true;
        // Posted rather than run directly, so it executes on the UI thread after work already
        // queued there.
        post(new MaskRunnable(this));
    }

    void stopScan() {
        scanning = false;
        scanImage.clearAnimation();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example: w 1080 with left and right margins of 100 gives centerWidth 880.
        centerWidth = w - leftMargin - rightMargin;
        centerHeight = h - topMargin - bottomMargin;

        // 布局镂空区域的View
        layoutView(centerImage, leftMargin, topMargin, centerWidth, centerHeight);

        // The top and bottom strips span the full width; the left and right strips cover only the
        // frame's height between them, so the four never overlap.
        layoutView(topImage, 0, 0, w, topMargin);
        layoutView(bottomImage, 0, h - bottomMargin, w, bottomMargin);
        layoutView(leftImage, 0, topMargin, leftMargin, centerHeight);
        layoutView(rightImage, w - rightMargin, topMargin, rightMargin, centerHeight);
        // The line starts at the frame top and is widened by scanExtendLength on each side. With
        // extend 10 and centerWidth 880 it is 900 wide at x 90.
        layoutView(scanImage, leftMargin - scanExtendLength, topMargin, centerWidth + 2
                * scanExtendLength, LayoutParams.WRAP_CONTENT);

        postInvalidate();
    }
}
