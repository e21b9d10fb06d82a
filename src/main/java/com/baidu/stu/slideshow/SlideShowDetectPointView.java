/*
 * Draws a detect-point icon that is revealed by a pie-shaped sweep. Each onDraw paints the icon
 * into an offscreen bitmap 2 px larger than the icon, erases the part of the circle not yet swept,
 * and copies the result onto the view. startAnimation resets the sweep and posts message 1 to a
 * DetectPointHandler. stopAnimation and showComplete jump to the full 360-degree sweep.
 */
package com.baidu.stu.slideshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.stu.R;

public class SlideShowDetectPointView extends View {

    private Bitmap pointBitmap;
    private final Paint paint = new Paint();
    private RectF bounds;
    private Canvas canvas;
    private Bitmap drawBitmap;
    private boolean clockwise = true;
    private float startAngle = 0;
    float sweepAngle = 0F;
    long duration = 0;

    private final Handler handler = new DetectPointHandler(this);
    DetectAnimationListener animationListener;

    public SlideShowDetectPointView(Context context) {
        super(context);
        initPaints();
    }

    public SlideShowDetectPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SlideShowDetectPointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        pointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_detect_view_point_normal);
        // The offscreen bitmap has a 1 px border on each side; onDraw places the icon at (1, 1)
        // inside it.
        drawBitmap = Bitmap.createBitmap(pointBitmap.getWidth() + 2, pointBitmap.getHeight() + 2, Bitmap.Config.ARGB_8888);
        bounds = new RectF(0, 0, drawBitmap.getWidth(), drawBitmap.getHeight());
        canvas = new Canvas(drawBitmap);

        paint.setAntiAlias(true);
        paint.setDither(true);
        // A transparent color with SRC_IN blends to zero alpha wherever it draws, so the arc
        // erases pixels instead of painting them.
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public void stopAnimation() {
        // Acts only while message 1 is still queued. It then jumps to the full sweep and clears
        // the listener's end listener.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
            sweepAngle = 360F;
            postInvalidate();
            if (animationListener != null)
                animationListener.setEndListener(null);
        }
    }

    public void startAnimation(float startAngle, boolean clockwise, long duration) {
        this.clockwise = clockwise;
        this.startAngle = startAngle;
        sweepAngle = 0F;
        // Stores one twelfth of the given duration; for example, 1200 ms is kept as 100.
        this.duration = (long) (duration / 12.0F);
        handler.sendEmptyMessage(1);
        this.destroyDrawingCache();
        this.setDrawingCacheEnabled(true);
        this.buildDrawingCache();

        if (animationListener != null)
            animationListener.onAnimationStart(null);
    }

    public void showComplete() {
        sweepAngle = 360F;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.canvas.drawBitmap(pointBitmap, 1, 1, null);
        // With clockwise true and sweepAngle 0, a -360 degree wedge erases the whole icon. At 90 a
        // -270 degree wedge remains erased, and at 360 the sweep is 0 and the icon is fully shown.
        // With clockwise false the sweep is 360 - sweepAngle instead.
        this.canvas.drawArc(bounds, startAngle, clockwise ? sweepAngle - 360F : 360F - sweepAngle, true, paint);
        canvas.drawBitmap(drawBitmap, 0, 0, null);
    }

    public void setAnimationListener(DetectAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

}
