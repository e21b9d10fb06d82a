/*
 * Provides the camera page. Its fragment is held in a static field, so every FrontpageTab
 * instance, including ones made by a later tab rebuild, returns the same CameraFragment.
 */
package com.baidu.stu.category;

import android.support.v4.app.Fragment;

import com.baidu.stu.camera.CameraFragment;

class FrontpageTab implements TabItem {
    String title;
    static CameraFragment cachedFragment = null;

    FrontpageTab(String title) {
        this.title = title;
    }

    @Override
    public Fragment createFragment() {
        if (cachedFragment == null) {
            cachedFragment = new CameraFragment();
        }
        return cachedFragment;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }
}
