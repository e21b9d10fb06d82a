package com.baidu.stu.result.goods;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.stu.cache.img.StuNetworkImageViewNeo;

/**
 * Holds the views of one product row in the goods list: a left and a right cell, each with a
 * container, a price, a provider text and an image. It is built once per inflated row and stored in
 * that row's tag.
 */
final class GoodsItemViewHolder {
    final RelativeLayout leftLayout;
    final TextView leftPrice;
    final TextView leftProvider;
    final StuNetworkImageViewNeo leftImage;
    final RelativeLayout rightLayout;
    final TextView rightPrice;
    final TextView rightProvider;
    final StuNetworkImageViewNeo rightImage;

    public GoodsItemViewHolder(RelativeLayout leftLayout, TextView leftPrice,
            TextView leftProvider, StuNetworkImageViewNeo leftImage,
            RelativeLayout rightLayout, TextView rightPrice,
            TextView rightProvider, StuNetworkImageViewNeo rightImage) {
        this.leftLayout = leftLayout;
        this.leftPrice = leftPrice;
        this.leftProvider = leftProvider;
        this.leftImage = leftImage;
        this.rightLayout = rightLayout;
        this.rightPrice = rightPrice;
        this.rightProvider = rightProvider;
        this.rightImage = rightImage;
    }
}
