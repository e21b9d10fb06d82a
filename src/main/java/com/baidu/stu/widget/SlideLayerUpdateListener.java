package com.baidu.stu.widget;

import com.c.a.am;
import com.c.a.at;

class SlideLayerUpdateListener implements at {
    final SlideLayer slideLayer;
    SlideLayerUpdateListener(SlideLayer slideLayer) {
        this.slideLayer = slideLayer;
    }

    @Override
    public void a(am animation) {
        // The animated value must be an Integer. It becomes the list's top offset, and listView is
        // laid out shifted down by it.
        slideLayer.currentTop = (Integer) animation.k();
        slideLayer.listView.layout(slideLayer.getLeft(), (Integer) animation.k(),
            slideLayer.getRight(), slideLayer.getBottom() + slideLayer.currentTop);
    }
}
