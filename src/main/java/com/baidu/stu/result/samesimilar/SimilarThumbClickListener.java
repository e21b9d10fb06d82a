package com.baidu.stu.result.samesimilar;

import android.content.Intent;
import android.view.View;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.stu.anim.ContentImageConverter;
import com.baidu.stu.idl.ContentImageInfo;
import com.baidu.stu.slideshow.SlideShowActivity;
import com.baidu.stu.stat.StatReporter;
import com.baidu.stu.widget.ImageItem;

import java.util.List;

/*package*/class SimilarThumbClickListener implements View.OnClickListener {

    final SimilarResultFragment fragment;

    SimilarThumbClickListener(SimilarResultFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The whole current grid, including paged items, goes to the slideshow. The start index is the
     * tagged ImageItem's place in that list, and indexOf gives -1 if it is absent.
     */
    @Override
    public void onClick(View view) {
        StatReporter.logSimilarImageClick(view.getContext());
        ContentImageInfo info = (ContentImageInfo) view.getTag();

        List<ImageItem> items = fragment.resultGrid.getItems();
        ResultHolder.detectResults = ContentImageConverter.toImageInfoList(items);
        ResultHolder.resultIndex = items.indexOf(info);
        Intent intent = new Intent(view.getContext(), SlideShowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("isCheckDataHolder", true);
        view.getContext().startActivity(intent);
    }
}
