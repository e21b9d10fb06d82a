/*
 * Callback receiving the detection result item the user tapped.
 */
package com.baidu.stu.slideshow;

import com.baidu.idl.stu.a.layout.DetectResultItem;

public interface DetectItemClickListener {
    void onDetectItemClick(DetectResultItem item);
}
