/*
 * Lets the user paint over an image shown in the view and cuts out the painted region. A
 * view-sized layer is filled with a translucent cover in onDraw. Touch strokes are drawn into that
 * layer with DST_OUT, so painted pixels become transparent, and onTouch grows cropRect, a
 * left-top-right-bottom box in view coordinates, around each touch point. The getters pad that box
 * by two thirds of the stroke width and map it from view space into the source bitmap's pixels,
 * taking the image as scaled to fit and centred. Callers set a source bitmap, enable touch, then
 * read crops and masks; clear() restarts painting and release() frees both bitmaps.
 */
package com.baidu.idl.stu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.idl.stu.util.BitmapPixels;
import com.baidu.idl.stu.util.DensityUtil;
import com.baidu.idl.stu.util.StuLogger;

import java.util.ArrayList;

public class ScrawlView extends ImageView implements View.OnTouchListener {
    /**
     * 路径
     */
    private Path path;
    /**
     * 画笔
     */
    private Paint paint;
    /**
     * 上个触摸点X坐标
     */
    private float lastX;
    /**
     * 上个触摸点Y坐标
     */
    private float lastY;
    /**
     * point点
     */
    private ArrayList<PointF> points = new ArrayList<PointF>();
    /**
     * 位图
     */
    private Bitmap paintBitmap;
    /**
     * 位图对应画布
     */
    private Canvas paintCanvas;
    /**
     * 是否已经初始化
     */
    private boolean initialized = false;
    /**
     * 是否请求清除绘画图片
     */
    private boolean clearPending = true;
    /**
     * 绘画画笔宽度
     */
    private int strokeWidth;
    /**
     * View的宽度
     */
    private int viewWidth;
    /**
     * View的高度
     */
    private int viewHeight;
    /**
     * 修正后显示图片的宽度
     */
    private int showWidth;
    /**
     * 修正后显示图片的高度
     */
    private int showHeight;
    /**
     * 涂抹监听
     */
    private OnScrawListener listener;
    /**
     * Image being painted over. setSrcBitmap shows it and release() recycles it, so the caller's
     * bitmap is unusable after release. The getters and onDraw do nothing while it is null or
     * recycled.
     */
    private Bitmap srcBitmap;
    /**
     * 是否是第一次点击
     */
    private boolean firstTouch = true;
    /**
     * 是否有涂划层
     */
    private boolean hasStroke = false;
    /**
     * 剪切区域
     */
    private float[] cropRect = new float[4];
    /**
     * Starts false, so no stroke is taken until setTouchable(true) is called; onTouch also needs
     * the layer to be initialized.
     */
    private boolean touchable = false;

    /**
     * 构造方法
     */
    public ScrawlView(Context context) {
        super(context);
        // Each constructor ends here, which also registers the view as its own touch listener.
        this.initPaint(context);
    }

    /**
     * 构造方法
     */
    public ScrawlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaint(context);
    }

    /**
     * 构造方法
     */
    public ScrawlView(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
        this.initPaint(context);
    }

    /**
     * 开始画线
     */
    private void startPath(float x, float y) {
        // Drops any unfinished path and begins a new one at the down point; lastX and lastY seed
        // the first curve segment in extendPath.
        this.path.reset();
        this.path.moveTo(x, y);
        this.lastX = x;
        this.lastY = y;
    }

    /**
     * 初始化画笔，设置画笔属性
     */
    private void initPaint(Context c) {
        this.setOnTouchListener(this);
        this.path = new Path();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setColor(Color.RED);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        // With DST_OUT the layer is kept only where the stroke is transparent, so the opaque
        // stroke erases the cover and leaves a transparent mark. Only the stroke's alpha matters
        // here, not its red colour.
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // The box tracks only touch points, while the stroke reaches half this width past each
        // point; the getters pad the box by two thirds of it to cover that reach.
        this.strokeWidth = DensityUtil.dpToPx(c, 30.0F);
        this.paint.setStrokeWidth(this.strokeWidth);
    }

    /**
     * 画线，用二次贝塞尔曲线平滑连接到中点
     */
    private void extendPath(float x, float y) {
        float dx = Math.abs(x - this.lastX);
        float dy = Math.abs(y - this.lastY);
        // Moves under one pixel on both axes are ignored and do not advance lastX or lastY, so
        // small jitter builds up until it reaches a pixel.
        if (dx >= 1.0F || dy >= 1.0F) {
            // The previous point is the control and the midpoint is the end, so the curve runs
            // through midpoints. For example, last (10,10) and new (20,30) give control (10,10)
            // and end (15,20). The lineTo in finishStroke covers the last half-segment.
            this.path.quadTo(this.lastX, this.lastY, (this.lastX + x) / 2.0F,
                    (this.lastY + y) / 2.0F);
            this.lastX = x;
            this.lastY = y;
        }
    }

    /**
     * 初始化画布和背景位图
     */
    private boolean initCanvas() {
        // Returns false only when the view has no size yet; onDraw then invalidates to try again
        // on a later frame.
        boolean success = true;
        StuLogger.traceEnter();
        // Runs once, and again after release(). In between, later size changes leave viewWidth,
        // viewHeight and the layer size unchanged.
        if (!this.initialized) {
            this.viewWidth = getWidth();
            this.viewHeight = getHeight();
            StuLogger.debug("tt", "vWidth:" + this.viewWidth + " vHeight:"
                    + this.viewHeight);
            if (this.viewWidth > 0 && this.viewHeight > 0) {
                // The layer matches the view in pixels, so cropRect coordinates index it directly.
                // onDraw replaces it while clearPending is set.
                this.paintBitmap = Bitmap.createBitmap(this.viewWidth,
                        this.viewHeight, Config.ARGB_8888);
                if (null != this.paintBitmap) {
                    this.paintCanvas = new Canvas(this.paintBitmap);
                }
                this.initialized = true;
                StuLogger.traceExit();
            } else {
                success = false;
                StuLogger.traceExit();
            }
        }
        return success;
    }

    /**
     * 更新显示的尺寸
     */
    private void updateShowSize() {
        // Fits the image inside the view by the larger of the two bitmap-to-view ratios. For
        // example, a 2000x1000 bitmap in a 1000x1000 view gives ratios 2 and 1, so max is 2 and
        // the shown size is 1000x500. Without a source bitmap the old values stay.
        if (null != this.srcBitmap) {
            int bWidth = this.srcBitmap.getWidth();
            int bHeigth = this.srcBitmap.getHeight();
            float ratioWidth = bWidth / (float) this.viewWidth;
            float ratioHeigth = bHeigth / (float) this.viewHeight;
            float max = ratioWidth > ratioHeigth ? ratioWidth : ratioHeigth;
            this.showHeight = (int) (bHeigth / max);
            this.showWidth = (int) (bWidth / max);
        }
    }

    /**
     * 结束划线
     */
    private void finishStroke() {
        // Stamps the finished stroke into the layer and empties the path so onDraw stops redrawing
        // it. The listener is told only after the layer holds the stroke.
        this.path.lineTo(this.lastX, this.lastY);
        this.paintCanvas.drawPath(this.path, this.paint);
        this.path.reset();
        if (null != this.listener) {
            this.listener.onStrokeFinished(this);
        }
    }

    /**
     * 设置涂抹监听
     */
    public void setOnScrawListener(OnScrawListener l) {
        this.listener = l;
    }

    /**
     * 初始设置背景位图
     */
    public void setSrcBitmap(Bitmap bitmap) {
        this.srcBitmap = bitmap;
        // A new image starts with no stroke, so crops and masks return null until the user paints
        // again, and the next draw clears the old overlay and box.
        this.hasStroke = false;
        this.clearPending = true;
        this.setImageBitmap(bitmap);
        this.updateShowSize();
    }

    /**
     * 清除涂抹的内容，准备下一次抠图
     */
    public void clear() {
        // The box is zeroed so the getters' 0.1 checks see no region. onDraw then rebuilds the
        // layer and sets firstTouch, so the next down seeds the box again.
        this.points.clear();
        this.clearPending = true;
        this.hasStroke = false;
        this.cropRect[0] = 0.0F;
        this.cropRect[1] = 0.0F;
        this.cropRect[2] = 0.0F;
        this.cropRect[3] = 0.0F;
        this.invalidate();
    }

    /**
     * 释放位图
     */
    public void release() {
        // The ImageView is cleared first so it no longer draws the source bitmap that is recycled
        // below.
        this.setImageBitmap(null);
        this.points.clear();
        // Makes the next draw, after a new source bitmap is set, rebuild the paint layer that is
        // recycled below; until then touches are not taken, so no stroke draws into it.
        this.clearPending = true;
        this.initialized = false;
        if (null != this.paintBitmap && !this.paintBitmap.isRecycled()) {
            this.paintBitmap.recycle();
            this.paintBitmap = null;
        }
        if (null != this.srcBitmap && !this.srcBitmap.isRecycled()) {
            this.srcBitmap.recycle();
            this.srcBitmap = null;
        }
    }

    /**
     * 得到将要裁剪的位图,保持原图比例
     */
    public Bitmap getCropedBitmap() {
        // Returns null when there is no source, no box, or no stroke since the last clear or new
        // image.
        Bitmap croped = null;
        if (null != this.srcBitmap && !this.srcBitmap.isRecycled()) {
            // All four edges are zero after clear or a new layer, so any edge at 0.1 or more marks
            // a painted box.
            if ((this.cropRect[0] >= 0.1D) || (this.cropRect[1] >= 0.1D)
                    || (this.cropRect[2] >= 0.1D) || (this.cropRect[3] >= 0.1D)) {
                if (this.hasStroke) {
                    int bWidth = this.srcBitmap.getWidth();
                    int bHeigth = this.srcBitmap.getHeight();
                    // 按笔画宽度的2/3向外扩展涂抹区域
                    float left = this.cropRect[0]
                            - (this.strokeWidth * (2.0F / 3.0F));
                    float top = this.cropRect[1]
                            - (this.strokeWidth * (2.0F / 3.0F));
                    float right = this.cropRect[2]
                            + (this.strokeWidth * (2.0F / 3.0F));
                    float bottom = this.cropRect[3]
                            + (this.strokeWidth * (2.0F / 3.0F));
                    StuLogger.debug("ScrawlView", "left : " + left + " right : " + right
                            + "  top: " + top + " bottom: " + bottom);
                    StuLogger.debug("ScrawlView", "bWidth : " + bWidth + " vWidth : "
                            + this.viewWidth + "  bHeight: " + bHeigth
                            + " vHeight: " + this.viewHeight);
                    // The padded box is first kept within the view, before it is moved into bitmap
                    // space.
                    left = left >= 0.0F ? left : 0.0F;
                    top = top >= 0.0F ? top : 0.0F;
                    right = right < this.viewWidth ? right : this.viewWidth;
                    bottom = bottom < this.viewHeight ? bottom : this.viewHeight;
                    float ratioWidth = bWidth / (float) this.viewWidth;// 遮罩宽度比例
                    float ratioHeigth = bHeigth / (float) this.viewHeight;// 遮罩高度比例
                    float max = ratioWidth > ratioHeigth ? ratioWidth
                            : ratioHeigth;// 最大比例
                    // Only the axis with the smaller ratio has blank bands, so only that axis is
                    // shifted by the band width before scaling by max. For a 2000x1000 bitmap in a
                    // 1000x1000 view the height bands are (1000-500)/2 = 250. A top of 300 then
                    // maps to (300-250)*2 = 100, and a left of 100 maps to 200.
                    if (ratioWidth < max) {
                        left -= (this.viewWidth - (bWidth / max)) / 2.0F;// (画布宽-遮罩宽)/2
                        right -= (this.viewWidth - (bWidth / max)) / 2.0F;
                    }
                    left *= max;
                    right *= max;
                    if (ratioHeigth < max) {
                        top -= (this.viewHeight - (bHeigth / max)) / 2.0F;// (画布高-遮罩高)/2
                        bottom -= (this.viewHeight - (bHeigth / max)) / 2.0F;
                    }
                    top *= max;
                    bottom *= max;

                    StuLogger.error("ScrawlView", "left : " + left + " right : "
                            + right + "  top: " + top + " bottom: " + bottom);
                    // The values are now in bitmap pixels. Edges that are negative or past the
                    // bitmap are trimmed so createBitmap stays inside the source.
                    bottom = bottom > bHeigth ? bHeigth : bottom;// 判断裁剪的像素点是否大于图片尺寸
                    right = right > bWidth ? bWidth : right;
                    int x = (int) (left < 0.0F ? 0.0F : left);
                    int y = (int) (top < 0.0F ? 0.0F : top);
                    int width = (int) (right - x > bWidth ? bWidth : right - x);
                    int heigth = (int) (bottom - y > bHeigth ? bHeigth : bottom - y);
                    // createBitmap throws on a zero width or height, so an empty region, or one
                    // painted only beside the image, returns null.
                    if ((heigth >= 1) && (width >= 1)) {
                        croped = Bitmap.createBitmap(this.srcBitmap, x, y,
                                width, heigth);// 裁剪图片
                    }
                }
            }
        }
        return croped;
    }

    /**
     * 得到添加蒙版后的图像 蒙版自定义内容区域为透明状态
     */
    public Bitmap getCroppedBitmapWithMask() {
        // 得到要裁剪的图像
        Bitmap croppered = getCropedBitmap();
        // 取裁剪出来的蒙版
        Bitmap mastBmp = getCroppedMaskBitmap();
        // Without an image crop there is nothing to mask.
        if (croppered == null) {
            // Both parts come from the same padded box: the crop from the source in bitmap pixels,
            // the mask from the layer in view pixels.
            return null;
        }
        // 蒙版不为空
        if (mastBmp != null) {
            // 把蒙版缩放到和裁剪出来的图像一样大小
            int outWidth = croppered.getWidth();
            int outHeight = croppered.getHeight();
            // The mask is scaled to the crop's size, so both pixel arrays have one entry per
            // output pixel and one index walks both.
            Bitmap scalemaskBmp = Bitmap.createScaledBitmap(mastBmp, outWidth,
                    outHeight, true);
            // createScaledBitmap can return its input when the size already matches; recycling
            // only a distinct copy keeps scalemaskBmp usable.
            if (mastBmp != scalemaskBmp) {
                mastBmp.recycle();
            }
            int[] argbCropImg = BitmapPixels.getPixels(croppered, true);// 裁剪的图像像素点
            int[] argbScaleMaskImg = BitmapPixels.getPixels(scalemaskBmp, true);// 缩放后图像的像素点
            int len = argbCropImg.length;
            for (int i = 0; i < len; i++) {
                // 蒙版不是透明区域的，结果图像设为半透明
                if ((argbScaleMaskImg[i] & 0xFF000000) != 0x00) {
                    argbCropImg[i] = argbCropImg[i] & 0x7FFFFFFF;
                } else {
                    argbCropImg[i] = argbCropImg[i] | 0xFF000000;
                }
            }
            return Bitmap.createBitmap(argbCropImg, outWidth, outHeight,
                    Config.ARGB_8888);
        }
        // With no layer to mask against, the plain crop is returned.
        return croppered;
    }

    /**
     * 得到裁剪的蒙版定制区域，用于多次裁剪使用
     */
    public Bitmap getCroppedMaskBitmap() {
        // Unlike the other getters this does not check hasStroke or the box. It cuts the layer in
        // view pixels, with no scaling to the bitmap.
        Bitmap cropedMask = null;
        if (null != this.paintBitmap && !this.paintBitmap.isRecycled()) {
            int bWidth = this.paintBitmap.getWidth();
            int bHeigth = this.paintBitmap.getHeight();
            float left = this.cropRect[0] - this.strokeWidth * (2.0F / 3.0F);
            float top = this.cropRect[1] - this.strokeWidth * (2.0F / 3.0F);
            float right = this.cropRect[2] + this.strokeWidth * (2.0F / 3.0F);
            float bottom = this.cropRect[3] + this.strokeWidth * (2.0F / 3.0F);
            // Clipped to the shown image, as the image crop is, so the two regions line up.
            this.updateShowSize();
            // The shown image is centred, so its top-left corner sits half the spare width and
            // height in from the view's corner; showHeight 500 in a 1000-high view puts imageTop
            // at 250.
            float imageLeft = (this.viewWidth - this.showWidth) / 2.0F;
            float imageTop = (this.viewHeight - this.showHeight) / 2.0F;
            left = Math.max(left, imageLeft);
            top = Math.max(top, imageTop);
            right = Math.min(right, imageLeft + this.showWidth);
            bottom = Math.min(bottom, imageTop + this.showHeight);
            int x = left < 0.0F ? 0 : (int) left;
            int y = top < 0.0F ? 0 : (int) top;
            // Width and height are also capped to what is left of the layer from x and y.
            int width = (int) (Math.abs(right - left) > bWidth - x ? bWidth - x
                    : Math.abs(right - left));
            int heigth = (int) (Math.abs(bottom - top) > bHeigth - y ? bHeigth
                    - y : Math.abs(bottom - top));
            cropedMask = Bitmap.createBitmap(this.paintBitmap, x, y, width,
                    heigth);
        }
        return cropedMask;
    }

    /**
     * 得到全局蒙版，透明区域为用户自定义区域
     */
    public Bitmap getMaskBitmap() {
        // Uses the same guards as getCropedBitmap. It returns the layer's whole shown-image area,
        // scaled up by maxRatio toward the source bitmap's size.
        Bitmap bitmap = null;
        if (null != this.srcBitmap && !this.srcBitmap.isRecycled()
                && ((this.cropRect[0] >= 0.1D) || (this.cropRect[1] >= 0.1D)
                || (this.cropRect[2] >= 0.1D) || (this.cropRect[3] >= 0.1D))
                && this.hasStroke) {
            int bWidth = this.srcBitmap.getWidth();
            int bHeigth = this.srcBitmap.getHeight();
            float ratioWidth = bWidth / (float) this.viewWidth;// 遮罩宽度比例
            float ratioHeigth = bHeigth / (float) this.viewHeight;// 遮罩高度比例
            float maxRatio = ratioWidth > ratioHeigth ? ratioWidth : ratioHeigth;// 取最长边长的比例
            int x = 0;
            int y = 0;
            // 定义mask宽高
            int maskWidth = this.viewWidth;
            int maskheight = this.viewHeight;
            // 宽度比例较小时图片水平居中，x和mask的宽度需要重新定义
            if (ratioWidth < maxRatio) {
                // x and y skip the blank band on the letterboxed axis, and maskWidth and
                // maskheight end at the far band, so the region taken is the shown image. For a
                // 2000x1000 bitmap in a 1000x1000 view, y is 250 and maskheight is 750, which
                // gives a 1000x500 region that scales by 2 to 2000x1000.
                x = (int) ((this.viewWidth - (bWidth / maxRatio)) / 2.0F);
                maskWidth = (int) (this.viewWidth - (this.viewWidth - (bWidth / maxRatio)) / 2.0F);
            }
            // 高度比例较小时图片垂直居中，y和mask的高度需要重新定义
            if (ratioHeigth < maxRatio) {
                y = (int) ((this.viewHeight - (bHeigth / maxRatio)) / 2.0F);
                maskheight = (int) (this.viewHeight - (this.viewHeight - (bHeigth / maxRatio)) / 2.0F);
            }
            Matrix matrix = new Matrix();
            // Scaling by the larger ratio reverses the fit scale used to show the image; filtering
            // is off.
            matrix.setScale(maxRatio, maxRatio);
            if (null != this.paintBitmap
                    && !this.paintBitmap.isRecycled()) {
                bitmap = Bitmap.createBitmap(this.paintBitmap, x, y, maskWidth
                        - x, maskheight - y, matrix, false);
            }
        }
        return bitmap;
    }

    /**
     * 得到修正后显示图片的高度
     */
    public int getShowHeight() {
        // Recomputed on each call, so it uses viewWidth and viewHeight once initCanvas has set
        // them, even if setSrcBitmap ran before layout.
        this.updateShowSize();
        return this.showHeight;
    }

    /**
     * 得到修正后显示图片的宽度
     */
    public int getShowWidth() {
        this.updateShowSize();
        return this.showWidth;
    }

    /**
     * 得到源位图
     */
    public Bitmap getSrcBitmap() {
        return this.srcBitmap;
    }

    public boolean getTouchable() {
        return this.touchable;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ImageView#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing, not even the image, is drawn without a live source bitmap.
        if ((null != this.srcBitmap) && (!this.srcBitmap.isRecycled())) {
            super.onDraw(canvas);
            // If the view has no size yet, invalidate asks for another draw and no layer is drawn
            // this frame.
            if ((!this.initialized) && (!initCanvas())) {
                this.invalidate();
            } else {
                // A pending clear replaces the layer with a fresh cover and a new empty box, and
                // firstTouch lets the next down point seed that box.
                if (this.clearPending) {
                    if ((null != this.paintBitmap)
                            && (!this.paintBitmap.isRecycled())) {
                        this.paintBitmap.recycle();
                        this.paintBitmap = null;
                    }
                    this.paintBitmap = Bitmap.createBitmap(this.viewWidth,
                            this.viewHeight, Config.ARGB_8888);
                    this.paintCanvas = new Canvas(this.paintBitmap);
                    this.paintCanvas.drawColor(1879048192);// 填充半透明遮罩底色
                    if (null != this.cropRect) {
                        this.cropRect = null;
                    }
                    this.cropRect = new float[4];
                    this.clearPending = false;
                    this.firstTouch = true;
                }
                // Redrawing the in-progress path on each frame shows the stroke while the finger
                // moves. finishStroke empties the path, so finished strokes are not drawn again.
                this.paintCanvas.drawPath(this.path, this.paint);// 使用缓存画布绘制点和线
                // The layer is drawn at the view's origin, on top of the image that super.onDraw
                // drew.
                canvas.drawBitmap(this.paintBitmap, 0.0F, 0.0F, null);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sets up the layer once the view has a size; once initialized, this call does nothing.
        this.initCanvas();
    }

    /*
     * (non-Javadoc)
     * @see
     * android.view.View.OnTouchListener#onTouch(android.view.View,
     * android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Events are consumed only while touchable and initialized; otherwise false lets them pass
        // on.
        boolean result = true;
        if (this.touchable && this.initialized) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.hasStroke = true;
                    this.startPath(x, y);
                    this.invalidate();
                    // Only the first down after a new layer seeds the box, and only if it falls
                    // inside the view. The box otherwise starts at 0,0, where its left and top
                    // could never grow past zero; later downs just widen it.
                    if ((x >= 0.0F) && (x <= this.getWidth()) && (y >= 0.0F)
                            && (y <= this.getHeight()) && (this.firstTouch)) {
                        this.cropRect[0] = x;

                        this.cropRect[1] = y;

                        this.cropRect[2] = x;

                        this.cropRect[3] = y;

                        this.firstTouch = false;
                    }
                    // 按下后同样执行移动时的处理
                case MotionEvent.ACTION_MOVE:
                    // DOWN falls through to here. extendPath sees the same point as lastX and
                    // lastY and adds nothing, while the box takes in the down point.
                    this.extendPath(x, y);
                    this.invalidate();
                    if (x < this.cropRect[0]) {
                        this.cropRect[0] = x;
                    }
                    if (x > this.cropRect[2]) {
                        this.cropRect[2] = x;
                    }
                    if (y < this.cropRect[1]) {
                        this.cropRect[1] = y;
                    }
                    if (y > this.cropRect[3]) {
                        this.cropRect[3] = y;
                    }
                    // Points outside the view pin the matching edge to the view border: x of -5
                    // sets left to 0, and x past the width sets right to getWidth().
                    if (x <= 0.0F) {
                        this.cropRect[0] = 0.0F;
                    }
                    if (x >= this.getWidth()) {
                        this.cropRect[2] = this.getWidth();
                    }
                    if (y < 0.0F) {
                        this.cropRect[1] = 0.0F;
                    }
                    if (y >= this.getHeight()) {
                        this.cropRect[3] = this.getHeight();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The up point is not added to the path, since finishStroke draws to the last
                    // move point, but the checks below still widen the box with it.
                    this.finishStroke();
                    this.invalidate();
                    if (x < this.cropRect[0]) {
                        this.cropRect[0] = x;
                    }
                    if (x > this.cropRect[2]) {
                        this.cropRect[2] = x;
                    }
                    if (y < this.cropRect[1]) {
                        this.cropRect[1] = y;
                    }
                    if (y > this.cropRect[3]) {
                        this.cropRect[3] = y;
                    }
                    if (x <= 0.0F) {
                        this.cropRect[0] = 0.0F;
                    }
                    if (x >= this.getWidth()) {
                        this.cropRect[2] = this.getWidth();
                    }
                    if (y < 0.0F) {
                        this.cropRect[1] = 0.0F;
                    }
                    if (y >= this.getHeight()) {
                        this.cropRect[3] = this.getHeight();
                    }
                    break;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 设置是否可以涂抹
     */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }
}
