package com.baidu.stu.result.goods;

import android.widget.TextView;

import com.baidu.idl.stu.cache.img.StuNetworkImageViewNeo;

/**
 * Holds the views of one row of similar products on the detail screen: a left and a right cell,
 * each a GoodsListItem with a price, a provider text and an image. It is built once per inflated
 * row and stored in that row's tag.
 */
final class GoodsRowViewHolder {
    final GoodsListItem leftItem;
    final TextView leftPrice;
    final TextView leftProvider;
    final StuNetworkImageViewNeo leftImage;
    final GoodsListItem rightItem;
    final TextView rightPrice;
    final TextView rightProvider;
    final StuNetworkImageViewNeo rightImage;

    public GoodsRowViewHolder(GoodsListItem leftItem, TextView leftPrice,
            TextView leftProvider, StuNetworkImageViewNeo leftImage,
            GoodsListItem rightItem, TextView rightPrice,
            TextView rightProvider, StuNetworkImageViewNeo rightImage) {
        this.leftItem = leftItem;
        this.leftPrice = leftPrice;
        this.leftProvider = leftProvider;
        this.leftImage = leftImage;
        this.rightItem = rightItem;
        this.rightPrice = rightPrice;
        this.rightProvider = rightProvider;
        this.rightImage = rightImage;
    }
}
