/*
 * Shows a bitmap under a dimmed overlay with a rectangular crop frame and four round handles that
 * the user edits by touch. All geometry lives in shared view-pixel rects: cropRect is the outer
 * box including handles, frameRect is cropRect inset by handleRadius minus half the frame stroke,
 * and each side has a handle square plus a thin edge band used for hit testing; the update paths
 * recompute these together, and MaskView reads them to draw. onTouchEvent picks a mode on down
 * (one edge or a corner, a whole-rect move after a long press, or two-finger scaling) and routes
 * each move to dragByMode or updateCropRect. clampToImage converts view rects to bitmap pixels
 * through imageMatrix, which LayoutRunnable fills after layout, and getMaskRect and getMaskBitmap
 * report the crop in image terms through it.
 */
package com.baidu.stu.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.baidu.stu.R;
import com.baidu.stu.anim.RectEvaluator;

public class CropView extends RelativeLayout {

    // rendering tools
    Bitmap srcBitmap;
    /**
     * Start rectangle for the reveal animation in animateToCropRect; it must be non-null whenever
     * animateReveal is set.
     */
    private Rect sourceRect;
    /**
     * Initial crop as fractions of the bitmap size; null means a centered half-size rectangle.
     */
    RectF normalizedRect;
    boolean animateReveal;
    ImageView imageView;
    MaskView maskView;
    /**
     * View-sized bitmap that MaskView draws into; it is recreated in onSizeChanged and is null
     * before that or after dismiss, which getMaskBitmap checks.
     */
    Bitmap maskBitmap;
    /**
     * Smallest y the crop top may take, in view pixels; the paths that move the top clamp to it.
     */
    private int topBound;

    /**
     * Handle circle radius, half of 20dp; each handle occupies a square of 2 * handleRadius inside
     * cropRect.
     */
    float handleRadius;
    float lineWidth;
    float frameStrokeWidth;

    ControlsCallback callback;

    // modes
    static final int MODE_LEFT = 1;
    static final int MODE_RIGHT = 2;
    static final int MODE_TOP = 3;
    static final int MODE_BOTTOM = 4;
    static final int MODE_TOPLEFT = 5;
    static final int MODE_BOTTOMLEFT = 6;
    static final int MODE_TOPRIGHT = 7;
    static final int MODE_BOTTOMRIGHT = 8;

    // bounds
    int imageWidth, imageHeight;
    /**
     * One of the MODE_ constants while a single-finger edge or corner drag is active, 0 otherwise.
     */
    int dragMode;
    /**
     * Inverse of the image view's matrix, set by LayoutRunnable, mapping view pixels to bitmap
     * pixels; identity until then.
     */
    final Matrix imageMatrix = new Matrix();
    private float handleMargin;
    /**
     * Scratch rect in bitmap pixels: clampToImage leaves its result here, and it also carries the
     * starting region into syncCropFromImage.
     */
    final RectF imageBounds = new RectF();
    /**
     * The drawn frame: cropRect inset on every side by handleRadius - frameStrokeWidth / 2, which
     * is 16.25 px when handleRadius is 20 and frameStrokeWidth 7.5.
     */
    final RectF frameRect = new RectF();
    /**
     * Outer crop box in view pixels, including the handles.
     */
    final RectF cropRect = new RectF();
    private float touchSlop;
    /**
     * Square bounds of the four handle circles, each centered on one side of cropRect.
     */
    final RectF leftHandle = new RectF();
    final RectF rightHandle = new RectF();
    final RectF topHandle = new RectF();
    final RectF bottomHandle = new RectF();
    /**
     * Hit bands: the left and right bands span their handle's width and the frame's height, the
     * top and bottom bands their handle's height and the frame's width.
     */
    private final RectF leftEdge = new RectF();
    private final RectF rightEdge = new RectF();
    private final RectF topEdge = new RectF();
    private final RectF bottomEdge = new RectF();

    /**
     * Last seen positions of pointer 0 and pointer 1; ACTION_MOVE overwrites them after computing
     * the deltas, so every delta is per event, not per gesture.
     */
    private float downX, downY;
    private float secondDownX, secondDownY;
    private float deltaX, deltaY;
    private float secondDeltaX, secondDeltaY;
    private float moveX, moveY;
    private int overflowX, overflowY;

    static final int TOUCH_NONE = 0;
    static final int TOUCH_SINGLE = 1;
    static final int TOUCH_DOUBLE = 2;
    /**
     * Set only by LongPressHandler after a held press inside the frame; moves then translate the
     * whole rect.
     */
    static final int TOUCH_WHOLE = 3;

    // touch mode
    int touchState = TOUCH_NONE;

    // long press
    private final Handler longPressHandler = new LongPressHandler(this);

    // layout
    final Runnable layoutRunnable = new LayoutRunnable(this);

    /**
     * Animates the crop from sourceRect to the current cropRect over 200 ms; ObjectAnimator calls
     * setPosition(Rect) with each value the evaluator produces, and the target is truncated to
     * whole pixels.
     */
    final void animateToCropRect() {
        // Throws when setImage was given no source rect, so a reveal needs one.
        if (sourceRect == null) {
            throw new IllegalArgumentException("\u65e0\u6548\u53c2\u6570");
        }
        ObjectAnimator oa = ObjectAnimator.ofObject(
            this,
            "position",
            new RectEvaluator(),
            sourceRect,
            new Rect((int)cropRect.left, (int)cropRect.top,
                (int)cropRect.right, (int)cropRect.bottom));
        oa.setDuration(200);
        oa.setInterpolator(new DecelerateInterpolator());
        oa.start();
    }

    /**
     * Runs the crop from its current box to rect while fading the whole view to transparent, both
     * linear over 200 ms; CropAnimatorListener frees the bitmaps when the crop animation ends or
     * is cancelled, and the caller's listener, if any, is added after it.
     */
    private void animateOut(Animator.AnimatorListener listener, Rect rect) {
        if (rect == null) {
            throw new IllegalArgumentException("\u65e0\u6548\u53c2\u6570");
        }
        ObjectAnimator oa = ObjectAnimator.ofObject(
            this,
            "position",
            new RectEvaluator(),
            new Rect((int) cropRect.left, (int) cropRect.top,
                (int) cropRect.right, (int) cropRect.bottom),
            rect);
        oa.setDuration(200);
        oa.setInterpolator(new LinearInterpolator());
        oa.addListener(new CropAnimatorListener(this));
        if (listener != null) {
            oa.addListener(listener);
        }
        oa.start();

        // The fade uses the view's own property animator, so neither listener is attached to it.
        animate().alpha(0.0f).setDuration(200)
            .setInterpolator(new LinearInterpolator()).start();
    }

    public CropView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Sizes in pixels from dp, with half a pixel added to most. At density 2: handleRadius 20,
        // lineWidth 1.5, frameStrokeWidth 7.5, handleMargin 80.5, touchSlop 20.5.
        handleRadius = 20 * getResources().getDisplayMetrics().density / 2;
        lineWidth = 0.5f * getResources().getDisplayMetrics().density + 0.5f;
        frameStrokeWidth = 3.5f * getResources().getDisplayMetrics().density + 0.5f;
        handleMargin = 40 * getResources().getDisplayMetrics().density
            + 0.5f;
        touchSlop = 10 * getResources().getDisplayMetrics().density
            + 0.5f;

        imageView = new ImageView(context);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT));

        // Added after the image view, so the overlay draws on top of it.
        maskView = new MaskView(this, context);
        maskView.setLayoutParams(new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT));

        addView(imageView);
        addView(maskView);

        setBackgroundResource(R.drawable.slide_show_photo_background);
    }

    /**
     * Maps rect into bitmap pixels through imageMatrix, storing the result in imageBounds, and
     * clips it to the bitmap; with maintainDelta the opposite side moves by the same amount, so
     * the rect slides instead of shrinking. Only when something was clipped is rect rewritten,
     * mapped back through the image view's matrix. Example with a bitmap 1000 wide: a mapped left
     * -20 and right 300 becomes 0 and 320 with maintainDelta, 0 and 300 without. imageBounds is
     * filled even when nothing is clipped, which getMaskRect and renderMask use.
     */
    void clampToImage(RectF rect, boolean maintainDelta) {
        imageMatrix.mapRect(imageBounds, rect);
        boolean clamped = false;
        if (imageBounds.left < 0) {
            if (maintainDelta) {
                imageBounds.right += -imageBounds.left;
            }
            imageBounds.left = 0;
            clamped = true;
        }
        if (imageBounds.right > imageWidth) {
            if (maintainDelta) {
                imageBounds.left += -(imageBounds.right - imageWidth);
            }
            imageBounds.right = imageWidth;
            clamped = true;
        }
        if (imageBounds.top < 0) {
            if (maintainDelta) {
                imageBounds.bottom += -imageBounds.top;
            }
            imageBounds.top = 0;
            clamped = true;
        }
        if (imageBounds.bottom > imageHeight) {
            if (maintainDelta) {
                imageBounds.top += -(imageBounds.bottom - imageHeight);
            }
            imageBounds.bottom = imageHeight;
            clamped = true;
        }
        if (clamped) {
            imageView.getImageMatrix().mapRect(rect, imageBounds);
        }
    }

    /**
     * Moves (oneTouch) or scales the crop from the current per-event deltas, then rebuilds
     * frameRect, the handles and the bands from cropRect and redraws the mask.
     */
    private void updateCropRect(boolean oneTouch) {
        if (oneTouch) {
            // Whole-rect move: translate, then clip to the bitmap keeping the size.
            cropRect.left += deltaX;
            cropRect.right += deltaX;
            cropRect.top += deltaY;
            cropRect.bottom += deltaY;
            clampToImage(cropRect, true);
            // Pushed below topBound, the bottom is rebuilt from the old frame height, since
            // cropRect height equals frameRect height + 2 * handleRadius - frameStrokeWidth.
            if (cropRect.top < topBound) {
                cropRect.top = topBound;
                cropRect.bottom = cropRect.top + frameRect.height()
                    + 2 * handleRadius - frameStrokeWidth;
            }
        } else {
            // moveX is the change in finger separation with its sign flipped, using positions
            // already updated for this event: fingers at 300 and 100, the first moving +10 and the
            // second staying, give moveX = -10, and inset(-10) widens the crop by 20.
            if (downX >= secondDownX) {
                moveX = -deltaX + secondDeltaX;
            } else {
                moveX = deltaX - secondDeltaX;
            }
            if (downY >= secondDownY) {
                moveY = -deltaY + secondDeltaY;
            } else {
                moveY = deltaY - secondDeltaY;
            }
            // Caps moveX once an inward move of both sides would bring the handles within
            // handleMargin of each other. overflowX counts consecutive capped events and resets on
            // the first uncapped one.
            if (cropRect.left + 2 * handleRadius + moveX >
                cropRect.right - 2 * handleRadius - handleMargin - moveX) {
                // Solving the test as an equality gives the largest inward move that leaves
                // exactly handleMargin between the handles.
                moveX = (cropRect.right - handleMargin - cropRect.left
                    - 4 * handleRadius) / 2;
                overflowX++;
            } else {
                overflowX = 0;
            }
            if (cropRect.top + 2 * handleRadius + moveY >
                cropRect.bottom - 2 * handleRadius - handleMargin - moveY) {
                moveY = (cropRect.bottom - handleMargin - cropRect.top
                    - 4 * handleRadius) / 2;
                overflowY++;
            } else {
                overflowY = 0;
            }
            // After more than one capped event in a row on both axes, the event is dropped whole,
            // redraw included.
            if (overflowX > 1 && overflowY > 1) {
                return;
            }
            // Positive values shrink each side and negative ones grow it; the result is clipped to
            // the bitmap without keeping the size, and only the top is held at topBound.
            cropRect.inset(moveX, moveY);
            clampToImage(cropRect, false);
            if (cropRect.top < topBound) {
                cropRect.top = topBound;
            }
        }

        // Same derivation as in syncCropFromImage and setCropBounds; MaskView and the hit tests
        // read these rects, so all of them must change together.
        frameRect.set(cropRect);
        frameRect.inset(handleRadius - frameStrokeWidth / 2, handleRadius
            - frameStrokeWidth / 2);

        leftHandle.set(cropRect.left, cropRect.centerY() - handleRadius,
            cropRect.left + 2 * handleRadius, cropRect.centerY() + handleRadius);
        rightHandle.set(cropRect.right - 2 * handleRadius, cropRect.centerY()
            - handleRadius, cropRect.right, cropRect.centerY() + handleRadius);
        topHandle.set(cropRect.centerX() - handleRadius, cropRect.top,
            cropRect.centerX() + handleRadius, cropRect.top + 2 * handleRadius);
        bottomHandle.set(cropRect.centerX() - handleRadius, cropRect.bottom - 2
            * handleRadius, cropRect.centerX() + handleRadius, cropRect.bottom);

        leftEdge.set(leftHandle.left, frameRect.top, leftHandle.right,
            frameRect.bottom);
        rightEdge.set(rightHandle.left, frameRect.top, rightHandle.right,
            frameRect.bottom);
        topEdge.set(frameRect.left, topHandle.top, frameRect.right,
            topHandle.bottom);
        bottomEdge.set(frameRect.left, bottomHandle.top, frameRect.right,
            bottomHandle.bottom);

        maskView.invalidate();
    }

    /**
     * Converts imageBounds, in bitmap pixels, into view geometry: frameRect is the mapped region,
     * and cropRect is that region grown by the handle allowance, then clipped to the view size and
     * to topBound, with frameRect rederived if anything was clipped. The mask is not invalidated
     * here.
     */
    final void syncCropFromImage() {
        imageView.getImageMatrix().mapRect(frameRect, imageBounds);
        cropRect.set(frameRect);
        cropRect.inset(-handleRadius + frameStrokeWidth / 2, -handleRadius
            + frameStrokeWidth / 2);
        boolean clamped = false;
        if (cropRect.left < 0) {
            cropRect.left = 0;
            clamped = true;
        }
        if (cropRect.right > getWidth()) {
            cropRect.right = getWidth();
            clamped = true;
        }
        if (cropRect.top < topBound) {
            cropRect.top = topBound;
            clamped = true;
        }
        if (cropRect.bottom > getHeight()) {
            cropRect.bottom = getHeight();
            clamped = true;
        }
        if (clamped) {
            frameRect.set(cropRect);
            frameRect.inset(handleRadius - frameStrokeWidth / 2, handleRadius
                - frameStrokeWidth / 2);
        }

        leftHandle.set(cropRect.left, cropRect.centerY() - handleRadius,
            cropRect.left + 2 * handleRadius, cropRect.centerY() + handleRadius);
        rightHandle.set(cropRect.right - 2 * handleRadius, cropRect.centerY()
            - handleRadius, cropRect.right, cropRect.centerY() + handleRadius);
        topHandle.set(cropRect.centerX() - handleRadius, cropRect.top,
            cropRect.centerX() + handleRadius, cropRect.top + 2 * handleRadius);
        bottomHandle.set(cropRect.centerX() - handleRadius, cropRect.bottom - 2
            * handleRadius, cropRect.centerX() + handleRadius, cropRect.bottom);

        leftEdge.set(leftHandle.left, frameRect.top, leftHandle.right,
            frameRect.bottom);
        rightEdge.set(rightHandle.left, frameRect.top, rightHandle.right,
            frameRect.bottom);
        topEdge.set(frameRect.left, topHandle.top, frameRect.right,
            topHandle.bottom);
        bottomEdge.set(frameRect.left, bottomHandle.top, frameRect.right,
            bottomHandle.bottom);
    }

    /**
     * Moves the bottom band by deltaY, keeps it on the bitmap at its own height and at least
     * handleMargin below the top band; cropRect, frameRect, the side bands' bottoms and the
     * recentred side handles then follow it.
     */
    private void dragBottomEdge() {
        bottomEdge.top += deltaY;
        bottomEdge.bottom += deltaY;
        clampToImage(bottomEdge, true);
        // Example: top band bottom at 200 and handleMargin 80.5, a bottom band dragged to a top of
        // 250 is set to 280.5.
        if (bottomEdge.top < topEdge.bottom + handleMargin) {
            bottomEdge.top = topEdge.bottom + handleMargin;
            bottomEdge.bottom = bottomEdge.top + 2 * handleRadius;
        }
        bottomHandle.top = bottomEdge.top;
        bottomHandle.bottom = bottomEdge.bottom;
        cropRect.bottom = bottomEdge.bottom;
        frameRect.bottom = cropRect.bottom - handleRadius + frameStrokeWidth
            / 2;
        leftEdge.bottom = frameRect.bottom;
        leftHandle.top = cropRect.centerY() - handleRadius;
        leftHandle.bottom = cropRect.centerY() + handleRadius;
        rightEdge.bottom = frameRect.bottom;
        rightHandle.top = cropRect.centerY() - handleRadius;
        rightHandle.bottom = cropRect.centerY() + handleRadius;
    }

    /**
     * Mirror of dragBottomEdge with the topBound limit added; the handleMargin check runs second,
     * so it wins when both conflict.
     */
    private void dragTopEdge() {
        topEdge.top += deltaY;
        topEdge.bottom += deltaY;
        clampToImage(topEdge, true);
        if (topEdge.top < topBound) {
            topEdge.top = topBound;
            topEdge.bottom = topEdge.top + 2 * handleRadius;
        }
        if (topEdge.bottom > bottomEdge.top - handleMargin) {
            topEdge.bottom = bottomEdge.top - handleMargin;
            topEdge.top = topEdge.bottom - 2 * handleRadius;
        }
        topHandle.top = topEdge.top;
        topHandle.bottom = topEdge.bottom;
        cropRect.top = topEdge.top;
        frameRect.top = cropRect.top + handleRadius - frameStrokeWidth / 2;
        leftEdge.top = frameRect.top;
        leftHandle.top = cropRect.centerY() - handleRadius;
        leftHandle.bottom = cropRect.centerY() + handleRadius;
        rightEdge.top = frameRect.top;
        rightHandle.top = cropRect.centerY() - handleRadius;
        rightHandle.bottom = cropRect.centerY() + handleRadius;
    }

    /**
     * Horizontal counterpart: the right band stays handleMargin right of the left band, and the
     * top and bottom handles are recentred on the new width.
     */
    private void dragRightEdge() {
        rightEdge.left += deltaX;
        rightEdge.right += deltaX;
        clampToImage(rightEdge, true);
        if (rightEdge.left < leftEdge.right + handleMargin) {
            rightEdge.left = leftEdge.right + handleMargin;
            rightEdge.right = rightEdge.left + 2 * handleRadius;
        }
        rightHandle.left = rightEdge.left;
        rightHandle.right = rightEdge.right;
        cropRect.right = rightEdge.right;
        frameRect.right = cropRect.right - handleRadius + frameStrokeWidth / 2;
        topEdge.right = frameRect.right;
        topHandle.right = cropRect.centerX() + handleRadius;
        topHandle.left = cropRect.centerX() - handleRadius;
        bottomEdge.right = frameRect.right;
        bottomHandle.right = cropRect.centerX() + handleRadius;
        bottomHandle.left = cropRect.centerX() - handleRadius;
    }

    private void dragLeftEdge() {
        leftEdge.left += deltaX;
        leftEdge.right += deltaX;
        clampToImage(leftEdge, true);
        // The left band must end at least handleMargin before the right band starts.
        if (leftEdge.right > rightEdge.left - handleMargin) {
            leftEdge.right = rightEdge.left - handleMargin;
            leftEdge.left = leftEdge.right - 2 * handleRadius;
        }
        leftHandle.left = leftEdge.left;
        leftHandle.right = leftEdge.right;
        cropRect.left = leftEdge.left;
        frameRect.left = cropRect.left + handleRadius - frameStrokeWidth / 2;
        topEdge.left = frameRect.left;
        topHandle.left = cropRect.centerX() - handleRadius;
        topHandle.right = cropRect.centerX() + handleRadius;
        bottomEdge.left = frameRect.left;
        bottomHandle.left = cropRect.centerX() - handleRadius;
        bottomHandle.right = cropRect.centerX() + handleRadius;
    }

    /**
     * Corners run a horizontal and then a vertical edge drag with the same deltas; any mode not
     * listed, MODE_BOTTOM included, falls to dragBottomEdge.
     */
    private void dragByMode() {
        if (dragMode == MODE_TOPLEFT) {
            dragLeftEdge();
            dragTopEdge();
        } else if (dragMode == MODE_BOTTOMLEFT) {
            dragLeftEdge();
            dragBottomEdge();
        } else if (dragMode == MODE_TOPRIGHT) {
            dragRightEdge();
            dragTopEdge();
        } else if (dragMode == MODE_BOTTOMRIGHT) {
            dragRightEdge();
            dragBottomEdge();
        } else if (dragMode == MODE_LEFT) {
            dragLeftEdge();
        } else if (dragMode == MODE_RIGHT) {
            dragRightEdge();
        } else if (dragMode == MODE_TOP) {
            dragTopEdge();
        } else {
            dragBottomEdge();
        }
        maskView.invalidate();
    }

    /**
     * Places the crop box at the given view position and size: the size is clamped between 2 *
     * handleRadius + handleMargin and the view width or the height below topBound, then the box is
     * slid, not shrunk, back inside the view. Nothing happens until the view has a size. Example:
     * view 1080 wide, newLeft 1000 and w 200 end at left 880, right 1080.
     */
    public void setCropBounds(float newLeft, float newTop, float w, float h) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (w > getWidth()) {
            w = getWidth();
        }
        // The minimum is applied after the maximum, so it wins on a very small view.
        if (w < 2 * handleRadius + handleMargin) {
            w = 2 * handleRadius + handleMargin;
        }
        if (h > getHeight() - topBound) {
            h = getHeight() - topBound;
        }
        if (h < 2 * handleRadius + handleMargin) {
            h = 2 * handleRadius + handleMargin;
        }
        cropRect.left = newLeft;
        cropRect.right = cropRect.left + w;
        cropRect.top = newTop;
        cropRect.bottom = cropRect.top + h;

        if (cropRect.top < topBound) {
            cropRect.top = topBound;
            cropRect.bottom = cropRect.top + h;
        }
        // Checked after the top, so if both limits apply the bottom one wins.
        if (cropRect.bottom > getHeight()) {
            cropRect.bottom = getHeight();
            cropRect.top = cropRect.bottom - h;
        }
        if (cropRect.left < 0) {
            cropRect.left = 0;
            cropRect.right = cropRect.left + w;
        }
        if (cropRect.right > getWidth()) {
            cropRect.right = getWidth();
            cropRect.left = cropRect.right - w;
        }

        frameRect.set(cropRect);
        frameRect.inset(handleRadius - frameStrokeWidth / 2, handleRadius
            - frameStrokeWidth / 2);

        leftHandle.set(cropRect.left, cropRect.centerY() - handleRadius,
            cropRect.left + 2 * handleRadius, cropRect.centerY() + handleRadius);
        rightHandle.set(cropRect.right - 2 * handleRadius, cropRect.centerY()
            - handleRadius, cropRect.right, cropRect.centerY() + handleRadius);
        topHandle.set(cropRect.centerX() - handleRadius, cropRect.top,
            cropRect.centerX() + handleRadius, cropRect.top + 2 * handleRadius);
        bottomHandle.set(cropRect.centerX() - handleRadius, cropRect.bottom - 2
            * handleRadius, cropRect.centerX() + handleRadius, cropRect.bottom);

        leftEdge.set(leftHandle.left, frameRect.top, leftHandle.right,
            frameRect.bottom);
        rightEdge.set(rightHandle.left, frameRect.top, rightHandle.right,
            frameRect.bottom);
        topEdge.set(frameRect.left, topHandle.top, frameRect.right,
            topHandle.bottom);
        bottomEdge.set(frameRect.left, bottomHandle.top, frameRect.right,
            bottomHandle.bottom);

        maskView.invalidate();
    }

    /**
     * With animate, rect is the box the crop moves toward while fading and must be non-null;
     * without it the teardown is immediate and the listener is never called.
     */
    public void dismiss(Animator.AnimatorListener listener, Rect rect,
                        boolean animate) {
        if (animate) {
            animateOut(listener, rect);
        } else {
            srcBitmap = null;
            maskBitmap = null;
            imageView.setImageBitmap(null);
            maskView.clearCanvas();
        }
    }

    /**
     * Stores the image and placement options; image must be non-null because its size is read at
     * once. If the view already has a width, onSizeChanged is invoked directly to rebuild the mask
     * bitmap and queue LayoutRunnable, which places the initial crop.
     */
    public void setImage(Bitmap image, int topBound,
                         ControlsCallback callback, Rect sourceRect, RectF normalizedRect, boolean animateReveal) {
        srcBitmap = image;
        this.topBound = topBound;
        this.callback = callback;
        this.sourceRect = sourceRect;
        this.normalizedRect = normalizedRect;
        this.animateReveal = animateReveal;
        imageWidth = image.getWidth();
        imageHeight = image.getHeight();
        imageView.setImageBitmap(image);

        if (getWidth() != 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }

    /**
     * Null before a mask bitmap exists or after dismiss; otherwise a bitmap the size of the source
     * image from renderMask.
     */
    public Bitmap getMaskBitmap() {
        if (maskBitmap == null) {
            return null;
        }
        return maskView.renderMask();
    }

    /**
     * Returns the frame as fractions of the bitmap size: clampToImage leaves frameRect in bitmap
     * pixels in imageBounds and may slide frameRect onto the image. Example: bitmap 1000 x 800 and
     * imageBounds 250, 200, 750, 600 give 0.25, 0.25, 0.75, 0.75.
     */
    public RectF getMaskRect() {
        clampToImage(frameRect, true);
        return new RectF(imageBounds.left / imageWidth,
            imageBounds.top / imageHeight,
            imageBounds.right / imageWidth, imageBounds.bottom
            / imageHeight);
    }

    public Bitmap getSrcBitmap() {
        return srcBitmap;
    }

    /**
     * Each size change makes a new view-sized mask bitmap and binds MaskView's canvas to it,
     * schedules LayoutRunnable after 20 ms to place the crop once the image view is laid out, and
     * fades the view in over 200 ms. Bitmap.createBitmap needs w and h above zero.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        maskView.createMaskCanvas();
        postDelayed(layoutRunnable, 20);
        setAlpha(0.0f);
        animate().alpha(1.0f).setDuration(200)
            .setInterpolator(new LinearInterpolator()).start();
    }

    /**
     * Drives touchState: a down picks a drag mode or arms a long press, a second pointer switches
     * to scaling, any pointer up ends the gesture, and moves apply per-event deltas. Returning
     * true claims every event, so the view receives the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                // Widens each band across its thin side for hit testing only; the bands are
                // restored below before anything else reads them.
                leftEdge.left -= touchSlop;
                leftEdge.right += touchSlop;
                rightEdge.left -= touchSlop;
                rightEdge.right += touchSlop;
                topEdge.top -= touchSlop;
                topEdge.bottom += touchSlop;
                bottomEdge.top -= touchSlop;
                bottomEdge.bottom += touchSlop;

                // Corners are tested first, as the square where a vertical band's x range meets a
                // horizontal band's y range, so a press there drags two sides.
                if (downX >= leftEdge.left && downX <= leftEdge.right && downY >= topEdge.top
                    && downY <= topEdge.bottom) {
                    touchState = TOUCH_SINGLE;
                    dragMode = MODE_TOPLEFT;
                } else if (downX >= leftEdge.left && downX <= leftEdge.right
                    && downY >= bottomEdge.top && downY <= bottomEdge.bottom) {
                    touchState = TOUCH_SINGLE;
                    dragMode = MODE_BOTTOMLEFT;
                } else if (downX >= rightEdge.left && downX <= rightEdge.right
                    && downY >= topEdge.top && downY <= topEdge.bottom) {
                    touchState = TOUCH_SINGLE;
                    dragMode = MODE_TOPRIGHT;
                } else if (downX >= rightEdge.left && downX <= rightEdge.right
                    && downY >= bottomEdge.top && downY <= bottomEdge.bottom) {
                    touchState = TOUCH_SINGLE;
                    dragMode = MODE_BOTTOMRIGHT;
                } else if (leftEdge.contains(downX, downY)) {
                    touchState = TOUCH_SINGLE;
                    dragMode = MODE_LEFT;
                } else if (rightEdge.contains(downX, downY)) {
                    touchState = TOUCH_SINGLE;
                    dragMode = MODE_RIGHT;
                } else if (topEdge.contains(downX, downY)) {
                    touchState = TOUCH_SINGLE;
                    dragMode = MODE_TOP;
                } else if (bottomEdge.contains(downX, downY)) {
                    touchState = TOUCH_SINGLE;
                    dragMode = MODE_BOTTOM;
                } else if (downX >= leftEdge.right && downX <= rightEdge.left
                    && downY >= topEdge.bottom && downY <= bottomEdge.top) {
                    // Inside the frame between the widened bands: after 100 ms LongPressHandler
                    // switches to TOUCH_WHOLE, unless an up or a second pointer cancels it first.
                    // touchState is left as it was here.
                    longPressHandler.sendEmptyMessageDelayed(1, 100);
                } else {
                    touchState = TOUCH_NONE;
                    dragMode = 0;
                }

                leftEdge.left += touchSlop;
                leftEdge.right -= touchSlop;
                rightEdge.left += touchSlop;
                rightEdge.right -= touchSlop;
                topEdge.top += touchSlop;
                topEdge.bottom -= touchSlop;
                bottomEdge.top += touchSlop;
                bottomEdge.bottom -= touchSlop;

                maskView.invalidate();
                if (callback != null && touchState == TOUCH_SINGLE) {
                    callback.onHandleDragStart();
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (callback != null) {
                    if (touchState == TOUCH_SINGLE) {
                        callback.onHandleDragEnd();
                    } else if (touchState == TOUCH_WHOLE) {
                        callback.onMoveEnd();
                    }
                }
                // Cancels a pending long press, so a short tap inside the frame never starts a
                // move.
                longPressHandler.removeMessages(1);
                touchState = TOUCH_NONE;
                dragMode = 0;
                maskView.invalidate();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                downX = event.getX();
                downY = event.getY();
                // Pointer index 1 is taken as the second finger, and the first finger's position
                // is refreshed too, so both deltas start from this event.
                secondDownX = event.getX(1);
                secondDownY = event.getY(1);

                longPressHandler.removeMessages(1);
                touchState = TOUCH_DOUBLE;
                dragMode = 0;
                maskView.invalidate();
                if (callback != null && touchState == TOUCH_DOUBLE) {
                    callback.onScaleStart();
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                if (callback != null && touchState == TOUCH_DOUBLE) {
                    callback.onScaleEnd();
                }
                longPressHandler.removeMessages(1);
                // Lifting either finger ends the gesture; the remaining finger moves nothing until
                // a new down.
                touchState = TOUCH_NONE;
                dragMode = 0;
                maskView.invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchState != TOUCH_NONE) {
                    // Deltas are relative to the previous event, after which the stored positions
                    // advance.
                    deltaX = event.getX() - downX;
                    deltaY = event.getY() - downY;
                    downX = event.getX();
                    downY = event.getY();
                    if (touchState == TOUCH_SINGLE) {
                        dragByMode();
                    } else if (touchState == TOUCH_WHOLE) {
                        updateCropRect(true);
                    } else if (touchState == TOUCH_DOUBLE) {
                        secondDeltaX = event.getX(1) - secondDownX;
                        secondDeltaY = event.getY(1) - secondDownY;
                        secondDownX = event.getX(1);
                        secondDownY = event.getY(1);
                        updateCropRect(false);
                    }
                }
                break;
            }
            default: {
                // Do nothing.
                break;
            }
        }
        return true;
    }

    // Also driven by ObjectAnimator through the "position" property.
    @SuppressWarnings("UnusedDeclaration")
    public void setPosition(Rect rect) {
        // The Rect becomes position plus size, and setCropBounds then enforces the size limits and
        // view bounds.
        setCropBounds(rect.left, rect.top,
            rect.right - rect.left, rect.bottom - rect.top);
        invalidate();
    }

    /**
     * Applies a crop given as fractions of the bitmap: scale to bitmap pixels, map to view
     * geometry with syncCropFromImage, clip to the image, then apply through setPosition(Rect),
     * which truncates to whole pixels. Example: with a bitmap 800 wide, a left of 0.25 becomes 200
     * bitmap pixels before mapping.
     */
    public void setPosition(RectF rect) {
        imageBounds.set(imageWidth * rect.left, imageHeight * rect.top,
            imageWidth * rect.right, imageHeight * rect.bottom);
        syncCropFromImage();
        clampToImage(cropRect, false);
        setPosition(new Rect((int)cropRect.left, (int)cropRect.top,
            (int)cropRect.right, (int)cropRect.bottom));
    }
}
