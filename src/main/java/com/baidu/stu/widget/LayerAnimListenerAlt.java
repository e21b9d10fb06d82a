package com.baidu.stu.widget;

import android.view.View;

import com.c.a.a_2;
import com.c.a.b_2;

/**
 * Behaves the same as LayerAnimListener. Callback a shows layer2Thumb, b and c hide it, and d does
 * nothing.
 */
class LayerAnimListenerAlt implements b_2 {

    final LayerContainer layerContainer;
    
    LayerAnimListenerAlt(LayerContainer layerContainer) {
        this.layerContainer = layerContainer;
    }

    @Override
    public void d(a_2 animator) {
    }

    @Override
    public void c(a_2 animator) {
        layerContainer.layer2Thumb.setVisibility(View.INVISIBLE);
    }

    @Override
    public void b(a_2 animator) {
        layerContainer.layer2Thumb.setVisibility(View.INVISIBLE);
    }

    @Override
    public void a(a_2 animator) {
        layerContainer.layer2Thumb.setVisibility(View.VISIBLE);
    }
}
