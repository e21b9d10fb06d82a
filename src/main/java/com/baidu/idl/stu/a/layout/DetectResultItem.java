/*
 * Holds one detected object's rect as fractions of the displayed image, along with the label
 * bounds and icon sides that LabelLayout computes for it.
 */
package com.baidu.idl.stu.a.layout;

public class DetectResultItem {
    public DetectResultItemRect objPos;
    public float rectLeftRatio = -1; // rect 左边界和屏幕比例
    public float rectRightRatio = -1; // rect 右边界和屏幕比例
    public float rectTopRatio = -1; // rect 上边界和屏幕比例
    public float rectBottomRatio = -1; // rect 下边界和屏幕比例
    public float rectTopMiddle = -1; // rect 竖直方向中点位置
    public float rectHeight = -1; // rect 高度

    /**
     * Label bounds in view pixels, where -1 means not placed. placeLabel sets left and right, and
     * leavesItemUnplaced sets top and bottom.
     */
    public float left = -1f;
    public float right = -1f;
    public float top = -1f;
    public float bottom = -1f;

    /**
     * True when placeLabel puts the label so that it extends leftward from just inside the rect's
     * left edge.
     */
    public boolean isLeftIcon;
    public boolean isTopIcon;

    /**
     * Right and bottom are origin plus size, so x 0.2 with width 0.3 gives rectRightRatio 0.5.
     * rectTopMiddle and rectHeight stay -1 until computeSlots fills them.
     */
    public DetectResultItem(DetectResultItemRect detectResultItemRect) {
        objPos = detectResultItemRect;
        rectLeftRatio = detectResultItemRect.x;
        rectTopRatio = detectResultItemRect.y;
        rectRightRatio = detectResultItemRect.x + detectResultItemRect.width;
        rectBottomRatio = detectResultItemRect.y + detectResultItemRect.height;
    }

    @Override
    public String toString() {
        return "DetectResultItem [objPos=" + objPos + ", rectLeftRatio="
                + rectLeftRatio + ", rectRightRatio=" + rectRightRatio
                + ", rectTopRatio=" + rectTopRatio + ", rectBottomRatio="
                + rectBottomRatio + ", rectTopMiddle=" + rectTopMiddle
                + ", rectHeight=" + rectHeight +  ", left=" + left
                + ", right=" + right + ", top=" + top + ", bottom=" + bottom
                + ", isLeftIcon=" + isLeftIcon + ", isTopIcon=" + isTopIcon + "]";
    }
}
