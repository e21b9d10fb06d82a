/*
 * Feeds a list view whose rows each show up to two dating entries side by side. setItems groups
 * incoming entries into pairs, either replacing the rows or appending to them. getView fills a
 * recycled row through an ItemViewHolder, and the holder is created on first inflation. Each half
 * gets two candidate image URLs, age, source and similarity text, plus a tag and the fragment's
 * shared click listener. A lone trailing entry hides the right half.
 */
package com.baidu.stu.result.gam;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.stu.ApiClient;
import com.baidu.idl.stu.cache.img.StuNetworkImageViewNeo;
import com.baidu.idl.stu.data.out.FaceFriendData;
import com.baidu.stu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for the list showing dating items.
 */
final class DatingListAdapter extends BaseAdapter {
    final GamFragment fragment;
    /**
     * Every inner list holds one or two entries. Only the final row of a batch can hold one.
     */
    private final List<List<FaceFriendData.DatingData>> rows = new ArrayList<List<FaceFriendData.DatingData>>();
    private final int itemPadding;

    /**
     * setItems runs before itemPadding is assigned, which is safe only because getView, the sole
     * reader of itemPadding, runs later.
     */
    public DatingListAdapter(GamFragment fragment, List datingDataList) {
        this.fragment = fragment;
        setItems(datingDataList, true);
        this.itemPadding = fragment.getResources().getDimensionPixelSize(R.dimen.list_view_item_padding);
    }

    /**
     * reset true clears existing rows first. A null list just notifies. Five items become rows
     * [0,1], [2,3], [4]. When appending, new items are paired among themselves, so a previous
     * single-item row stays single.
     */
    public void setItems(List<FaceFriendData.DatingData> items, boolean reset) {
        if (reset) {
            this.rows.clear();
        }

        if (items != null) {
            // Two items per row
            for (int i = 0; i < items.size(); i += 2) {
                List<FaceFriendData.DatingData> row = new ArrayList<FaceFriendData.DatingData>(2);
                row.add(items.get(i));
                if (i + 1 < items.size()) {
                    row.add(items.get(i + 1));
                }
                this.rows.add(row);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts rows, not entries. Five entries report 3.
        return this.rows.size();
    }

    @Override
    public Object getItem(int index) {
        return this.rows.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The id is just the row position, so ids are not stable across resets.
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;
        // Findings are done once per inflated view, and recycled views reuse the holder stored in
        // their tag.
        if (listItemView == null) {
            listItemView = this.fragment.getActivity().getLayoutInflater()
                    .inflate(R.layout.fragment_gam_item, parent, false);
            listItemView.setTag(new ItemViewHolder(
                    (RelativeLayout) listItemView.findViewById(R.id.rl_left),
                    (StuNetworkImageViewNeo) listItemView.findViewById(R.id.iv_left_gam),
                    (TextView) listItemView.findViewById(R.id.tv_left_age),
                    (TextView) listItemView.findViewById(R.id.tv_left_from),
                    (TextView) listItemView.findViewById(R.id.tv_left_similar),
                    (RelativeLayout) listItemView.findViewById(R.id.rl_right),
                    (StuNetworkImageViewNeo) listItemView.findViewById(R.id.iv_right_gam),
                    (TextView) listItemView.findViewById(R.id.tv_right_age),
                    (TextView) listItemView.findViewById(R.id.tv_right_from),
                    (TextView) listItemView.findViewById(R.id.tv_right_similar)));
        }

        ItemViewHolder holder = (ItemViewHolder) listItemView.getTag();
        List<FaceFriendData.DatingData> row = (List<FaceFriendData.DatingData>) getItem(position);

        // Only the last row gets bottom padding. Others are set back to 0 because a recycled view
        // may have been the last row before.
        if (position == (getCount() - 1)) {
            listItemView.setPadding(listItemView.getPaddingLeft(), listItemView.getPaddingTop(),
                    listItemView.getPaddingRight(), this.itemPadding);
        } else {
            listItemView.setPadding(listItemView.getPaddingLeft(), listItemView.getPaddingTop(),
                    listItemView.getPaddingRight(), 0);
        }
        FaceFriendData.DatingData leftData = row.get(0);
        // The thumbnail URL is listed before objUrl. urlIndex is reset because a recycled image
        // view keeps the value from the row it showed before.
        List<String> leftUrls = new ArrayList<String>();
        leftUrls.add(leftData.thumbnail_url);
        leftUrls.add(leftData.objUrl);
        holder.leftContainer.setVisibility(RelativeLayout.VISIBLE);
        holder.leftImage.urlIndex = 0;
        holder.leftImage.setDefaultImageResId(R.drawable.image_loading_white_bg);
        holder.leftImage.setImageUrls(leftUrls, ApiClient.getInstance(
                this.fragment.getActivity().getApplicationContext()).getImageCache());
        holder.leftAge.setText(String.format(Locale.getDefault(), "%s岁", leftData.ori_age));
        // Hyphens are stripped from data_source. A null source shows a fixed fallback text.
        holder.leftSource.setText(String.format(Locale.getDefault(), "%s",
                (leftData.data_source != null) ? leftData.data_source.replaceAll("-", "") : "未知"));
        // The score is truncated, not rounded, so 87.9 shows as "87%". %% prints a literal percent
        // sign.
        holder.leftSimilarity.setText(String.format(Locale.getDefault(), "%d%%", (int) leftData.score));
        // DatingItemClickListener reads this tag to find which entry was tapped.
        holder.leftContainer.setTag(leftData);
        holder.leftContainer.setOnClickListener(this.fragment.datingClickListener);

        if (row.size() == 1) {
            // INVISIBLE keeps the right half's space in the layout, so a lone left entry stays the
            // same size and position as in full rows.
            holder.rightContainer.setVisibility(RelativeLayout.INVISIBLE);
        } else {
            FaceFriendData.DatingData rightData = row.get(1);
            List<String> rightUrls = new ArrayList<String>();
            rightUrls.add(rightData.thumbnail_url);
            rightUrls.add(rightData.objUrl);
            holder.rightContainer.setVisibility(RelativeLayout.VISIBLE);
            holder.rightImage.urlIndex = 0;
            holder.rightImage.setDefaultImageResId(R.drawable.image_loading_white_bg);
            holder.rightImage.setImageUrls(rightUrls, ApiClient.getInstance(
                    this.fragment.getActivity().getApplicationContext()).getImageCache());
            holder.rightAge.setText(String.format(Locale.getDefault(), "%s岁", rightData.ori_age));
            holder.rightSource.setText(String.format(Locale.getDefault(), "%s",
                    (rightData.data_source != null) ? rightData.data_source.replaceAll("-", "") : "未知"));
            holder.rightSimilarity.setText(String.format(Locale.getDefault(), "%d%%", (int) rightData.score));
            holder.rightContainer.setTag(rightData);
            holder.rightContainer.setOnClickListener(this.fragment.datingClickListener);
        }

        return listItemView;
    }
}
