package com.baidu.stu;

/**
 * Attribute sets that custom views read with obtainStyledAttributes. Each array and its index
 * constants come from the declare-styleables in values/attrs_goods.xml, so the indices the views
 * pass to TypedArray match the generated order.
 */
public final class Styleable {

    /** SlideLayer: index 0 is topHeight (dimension), index 1 is topHeightRatio (fraction). */
    public static final int[] slideLayer = R.styleable.slideLayer;
    public static final int slideLayer_topHeight = R.styleable.slideLayer_topHeight;
    public static final int slideLayer_topHeightRatio = R.styleable.slideLayer_topHeightRatio;

    /**
     * GoodsCategoryTypeItem: index 0 is the category type (1 to 4), 1 the selected flag, 2 the wide
     * flag.
     */
    public static final int[] goodsCategoryTypeItem = R.styleable.goodsCategoryTypeItem;
    public static final int goodsCategoryTypeItem_itemCategoryType =
            R.styleable.goodsCategoryTypeItem_itemCategoryType;
    public static final int goodsCategoryTypeItem_itemSelected =
            R.styleable.goodsCategoryTypeItem_itemSelected;
    public static final int goodsCategoryTypeItem_itemWide = R.styleable.goodsCategoryTypeItem_itemWide;

    private Styleable() {
    }
}
