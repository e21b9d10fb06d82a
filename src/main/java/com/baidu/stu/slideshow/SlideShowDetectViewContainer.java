/*
 * Holds a fixed pool of five face-type detect views, all created hidden, and positions them over
 * the current image. showDetectResults hides every child, then places and shows child i for face
 * item i whenever that item's top is valid. It returns whether any child was shown.
 */
package com.baidu.stu.slideshow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.a.layout.DetectResultItem;

public class SlideShowDetectViewContainer extends FrameLayout {
    private final OnClickListener itemClickListener = new DetectContainerClickListener(this);

    public SlideShowDetectViewContainer(final Context context) {
        super(context);
        addDetectViews();
    }

    public SlideShowDetectViewContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        addDetectViews();
    }

    public SlideShowDetectViewContainer(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        addDetectViews();
    }

    private void addDetectViews() {
        // Five slots, each made with detect type 3, so face item i needs an index below five to
        // get a view.
        for (int i=0; i < 5; i++) {
            final SlideShowDetectView dv = new SlideShowDetectView(
                    getContext(), 3);
            // Every slot starts hidden, and all slots share one click listener.
            dv.setVisibility(INVISIBLE);
            dv.setOnClickListener(itemClickListener);
            dv.setLayoutParams(new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            addView(dv);
        }
    }

    public void setOnFaceClickListener(DetectItemClickListener l) {
        faceClickListener = l;
    }

    public void hideAll() {
        final int count = getChildCount();
        for (int i=0; i < count; i++) {
            getChildAt(i).setVisibility(INVISIBLE);
        }
    }

    public boolean showDetectResults(final SearchTarget item, final boolean hasAnimation) {
        hideAll();

        boolean someDisplayed = false;
        // A null face list shows nothing, and the method returns false.
        if (item.detectHolder.faceItems != null) {
            final int size = item.detectHolder.faceItems.size();
            for (int i=0; i < size; i++) {
                final DetectResultItem dItem = item.detectHolder.faceItems.get(i);
                final SlideShowDetectView divContainer = (SlideShowDetectView) getChildAt(i);
                if (dItem.top != -1.0F) { // top 无效值
                    divContainer.updateTips(dItem.isLeftIcon, hasAnimation);
                    // The item's left and top are used directly as the view's x and y in this
                    // container.
                    divContainer.setX(dItem.left);
                    divContainer.setY(dItem.top);
                    divContainer.setTag(dItem);
                    divContainer.setVisibility(VISIBLE);

                    someDisplayed = true;
                }
            }
        }

        return  someDisplayed;
    }

    public int getIconHeight() {
        // All slots are built alike, so the first child's size stands for every icon; it reads 0
        // until layout has run.
        return getChildAt(0).getHeight();
    }

    public int getIconWidth() {
        return getChildAt(0).getWidth();
    }

    /**
     * Set by setOnFaceClickListener; package-private so other classes in the package can read it.
     */
    DetectItemClickListener faceClickListener;
}
