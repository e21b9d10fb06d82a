package com.baidu.stu.transition;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.idl.stu.util.DensityUtil;

public class PageTransformer implements ViewPager.PageTransformer {
    private int maxTranslation = 70;

    public PageTransformer(Context paramContext) {
        // 35dp converted to pixels; the field initializer of 70 is always replaced here.
        this.maxTranslation = DensityUtil.dpToPx(paramContext, 35.0F);
    }

    // 余弦缓动曲线，结果保留输入的符号
    public float interpolate(float paramFloat) {
        float f1 = 1.0F;
        float f;
        // Positive branch maps 0→0, 0.5→0.5, 1→1; negative branch maps -0.5→-0.5, -1→-1, so the
        // result stays within [-1, 1].
        if (paramFloat > 0.0F) {
            f = (float) (Math.cos(3.141592653589793D * (paramFloat + 1.0F)) / 2.0D)
                    + 0.5F;
        } else {
            f = -(0.5F + (float) (Math.cos(3.141592653589793D
                    * (f1 + -paramFloat)) / 2.0D));
        }
        return f;
    }

    @Override
    public void transformPage(View paramView, float paramFloat) {
        // Pages a full width or more off either side are reset, so a reused view starts untilted.
        if (paramFloat <= -1.0F) {
            paramView.setTranslationX(0.0F);
            paramView.setRotationX(0.0F);
            paramView.setRotationY(0.0F);
            paramView.setRotation(0.0F);
        } else {
            // (-1, 0]: the outgoing or centred page only rotates; its translation is not touched
            // here.
            if ((paramFloat <= 0.0F)) {
                float f = interpolate(paramFloat);
                // Pivot at the view centre so both rotations turn about the middle of the page.
                paramView.setPivotY(paramView.getHeight() / 2.0F);
                paramView.setPivotX(paramView.getWidth() / 2.0F);
                paramView.setRotationY(-26.0F * f);
                paramView.setRotation(10.0F * f);
                return;
            }if (paramFloat < 1.0F) {
                float f = interpolate(paramFloat);
                // At 0.5 this gives half of maxTranslation, -13° Y rotation and 5° Z rotation.
                paramView.setTranslationX(f * this.maxTranslation);
                paramView.setPivotY(paramView.getHeight() / 2.0F);
                paramView.setPivotX(paramView.getWidth() / 2.0F);
                paramView.setRotationY(-26.0F * f);
                paramView.setRotation(10.0F * f);
                return;
            }
            paramView.setTranslationX(0.0F);
            paramView.setRotationX(0.0F);
            paramView.setRotationY(0.0F);
            paramView.setRotation(0.0F);
        }
    }
}
