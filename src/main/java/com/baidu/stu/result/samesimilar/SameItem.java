/*
 * Builds the header that lists up to two same-image sources from the selected target. For each
 * source it collects thumbnail and full image URLs, page title, host, date and pixel size, then
 * passes them to the owner fragment's bindSimilarCell and adds the returned cell to the container.
 * A "more" link opens the full source list and is hidden when showMore is false. The shown-count
 * stat under key 1 is raised to the number of cells drawn and never lowered.
 */
package com.baidu.stu.result.samesimilar;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.data.out.ImageData;
import com.baidu.stu.R;
import com.baidu.stu.stat.StatReporter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class SameItem implements ResultItem {
    final SimilarResultFragment owner;
    private final boolean showMore;
    private final int totalCount;

    SameItem(SimilarResultFragment owner, boolean showMore, int totalCount) {
        this.owner = owner;
        this.showMore = showMore;
        this.totalCount = totalCount;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_samesimilar_same;
    }

    @Override
    public void bindView(View view, int index, ResultAdapter adapter) {
        View more = owner.findView(view, R.id.more);
        more.setOnClickListener(new SameMoreClickListener(this));
        if (!showMore) {
            more.setVisibility(View.INVISIBLE);
        }
        if (showMore) {
            StatReporter.logImageSourceMoreCount(view.getContext());
        }
        ViewGroup cellContainer = owner.findView(view, R.id.sameCellContainer);
        // At most two cells are added, and fewer when totalCount is smaller: totalCount 1 draws
        // one cell. Entries are read by index, so the list must hold at least that many.
        for (int i = 0; i < Math.min(2, totalCount); i++) {
            String info = null;
            String time = null;
            String size = null;

            List<String> sameCellImages = new ArrayList<String>();
            ImageData.ImageItem data = ResultHolder.selectedTarget.outData.getSameData().getList().get(i);
            sameCellImages.add(data.thumbURL);
            sameCellImages.add(data.objURL);
            info = data != null ? data.fromPageTitle : null;
            String webAddr = data != null ? data.textHost : null;
            // objTime is treated as seconds and turned into milliseconds. A time later than now is
            // clamped to now, so a future date is never shown.
            long timeMillis = data.objTime * 1000L;
            if (timeMillis > System.currentTimeMillis()) {
                timeMillis = System.currentTimeMillis();
            }
            Date date = new Date(timeMillis);
            // The pattern and the locale are both fixed, so the date reads the same whatever the
            // device settings.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            time = sdf.format(date);
            // Size reads as width x height, for example 640x480.
            size = data != null ? (String.valueOf(data.width) + "x" + data.height) : null;
            String fromUrl = data == null ? null : data.fromURL;

            String resultTitle = view.getContext().getResources().getString(R.string.result_same_source_date);
            // The final label is the localized caption, a colon, then the formatted date.
            time = resultTitle + ":" + time;
            cellContainer.addView(owner.bindSimilarCell(cellContainer, sameCellImages, info, webAddr, time, size, fromUrl, i));
        }

        // Key 1 holds the highest cell count seen so far; a later bind that draws fewer cells
        // leaves it unchanged.
        Integer number = StatReporter.resultShownCounts.get(1);
        if (number == null || number < Math.min(2, totalCount)) {
            StatReporter.resultShownCounts.put(1, Math.min(2, totalCount));
        }
    }
}
