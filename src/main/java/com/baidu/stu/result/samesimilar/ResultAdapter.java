/*
 * Lays out the same/similar results as one list. Every template except the last becomes one header
 * row at the top, and the last template renders each row of images held in items. getCount,
 * getItem and getView all rest on this split: position p below templates.size() - 1 is header p,
 * and any later position maps to row p - templates.size() + 1. The row list is shared through
 * getRows and emptied by clear.
 */
package com.baidu.stu.result.samesimilar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.stu.widget.AutoFitListAdapter;
import com.baidu.stu.widget.ImageItem;

import java.util.List;

public class ResultAdapter extends BaseAdapter implements AutoFitListAdapter {
    private final Context context;
    List<List<ImageItem>> items;
    private List<ResultItem> templates;
    final SimilarResultFragment owner;
    private View.OnClickListener clickListener;

    public ResultAdapter(
            SimilarResultFragment owner,
            Context context,
            List<List<ImageItem>> items,
            List<ResultItem> templates) {
        this.owner = owner;
        this.context = context;
        this.items = items;
        this.templates = templates;
    }

    /**
     * Resolves the row template's layout id again through its resource entry name among this
     * package's layout resources; getView compares a recycled view's id against the result.
     */
    private int getPlaceholderLayoutId() {
        return context.getResources().getIdentifier(
                context.getResources().getResourceEntryName(templates.get(templates.size() - 1).getLayoutId()),
                "layout",
                context.getPackageName());
    }

    @Override
    public int getCellLayoutRes() {
        return templates.get(templates.size() - 1).getLayoutId();
    }

    @Override
    public void setItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public List<List<ImageItem>> getRows() {
        return items;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        // The last template stands for all image rows, so it is not counted itself: three
        // templates and ten rows give 2 + 10 = 12 positions.
        return templates.size() + items.size() - 1;
    }

    @Override
    public Object getItem(int position) {
        Object obj = new Object();
        // Header positions return a fresh plain object. With three templates, position 1 is still
        // a header and position 2 returns items.get(0).
        if (position > templates.size() - 2) {
            obj = items.get(position - templates.size() + 1);
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // All templates but the last are single header views; the last one renders every image row.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Headers are inflated fresh on every call and ignore convertView, so header views are
        // never recycled.
        if (position < templates.size() - 1) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(templates.get(position).getLayoutId(), parent, false);
            templates.get(position).bindView(view, position, this);
        }
        else {
            // A recycled view is reused for a row only when its id equals the looked-up row layout
            // id; otherwise a new row view is inflated.
            if (view == null || view.getId() != getPlaceholderLayoutId()) {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(templates.get(templates.size() - 1).getLayoutId(), parent, false);
            }
            templates.get(templates.size() - 1).bindView(view, position, this);
        }
        // Every returned view, header or row, carries its list position as an Integer tag.
        view.setTag(Integer.valueOf(position));
        return view;
    }
}
