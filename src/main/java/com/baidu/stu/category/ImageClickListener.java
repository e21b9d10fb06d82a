/*
 * Handles a tap on a category image. It submits a comment call for the image and logs a
 * per-category statistic. It then hands the fragment's whole image list and the tapped image's
 * index to SlideShowActivity through static ResultHolder fields before starting that activity.
 */
package com.baidu.stu.category;

import android.content.Intent;
import android.view.View;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.stu.anim.ContentImageConverter;
import com.baidu.stu.idl.ContentImageInfo;
import com.baidu.stu.slideshow.SlideShowActivity;
import com.baidu.stu.stat.CommentApi;
import com.baidu.stu.stat.StatReporter;
import com.baidu.stu.widget.ImageItem;

import java.util.List;

class ImageClickListener implements View.OnClickListener {
    final CategoryContentFragment fragment;

    ImageClickListener(CategoryContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold the ContentImageInfo it shows; the same object is later
        // searched for in the adapter's list.
        ContentImageInfo image = (ContentImageInfo) v.getTag();
        CommentApi.submitComment(fragment.getActivity().getApplicationContext(),
                image.classId, image.querySign);
        // Class ids 1 to 8 each choose one statistics call; any other id logs nothing but still
        // opens the slideshow.
        switch (fragment.classId){
            case 1:
                StatReporter.logRecommendStarClick(fragment.getActivity());
                break;
            case 2:
                StatReporter.logRecommendFlowerClick(fragment.getActivity());
                break;
            case 3:
                StatReporter.logRecommendGirlClick(fragment.getActivity());
                break;
            case 4:
                StatReporter.logRecommendClothClick(fragment.getActivity());
                break;
            case 5:
                StatReporter.logRecommendSceneryClick(fragment.getActivity());
                break;
            case 6:
                StatReporter.logRecommendSportsClick(fragment.getActivity());
                break;
            case 7:
                StatReporter.logRecommendBuildingClick(fragment.getActivity());
                break;
            case 8:
                StatReporter.logRecommendFoodClick(fragment.getActivity());
                break;
            default:
                break;
        }
        List<ImageItem> images = fragment.adapter.getItems();
        // ResultHolder is filled before startActivity, so the slideshow has the list when it
        // starts; indexOf gives -1 if the tapped image is not in the adapter's list.
        ResultHolder.detectResults = ContentImageConverter.toImageInfoList(images);
        ResultHolder.resultIndex = images.indexOf(image);
        Intent intent = new Intent(
                v.getContext(), SlideShowActivity.class);
        // With this flag an existing SlideShowActivity in the task is brought forward instead of a
        // second one being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("isCheckDataHolder", true);
        v.getContext().startActivity(intent);
    }
}
