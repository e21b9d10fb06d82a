package com.baidu.idl.stu.widget;

/**
 * Told when the user lifts the finger and a scrawl stroke is drawn into the paint layer.
 */
public interface OnScrawListener {
    void onStrokeFinished(ScrawlView view);
}
