/*
 * Click listener that passes each click, from whatever view it is set on, to the container's
 * toggleLayerState.
 */
package com.baidu.stu.widget;

import android.view.View;

class LayerToggleListener implements View.OnClickListener {

    final LayerContainer layerContainer;

    LayerToggleListener(LayerContainer layerContainer) {
        this.layerContainer = layerContainer;
    }

    @Override
    public void onClick(View v) {
        layerContainer.toggleLayerState();
    }
}
