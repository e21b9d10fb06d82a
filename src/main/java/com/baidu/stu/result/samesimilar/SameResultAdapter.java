/*
 * List adapter for the same-image screen, backed by a mutable list of ImageItem that the
 * activity's callbacks grow with appendItems or swap with replaceItems. getView derives each row's
 * texts from its item: page title, host, a capture date clamped to now, and width x height.
 * bindCell then puts these texts into the row's views and attaches the clicks: the thumbnail opens
 * a slideshow at that position, and the text block opens the item's source page.
 */
package com.baidu.stu.result.samesimilar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.stu.ApiClient;
import com.baidu.idl.stu.cache.img.StuNetworkImageViewNeo;
import com.baidu.idl.stu.data.out.ImageData.ImageItem;
import com.baidu.stu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SameResultAdapter extends BaseAdapter {

    final SameResultActivity activity;

    /**
     * Starts as an empty list. When the constructor gets a non-null list, that list object itself
     * becomes the backing store, so appends and replaces also change the caller's list.
     */
    List<ImageItem> items = new ArrayList<ImageItem>();
    private final Context context;

    public SameResultAdapter(SameResultActivity activity, Context context, List<ImageItem> items) {
        if (items != null) {
            this.items = items;
        }
        this.activity = activity;
        this.context = context;

    }

    /**
     * Fills an inflated or recycled row. A null text argument skips setText, leaving whatever that
     * view already shows.
     */
    protected View bindCell(View view, List<String> urls, String firstLine, String secondLine, String thirdLine, String resolution,
            String url, int position) {

        StuNetworkImageViewNeo icon = activity.findChildView(view, R.id.icon);
        icon.sourceType = 0;
        icon.setImageUrls(urls, ApiClient.getInstance(activity.getApplicationContext()).getImageCache());

        TextView firstView = activity.findChildView(view, R.id.firstLine);
        if (firstLine != null) {
            firstView.setText(firstLine);
        }

        TextView secondView = activity.findChildView(view, R.id.secondLine);
        if (secondLine != null) {
            secondView.setText(secondLine);
        }

        TextView thirdView = activity.findChildView(view, R.id.thirdLine);
        if (thirdLine != null) {
            thirdView.setText(thirdLine);
        }

        TextView resolutionView = activity.findChildView(view, R.id.resolution);
        if (resolution != null) {
            resolutionView.setText(resolution);
        }

        RelativeLayout thumbContainer = activity.findChildView(view, R.id.thumbContainer);
        // A new listener is made on each bind, so a recycled view's click carries the position of
        // the row it now shows.
        thumbContainer.setOnClickListener(new SameThumbClickListener(this, position));
        LinearLayout wordsContainer = activity.findChildView(view, R.id.wordsContainer);
        // The tag carries the page URL that WordTagListener opens.
        wordsContainer.setTag(url);
        wordsContainer.setOnClickListener(activity.wordTagListener);
        return view;
    }

    /**
     * Null is ignored and causes no redraw; otherwise the items go to the end of the list.
     */
    public void appendItems(List<ImageItem> items) {
        if (items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears and refills the same list object, so SameThumbClickListener, which reads
     * adapter.items, sees the sorted order.
     */
    public void replaceItems(List<ImageItem> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View cell = convertView;
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates only when the list offers no recycled row.
        if (cell == null) {
            cell = li.inflate(R.layout.activity_samesimilar_same_cell, parent, false);
        }

        // Two candidate URLs for the icon: the thumbnail first, then the full image.
        List<String> urls = new ArrayList<String>();
        ImageItem item = items.get(position);
        urls.add(item.thumbURL);
        urls.add(item.objURL);
        String firstLine = item != null ? item.fromPageTitle : null;
        String url = item != null ? item.textHost : null;
        // objTime is scaled from seconds to milliseconds, and 1000L keeps the product a long even
        // if objTime is an int. For example, objTime 1500000000 gives 1500000000000 ms. A value
        // later than the current time is clamped to the current time.
        long timeMillis = item.objTime * 1000L;
        if (timeMillis > System.currentTimeMillis()) {
            timeMillis = System.currentTimeMillis();
        }
        Date date = new Date(timeMillis);
        // Formats as year-month-day with dashes under Locale.CHINA. A new formatter is made per
        // row.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String dateText = dateFormat.format(date);
        String source = activity.getResources().getString(R.string.result_same_source_date);
        String sourceDate = item != null ? dateText : null;
        // For example, width 800 and height 600 give "800x600".
        String resolution = item != null ? new StringBuilder().append(item.width).append("x").append(item.height).toString() : null;
        // The third line is the localized source label, a colon, then the date text.
        String thirdLine = new StringBuilder().append(source).append(":").append(sourceDate).toString();
        // textHost goes into the secondLine slot, and fromURL becomes the tag that WordTagListener
        // opens.
        bindCell(cell, urls, firstLine, url, thirdLine, resolution, item.fromURL, position);

        return cell;
    }
}
