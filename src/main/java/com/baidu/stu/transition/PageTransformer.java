/*
 * Page transformer that tilts ViewPager pages as they scroll. A page at position in (-1, 0]
 * rotates about its centre. A page in (0, 1) also shifts right by up to maxTranslation. Pages at
 * or beyond ±1 are reset to no translation or rotation. interpolate eases position along a cosine
 * curve before it scales those values.
 */
package com.baidu.stu.transition;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.idl.stu.util.DensityUtil;

public class PageTransformer implements ViewPager.PageTransformer {
    /**
     * The initial 70 is replaced in the constructor, so the effective limit is always the pixel
     * size of 35dp.
     */
    private int maxTranslation = 70;

    public PageTransformer(Context context) {
        this.maxTranslation = DensityUtil.dpToPx(context, 35.0F);
    }

    // 余弦缓动曲线，结果保留输入的符号
    public float interpolate(float value) {
        // For v in (0, 1], result = cos(π(v+1))/2 + 0.5: v=0.5 gives 0.5 and v=1 gives 1. For v ≤
        // 0 the mirror is used: v=-0.5 gives -0.5 and v=0 gives 0. The curve is slow at both ends
        // and fastest mid-swipe.
        float result;
        if (value > 0.0F) {
            result = (float) (Math.cos(Math.PI * (value + 1.0F)) / 2.0D)
                    + 0.5F;
        } else {
            result = -(0.5F + (float) (Math.cos(Math.PI
                    * (1.0F + -value)) / 2.0D));
        }
        return result;
    }

    @Override
    public void transformPage(View page, float position) {
        // A page fully off to the left has every property cleared, so a reused view does not keep
        // an old tilt.
        if (position <= -1.0F) {
            page.setTranslationX(0.0F);
            page.setRotationX(0.0F);
            page.setRotationY(0.0F);
            page.setRotation(0.0F);
        } else {
            // The page leaving to the left gets rotation only and no translation. At position
            // -0.5, eased is -0.5, giving rotationY 13° and rotation -5°.
            if ((position <= 0.0F)) {
                float eased = interpolate(position);
                // Both pivots are set to the centre so the rotations turn the page about its
                // middle rather than a corner.
                page.setPivotY(page.getHeight() / 2.0F);
                page.setPivotX(page.getWidth() / 2.0F);
                page.setRotationY(-26.0F * eased);
                page.setRotation(10.0F * eased);
                return;
            }if (position < 1.0F) {
                float eased = interpolate(position);
                // At position 0.5, eased is 0.5, so the page moves right by half of maxTranslation
                // and rotates by -13° on Y and 5° in plane.
                page.setTranslationX(eased * this.maxTranslation);
                page.setPivotY(page.getHeight() / 2.0F);
                page.setPivotX(page.getWidth() / 2.0F);
                page.setRotationY(-26.0F * eased);
                page.setRotation(10.0F * eased);
                return;
            }
            // Position ≥ 1 means fully off to the right; it is reset the same way as the far-left
            // case.
            page.setTranslationX(0.0F);
            page.setRotationX(0.0F);
            page.setRotationY(0.0F);
            page.setRotation(0.0F);
        }
    }
}
