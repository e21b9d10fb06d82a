/*
 * Draws the crop overlay: each pass paints a dimmed layer into the crop view's view-sized mask
 * bitmap through a held canvas, adds the frame lines, punches a transparent hole over the crop,
 * draws the four handles and copies the bitmap to the screen. It reads the crop view's rects,
 * touch state and drag mode directly and keeps no geometry of its own. The canvas exists only
 * between createMaskCanvas and clearCanvas, and outside that window nothing is drawn. renderMask
 * builds a separate image-sized mask for export.
 */
package com.baidu.stu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

class MaskView extends View {
    private Canvas canvas;
    private final Paint clearPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint frameStrokePaint = new Paint();
    private final Paint handlePaint = new Paint();
    private final Paint activePaint = new Paint();
    private final CropView cropView;
    MaskView(CropView cropView, Context context) {
        super(context);
        this.cropView = cropView;
        clearPaint.setAntiAlias(true);
        clearPaint.setDither(true);
        clearPaint.setColor(Color.RED);
        clearPaint.setStyle(Paint.Style.FILL);
        // DST_OUT erases destination pixels wherever this paint is opaque, so its color never
        // shows; only its full alpha matters.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(cropView.lineWidth);

        frameStrokePaint.setAntiAlias(true);
        frameStrokePaint.setDither(true);
        frameStrokePaint.setColor(Color.WHITE);
        frameStrokePaint.setStyle(Paint.Style.STROKE);
        frameStrokePaint.setStrokeWidth(cropView.frameStrokeWidth);

        handlePaint.setAntiAlias(true);
        handlePaint.setDither(true);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.FILL);

        activePaint.setAntiAlias(true);
        activePaint.setDither(true);
        activePaint.setColor(0xFF0099CC);
        activePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Null before onSizeChanged binds a canvas or after a dismiss clears it; nothing is drawn
        // at all then.
        if (this.canvas == null)
            return;

        // SRC replaces every pixel, wiping the previous pass's hole and handles before redrawing.
        this.canvas.drawColor(0x90000000, PorterDuff.Mode.SRC);
        this.canvas.drawRect(cropView.frameRect, borderPaint);
        // Strokes are centered on their rect, so this half-stroke inset puts the white band
        // between lineWidth and lineWidth + frameStrokeWidth inside frameRect; the next border
        // sits on its inner edge, and the hole starts just inside that.
        this.canvas.drawRect(cropView.frameRect.left + cropView.lineWidth + cropView.frameStrokeWidth / 2,
            cropView.frameRect.top + cropView.lineWidth + cropView.frameStrokeWidth / 2,
            cropView.frameRect.right - cropView.lineWidth - cropView.frameStrokeWidth / 2,
            cropView.frameRect.bottom - cropView.lineWidth - cropView.frameStrokeWidth / 2, frameStrokePaint);
        this.canvas.drawRect(cropView.frameRect.left + cropView.lineWidth + cropView.frameStrokeWidth,
            cropView.frameRect.top + cropView.lineWidth + cropView.frameStrokeWidth,
            cropView.frameRect.right - cropView.lineWidth - cropView.frameStrokeWidth,
            cropView.frameRect.bottom - cropView.lineWidth - cropView.frameStrokeWidth, borderPaint);
        this.canvas.drawRect(cropView.frameRect.left + 2 * cropView.lineWidth + cropView.frameStrokeWidth,
            cropView.frameRect.top + 2 * cropView.lineWidth + cropView.frameStrokeWidth,
            cropView.frameRect.right - 2 * cropView.lineWidth - cropView.frameStrokeWidth,
            cropView.frameRect.bottom - 2 * cropView.lineWidth - cropView.frameStrokeWidth, clearPaint);

        // && binds tighter than ||: every handle is highlighted during two-finger scaling, and in
        // a single drag only the handles on the dragged sides are.
        if (cropView.touchState == CropView.TOUCH_DOUBLE
            || cropView.touchState == CropView.TOUCH_SINGLE
            && (cropView.dragMode == CropView.MODE_LEFT || cropView.dragMode == CropView.MODE_TOPLEFT || cropView.dragMode == CropView.MODE_BOTTOMLEFT)) {
            // Handles are painted after the hole is cleared, so they show over the image.
            this.canvas.drawCircle(cropView.leftHandle.centerX(), cropView.leftHandle.centerY(),
                cropView.handleRadius, activePaint);
        } else {
            this.canvas.drawCircle(cropView.leftHandle.centerX(), cropView.leftHandle.centerY(),
                cropView.handleRadius, handlePaint);
        }
        if (cropView.touchState == CropView.TOUCH_DOUBLE
            || cropView.touchState == CropView.TOUCH_SINGLE
            && (cropView.dragMode == CropView.MODE_RIGHT || cropView.dragMode == CropView.MODE_TOPRIGHT || cropView.dragMode == CropView.MODE_BOTTOMRIGHT)) {
            this.canvas.drawCircle(cropView.rightHandle.centerX(), cropView.rightHandle.centerY(),
                cropView.handleRadius, activePaint);
        } else {
            this.canvas.drawCircle(cropView.rightHandle.centerX(), cropView.rightHandle.centerY(),
                cropView.handleRadius, handlePaint);
        }
        if (cropView.touchState == CropView.TOUCH_DOUBLE
            || cropView.touchState == CropView.TOUCH_SINGLE
            && (cropView.dragMode == CropView.MODE_TOP || cropView.dragMode == CropView.MODE_TOPLEFT || cropView.dragMode == CropView.MODE_TOPRIGHT)) {
            this.canvas.drawCircle(cropView.topHandle.centerX(), cropView.topHandle.centerY(),
                cropView.handleRadius, activePaint);
        } else {
            this.canvas.drawCircle(cropView.topHandle.centerX(), cropView.topHandle.centerY(),
                cropView.handleRadius, handlePaint);
        }
        if (cropView.touchState == CropView.TOUCH_DOUBLE
            || cropView.touchState == CropView.TOUCH_SINGLE
            && (cropView.dragMode == CropView.MODE_BOTTOM || cropView.dragMode == CropView.MODE_BOTTOMLEFT || cropView.dragMode == CropView.MODE_BOTTOMRIGHT)) {
            this.canvas.drawCircle(cropView.bottomHandle.centerX(), cropView.bottomHandle.centerY(),
                cropView.handleRadius, activePaint);
        } else {
            this.canvas.drawCircle(cropView.bottomHandle.centerX(), cropView.bottomHandle.centerY(),
                cropView.handleRadius, handlePaint);
        }

        // The offscreen bitmap is copied onto the view's own canvas; the parameter, not the field,
        // is used here.
        canvas.drawBitmap(cropView.maskBitmap, 0, 0, null);
    }

    void clearCanvas() {
        canvas = null;
    }

    /**
     * Must follow the assignment of maskBitmap, which onSizeChanged does just before.
     */
    void createMaskCanvas() {
        canvas = new Canvas(cropView.maskBitmap);
    }

    /**
     * Returns a bitmap the size of the source image, white outside the crop and transparent
     * inside: clampToImage fills imageBounds with frameRect in bitmap pixels, sliding frameRect
     * onto the image if needed, and DST_OUT clears that area.
     */
    Bitmap renderMask() {
        cropView.clampToImage(cropView.frameRect, true);
        Bitmap bitmap = Bitmap.createBitmap(cropView.imageWidth, cropView.imageHeight,
            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC);
        canvas.drawRect(cropView.imageBounds, clearPaint);
        return bitmap;
    }
}
