/*
 * Row renderer for the grid section of the similar-image list. ResultAdapter hands it rows whose
 * items are lists of ImageItem, and it fills a horizontal LinearLayout with one network image for
 * each entry, sized by the image's aspect ratio.
 */
package com.baidu.stu.result.samesimilar;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.idl.stu.ApiClient;
import com.baidu.idl.stu.cache.img.StuNetworkImageViewNeo;
import com.baidu.stu.R;
import com.baidu.stu.widget.ImageItem;

import java.util.List;

/*package*/class SimilarCellRenderer implements ResultItem {

    final SimilarResultFragment fragment;

    SimilarCellRenderer(SimilarResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_similar_result_cell;
    }

    /**
     * Rebuilds the row on every bind by clearing old children and adding one image per ImageItem
     * in the row.
     */
    @Override
    public void bindView(View view, int position, ResultAdapter adapter) {
        LinearLayout container = fragment.findView(view, R.id.LinearLayout);
        container.removeAllViews();
        // Unchecked cast: each row item must be a List of ImageItem, as resultGrid provides;
        // anything else fails with ClassCastException in the loop.
        List<ImageItem> group = (List<ImageItem>) adapter.getItem(position);
        for (ImageItem t : group) {

            StuNetworkImageViewNeo icon = new StuNetworkImageViewNeo(view.getContext());
            icon.sourceType = 0;
            // Width 0 with a weight equal to the aspect ratio gives each image a share of the row
            // width in proportion to its ratio, at a common height. For example, 400x200 and
            // 300x300 get weights 2.0 and 1.0, so the first takes two thirds of the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) t.getImageWidth() / (float) t.getImageHeight());
            // setMargins takes raw pixels, not density-independent units.
            layoutParams.setMargins(4, 4, 4, 4);
            icon.setLayoutParams(layoutParams);
            icon.setImageUrls(t.getImageUrls(), ApiClient.getInstance(fragment.getActivity().getApplicationContext()).getImageCache());
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The tag is the ImageItem itself, which SimilarThumbClickListener looks up by
            // indexOf.
            icon.setTag(t);
            // setBackground exists only from API 16; older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                icon.setBackground(fragment.placeholderDrawable);
            } else {
                icon.setBackgroundDrawable(fragment.placeholderDrawable);
            }
            // Every image shares the adapter's one click listener, and the tag set above tells
            // that listener which image was hit.
            icon.setOnClickListener(adapter.getClickListener());
            container.addView(icon);
        }
    }
}
