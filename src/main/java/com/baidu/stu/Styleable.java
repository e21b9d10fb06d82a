package com.baidu.stu;

/**
 * Attribute sets that custom views read with obtainStyledAttributes. Each array comes from the
 * declare-styleables in values/attrs_goods.xml, so the indices the views pass to TypedArray match
 * the generated order.
 */
public final class Styleable {

    /** SlideLayer: index 0 is topHeight (dimension), index 1 is topHeightRatio (fraction). */
    public static final int[] slideLayer = R.styleable.slideLayer;

    /**
     * GoodsCategoryTypeItem: index 0 is the category type (1 to 4), 1 the selected flag, 2 the wide
     * flag.
     */
    public static final int[] goodsCategoryTypeItem = R.styleable.goodsCategoryTypeItem;

    private Styleable() {
    }
}
