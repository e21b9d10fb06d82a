/*
 * Animation listener that also accepts an extra listener through setEndListener.
 */
package com.baidu.stu.slideshow;

import android.view.animation.Animation;

public interface DetectAnimationListener extends Animation.AnimationListener {
    
    void setEndListener(Animation.AnimationListener listener);
}
