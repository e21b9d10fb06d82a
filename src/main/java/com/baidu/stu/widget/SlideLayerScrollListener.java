/*
 * Keeps the slide layer's firstVisibleItem equal to the first visible position reported on every
 * scroll callback; scroll state changes are ignored, so only the position is tracked.
 */
package com.baidu.stu.widget;

import android.widget.AbsListView;

class SlideLayerScrollListener implements AbsListView.OnScrollListener {
    private final SlideLayer slideLayer;
    SlideLayerScrollListener(SlideLayer slideLayer) {
        this.slideLayer = slideLayer;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Empty
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        slideLayer.firstVisibleItem = firstVisibleItem;
    }
}
