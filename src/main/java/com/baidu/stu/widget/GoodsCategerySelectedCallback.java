package com.baidu.stu.widget;

/**
 * Told by GoodsCategerySelectedView which entry of its top-left menu was tapped.
 */
public interface GoodsCategerySelectedCallback {

    void onStuSelected();

    void onBagSelected();

    void onClothsSelected();

    /** The menu was opened or closed; the view's visibility already shows the new state. */
    void onGoodsSelectToggled();
}
