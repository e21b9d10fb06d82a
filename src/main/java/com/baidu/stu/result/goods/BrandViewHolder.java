/*
 * Caches a brand row's name text and check icon so BrandAdapter can skip repeated view lookups.
 */
package com.baidu.stu.result.goods;

import android.widget.ImageView;
import android.widget.TextView;

final class BrandViewHolder {
    final TextView nameText;
    final ImageView checkIcon;

    public BrandViewHolder(TextView nameText, ImageView checkIcon) {
        this.nameText = nameText;
        this.checkIcon = checkIcon;
    }
}
