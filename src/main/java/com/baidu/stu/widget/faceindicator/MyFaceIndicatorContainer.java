/*
 * Shows a tappable indicator view for each detected face inside a frame layout. setFaces clears
 * the previous views and both rectangle lists, then maps each face rectangle through the given
 * matrix into view coordinates. It also keeps a copy of each rectangle scaled by the given width
 * and height, and places an indicator at the mapped position. Each indicator is tagged with its
 * face index and given a ContainerClickListener that holds this container.
 */
package com.baidu.stu.widget.faceindicator;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脸指示容器，能够处理人脸的点击事件
 */
public class MyFaceIndicatorContainer extends FrameLayout {

    /**
     * Mapped view-space rectangles, kept in the same order as normalizedRects and the added
     * indicator views.
     */
    private List<RectF> mappedRects;
    List<RectF> normalizedRects;
    FaceClickListener faceClickListener;

    public MyFaceIndicatorContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLists();
    }

    public MyFaceIndicatorContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLists();
    }

    public MyFaceIndicatorContainer(Context context) {
        super(context);
        initLists();
    }

    private void initLists() {
        mappedRects = new ArrayList<>();
        normalizedRects = new ArrayList<>();
    }

    public void clearFaces() {
        removeAllViews();
        mappedRects.clear();
        normalizedRects.clear();
    }

    public void addFaceView(int index, int originX, int originY, int width, int height) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.leftMargin = originX;
        layoutParams.topMargin = originY;
        layoutParams.rightMargin = 0;
        layoutParams.bottomMargin = 0;
        FaceIndicatorView faceView = new FaceIndicatorView(getContext());
        // The tag carries the face's list index, so a click can identify which face was tapped.
        faceView.setTag(index);
        faceView.setOnClickListener(new ContainerClickListener(this));
        addView(faceView, layoutParams);
    }

    public synchronized void setFaces(List<RectF> faceRects, Matrix matrix, int width, int height) {
        clearFaces();
        // 没有人脸或只有一张人脸时不显示指示器
        if (faceRects == null || faceRects.size() == 0 || faceRects.size() == 1) {
            return;
        }
        for (RectF faceRect : faceRects) {
            RectF rect = new RectF();
            // Each edge is divided by the frame size, e.g. left 100 in width 400 gives 0.25.
            RectF normalizeRect = new RectF(
                    faceRect.left / width,
                    faceRect.top / height,
                    faceRect.right / width,
                    faceRect.bottom / height);
            // Writes the transformed bounds of faceRect into rect and leaves faceRect unchanged.
            matrix.mapRect(rect, faceRect);
            mappedRects.add(rect);
            normalizedRects.add(normalizeRect);
            // The int casts truncate fractional pixels of the mapped position and size.
            addFaceView(faceRects.indexOf(faceRect), (int) rect.left, (int) rect.top, (int) rect.width(), (int) rect.height());
        }
    }

    public void setFaceClickListener(FaceClickListener listener) {
        this.faceClickListener = listener;
    }
}
