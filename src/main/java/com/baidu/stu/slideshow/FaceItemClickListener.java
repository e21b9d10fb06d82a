/*
 * Handles a tap on a detected face icon by first logging the click for statistics and then passing
 * the tapped item to the activity's applyDetectResult.
 */
package com.baidu.stu.slideshow;

import com.baidu.idl.stu.a.layout.DetectResultItem;
import com.baidu.stu.stat.StatReporter;

class FaceItemClickListener implements DetectItemClickListener {
    final SlideShowActivity activity;

    FaceItemClickListener(SlideShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDetectItemClick(final DetectResultItem item) {
        // 脸的点击
        StatReporter.logFaceAutoIconClick(activity);
        activity.applyDetectResult(2, item, null);
    }
}
