package com.baidu.stu.widget;

/**
 * Told by CropView (and its LongPressHandler) when a touch gesture on the crop frame starts and
 * ends: a handle or edge drag, a long-press move of the whole frame, or a two-finger pinch.
 */
public abstract class ControlsCallback {

    public abstract void onHandleDragStart();

    public abstract void onHandleDragEnd();

    public abstract void onMoveStart();

    public abstract void onMoveEnd();

    public abstract void onScaleStart();

    public abstract void onScaleEnd();
}
