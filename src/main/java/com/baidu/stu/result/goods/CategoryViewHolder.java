package com.baidu.stu.result.goods;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one row of the category dialog's list: a left, a middle and a right cell,
 * each a container with a name. It is built once per inflated row and stored in that row's tag.
 */
final class CategoryViewHolder {
    final RelativeLayout leftLayout;
    final TextView leftText;
    final RelativeLayout middleLayout;
    final TextView middleText;
    final RelativeLayout rightLayout;
    final TextView rightText;

    public CategoryViewHolder(RelativeLayout leftLayout, TextView leftText,
            RelativeLayout middleLayout, TextView middleText,
            RelativeLayout rightLayout, TextView rightText) {
        this.leftLayout = leftLayout;
        this.leftText = leftText;
        this.middleLayout = middleLayout;
        this.middleText = middleText;
        this.rightLayout = rightLayout;
        this.rightText = rightText;
    }
}
