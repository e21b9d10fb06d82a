package com.baidu.stu.widget;

import android.view.View;

import com.c.a.a_2;
import com.c.a.b_2;

/**
 * Callback a shows layer2Thumb. Callbacks b and c hide it, and d does nothing.
 */
class LayerAnimListener implements b_2 {

    final LayerContainer layerContainer;

    LayerAnimListener(LayerContainer layerContainer) {
        this.layerContainer = layerContainer;
    }

    @Override
    public void d(a_2 v) {
    }

    @Override
    public void c(a_2 v) {
        layerContainer.layer2Thumb.setVisibility(View.INVISIBLE);
    }

    @Override
    public void b(a_2 v) {
        layerContainer.layer2Thumb.setVisibility(View.INVISIBLE);
    }

    @Override
    public void a(a_2 v) {
        layerContainer.layer2Thumb.setVisibility(View.VISIBLE);
    }
}
