/*
 * Shows each row of images as one horizontal strip of network images. The constructor passes the
 * shared rows list to ArrayAdapter, so add, clear, getItem and getRows all act on the same list
 * the row builder fills. getView reuses a recycled cell, removes its old images, and adds one
 * image view per item, weighted by that item's width-to-height ratio. Each image gets the shared
 * loading background and click listener, and the item as its tag.
 */
package com.baidu.stu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.idl.stu.ApiClient;
import com.baidu.idl.stu.cache.img.StuNetworkImageViewNeo;
import com.baidu.stu.R;

import java.util.Collection;
import java.util.List;

/**
 * 自动排列的 Adapter，按宽高比分配每一行的显示缩略图
 */
public class AutoFitAdapter extends ArrayAdapter<List<ImageItem>> implements AutoFitListAdapter {

    /**
     * The root of this layout must be a LinearLayout, because getView casts the cell to one; the
     * row builder also inflates it to read the row height.
     */
    protected int cellLayoutRes = R.layout.listview_autofit_cell;

    protected Drawable loadingBackground;
    protected Context context;
    protected LayoutInflater inflater;
    protected View.OnClickListener itemClickListener;
    protected List<List<ImageItem>> rows;

    public AutoFitAdapter(Context context, List<List<ImageItem>> rows) {
        super(context, R.layout.listview_autofit_cell, rows);

        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadingBackground = this.context.getResources().getDrawable(R.drawable.image_loading_white_bg_scalable);
        this.rows = rows;
    }

    @Override
    public int getCellLayoutRes() {
        return cellLayoutRes;
    }

    @Override
    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    @SuppressLint("NewApi")
    @Override
    public void addAll(Collection<? extends List<ImageItem>> col) {
        // ArrayAdapter.addAll exists only from Honeycomb on, so older versions add rows one at a
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.addAll(col);
        } else {
            for (List<ImageItem> l : col) {
                add(l);
            }
        }
    }

    @Override
    public List<List<ImageItem>> getRows() {
        return rows;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            v = inflater.inflate(cellLayoutRes, parent, false);
        } else {
            v = convertView;
        }

        ((LinearLayout) v).removeAllViews();
        int index = 0;
        // A recycled cell's old images were removed just above, so every item here gets a fresh
        // view.
        for (ImageItem item : getItem(position)) {
            StuNetworkImageViewNeo image = new StuNetworkImageViewNeo(v.getContext());
            image.sourceType = 0;
            // Width 0 plus a weight of w/h splits the row by aspect ratio: items of 400x300 and
            // 300x600 get weights 1.33 and 0.5, so the first takes about 73% of the free width.
            // This uses the raw ratio, not the clamped one used when splitting rows.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, item
                            .getImageWidth() / (float) item.getImageHeight());
            params.setMargins(4, 4, 4, 4);
            image.setLayoutParams(params);
            image.setImageUrls(item.getImageUrls(), ApiClient.getInstance(getContext()).getImageCache());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The tag lets the shared click listener tell which item was tapped.
            image.setTag(item);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                image.setBackground(loadingBackground);
            } else {
                image.setBackgroundDrawable(loadingBackground);
            }

            image.setOnClickListener(itemClickListener);
            ((LinearLayout) v).addView(image);
            ++index;
        }

        return v;
    }
}
