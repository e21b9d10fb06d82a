/*
 * A camera preview surface fixed at the size its creator gives; it shifts itself inside its
 * RelativeLayout parent by setting margins from how far the space the parent offers, plus the
 * given offsets, differs from the screen size.
 */
package com.baidu.stu.camera;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.TextureView;
import android.widget.RelativeLayout;

/**
 * 相机预览view
 */
public class CameraPreviewView extends TextureView {
    // offsets from the previous measure
    private int prevWidthOffset = 0;
    /**
     * The offsets from the previous measure, used to detect a change and to build the new margin.
     */
    private int prevHeightOffset = 0;
    private int widthOffset = 0;
    private int heightOffset = 0;

    int marginLeft = 0;
    int marginTop = 0;

    private int viewWidth;
    private int viewHeight;

    int offsetX;
    int offsetY;

    private DisplayMetrics screenMetrics;

    /**
     * @param ownedWidth  preview view initial width
     * @param ownedHeight preview view initial height
     * @param offsetX     offset x
     * @param offsetY     offset y
     */
    public CameraPreviewView(Context context, int ownedWidth, int ownedHeight, int offsetX, int offsetY) {
        super(context);
        this.viewWidth = ownedWidth;
        this.viewHeight = ownedHeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        screenMetrics = getResources().getDisplayMetrics();
    }

    /**
     * 测量view，视图尺寸固定为初始化大小，并根据可用空间与屏幕尺寸的差值调整边距
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size is always the constructor size, whatever spec the parent offers.
        setMeasuredDimension(viewWidth, viewHeight);

        // Example: screen height 1920, spec height 1776 and offsetY 0 give heightOffset -144.
        widthOffset = MeasureSpec.getSize(widthMeasureSpec) - screenMetrics.widthPixels + offsetX;
        heightOffset = MeasureSpec.getSize(heightMeasureSpec) - screenMetrics.heightPixels + offsetY;

        // Margins change only when an offset is non-zero and differs from the last one. Starting
        // from 0, -144 gives marginTop -144; a later offset of -120 gives -120 + -144 = -264; an
        // unchanged offset leaves the margins alone.
        if ((widthOffset != 0 || heightOffset != 0)
                && (widthOffset != prevWidthOffset || heightOffset != prevHeightOffset)) {
            if (widthOffset != prevWidthOffset) {
                marginLeft = widthOffset + prevWidthOffset;
            } else {
                marginLeft = widthOffset;
            }

            if (heightOffset != prevHeightOffset) {
                marginTop = heightOffset + prevHeightOffset;
            } else {
                marginTop = heightOffset;
            }

            // Assumes a RelativeLayout parent, as both builders add the view to textureContainer.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
            lp.leftMargin = marginLeft;
            lp.topMargin = marginTop;

            prevWidthOffset = widthOffset;
            prevHeightOffset = heightOffset;
        }
    }
}
