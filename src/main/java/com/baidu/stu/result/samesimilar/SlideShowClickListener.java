/*
 * Opens the slideshow at a chosen image. On click it copies every same-image entry of the selected
 * target into ContentImageInfo objects and converts them into the shared detection results. It
 * stores the tapped index beside them, then starts SlideShowActivity. The extra tells the activity
 * to check the data holder, and both shared fields are set before the intent is sent.
 */
package com.baidu.stu.result.samesimilar;

import android.content.Intent;
import android.view.View;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.data.out.ImageData;
import com.baidu.stu.anim.ContentImageConverter;
import com.baidu.stu.idl.ContentImageInfo;
import com.baidu.stu.slideshow.SlideShowActivity;
import com.baidu.stu.widget.ImageItem;

import java.util.ArrayList;
import java.util.List;

class SlideShowClickListener implements View.OnClickListener {
    private final int index;
    final SimilarResultFragment owner;

    SlideShowClickListener(SimilarResultFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        List<ImageItem> imageItems = new ArrayList<ImageItem>();

        for (ImageData.ImageItem item : ResultHolder.selectedTarget.outData.getSameData().getList()) {
            ContentImageInfo imageItem = new ContentImageInfo();
            imageItem.width = item.width;
            imageItem.height = item.height;
            // The URLs are remapped: the object URL becomes the original, the thumbnail URL the
            // display image, and the flow URL the thumbnail.
            imageItem.originalUrl = item.objURL;
            imageItem.imageUrl = item.thumbURL;
            imageItem.thumbnailUrl = item.flowURL;
            imageItems.add(imageItem);
        }
        ResultHolder.detectResults = ContentImageConverter.toImageInfoList(imageItems);
        ResultHolder.resultIndex = index;
        Intent intent = new Intent(v.getContext(), SlideShowActivity.class);
        // REORDER_TO_FRONT brings a slideshow already in the task to the front instead of stacking
        // a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("isCheckDataHolder", true);
        v.getContext().startActivity(intent);
    }
}
