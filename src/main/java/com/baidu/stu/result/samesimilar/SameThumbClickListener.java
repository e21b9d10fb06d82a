/*
 * Opens the slideshow for the same-image list. On a thumbnail click it converts every adapter item
 * into a ContentImageInfo and stores the converted list and the clicked position in ResultHolder.
 * It then starts SlideShowActivity with isCheckDataHolder set to true.
 */
package com.baidu.stu.result.samesimilar;

import android.content.Intent;
import android.view.View;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.data.out.ImageData.ImageItem;
import com.baidu.stu.anim.ContentImageConverter;
import com.baidu.stu.idl.ContentImageInfo;
import com.baidu.stu.slideshow.SlideShowActivity;

import java.util.ArrayList;
import java.util.List;

/*package*/class SameThumbClickListener implements View.OnClickListener {

    final SameResultAdapter adapter;
    private final int position;

    SameThumbClickListener(SameResultAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        List<com.baidu.stu.widget.ImageItem> data = new ArrayList<com.baidu.stu.widget.ImageItem>();
        // The whole list, paged items included, is passed on, so position indexes into it
        // directly: both follow adapter order. Field mapping: objURL becomes originalUrl, thumbURL
        // becomes imageUrl and flowURL becomes thumbnailUrl.
        for (ImageItem item : adapter.items) {
            ContentImageInfo info = new ContentImageInfo();
            info.width = item.width;
            info.height = item.height;
            info.originalUrl = item.objURL;
            info.imageUrl = item.thumbURL;
            info.thumbnailUrl = item.flowURL;
            data.add(info);
        }
        ResultHolder.detectResults = ContentImageConverter.toImageInfoList(data);
        ResultHolder.resultIndex = position;
        Intent intent = new Intent(view.getContext(), SlideShowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("isCheckDataHolder", true);
        view.getContext().startActivity(intent);
    }
}
