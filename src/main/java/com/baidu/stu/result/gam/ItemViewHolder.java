/*
 * Caches the ten child views of one two-column dating row so that DatingListAdapter.getView can
 * fill a recycled row without looking its children up again.
 */
package com.baidu.stu.result.gam;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.stu.cache.img.StuNetworkImageViewNeo;

final class ItemViewHolder {
    /**
     * The first five fields belong to the left half and the last five to the right half. Each half
     * has a container, an image, and age, source and similarity texts.
     */
    final RelativeLayout leftContainer;
    final StuNetworkImageViewNeo leftImage;
    final TextView leftAge;
    final TextView leftSource;
    final TextView leftSimilarity;
    final RelativeLayout rightContainer;
    final StuNetworkImageViewNeo rightImage;
    final TextView rightAge;
    final TextView rightSource;
    final TextView rightSimilarity;

    /**
     * Parameter order matches the findViewById order in DatingListAdapter.getView, left half
     * first. Swapping arguments would put text in the wrong half.
     */
    public ItemViewHolder(RelativeLayout leftContainer, StuNetworkImageViewNeo leftImage,
            TextView leftAge, TextView leftSource, TextView leftSimilarity,
            RelativeLayout rightContainer, StuNetworkImageViewNeo rightImage,
            TextView rightAge, TextView rightSource, TextView rightSimilarity) {
        this.leftContainer = leftContainer;
        this.leftImage = leftImage;
        this.leftAge = leftAge;
        this.leftSource = leftSource;
        this.leftSimilarity = leftSimilarity;
        this.rightContainer = rightContainer;
        this.rightImage = rightImage;
        this.rightAge = rightAge;
        this.rightSource = rightSource;
        this.rightSimilarity = rightSimilarity;
    }
}
