/*
 * Builds the similar-image result list. When the view is created it assembles the sections: a
 * guess-word row, a same-image summary added only when more than one same image exists, a title,
 * and the grid renderer. It then converts the selected target's similar images into
 * ContentImageInfo and hands them to an AutoFitRowBuilder, which packs them into rows of a
 * ResultAdapter. SimilarLoadMoreListener and SimilarLoadCallback fetch further pages and append
 * them to resultGrid. Clicks go to listener classes, and the word listeners call back into
 * openUrl. When the view is destroyed, it records the largest grid size seen in StatReporter.
 */
package com.baidu.stu.result.samesimilar;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.stu.ApiClient;
import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.cache.img.StuNetworkImageViewNeo;
import com.baidu.idl.stu.data.callback.UploadCallback;
import com.baidu.idl.stu.data.out.ImageData.ImageItem;
import com.baidu.idl.stu.data.out.SameData;
import com.baidu.idl.stu.data.out.SimilarData;
import com.baidu.stu.R;
import com.baidu.stu.idl.ContentImageInfo;
import com.baidu.stu.result.BaseResultFragment;
import com.baidu.stu.stat.StatReporter;
import com.baidu.stu.webview.WebViewActivity;
import com.baidu.stu.widget.AutoFitRowBuilder;
import com.baidu.stu.widget.FooDropDownListView;

import java.util.ArrayList;
import java.util.List;

public class SimilarResultFragment extends BaseResultFragment {

    private static String emptyTag = "";

    /* package */static int[] guessWordIds = { R.id.guessWord1, R.id.guessWord2, R.id.guessWord3 };

    /**
     * Shared loading background for every grid image; it must be set before SimilarCellRenderer
     * binds any row.
     */
    Drawable placeholderDrawable;
    /**
     * Holds the flat list of grid images. SimilarLoadCallback appends to it, and
     * SimilarThumbClickListener and onDestroyView read it.
     */
    AutoFitRowBuilder resultGrid;

    View.OnClickListener wordSearchListener = new SimilarWordSearchListener(this);
    private View.OnClickListener wordTagListener = new SimilarWordTagListener(this);
    UploadCallback<SimilarData> loadCallback = new SimilarLoadCallback(this);

    private void initList() {
        // Loaded before the list is built, because SimilarCellRenderer reads it for every image it
        // binds.
        placeholderDrawable = getActivity().getResources().getDrawable(R.drawable.image_loading_white_bg_scalable);
        FooDropDownListView listView = findActivityView(R.id.ListView);
        ArrayList<ResultItem> headers = new ArrayList<ResultItem>();
        addHeaderCells(headers);
        addSameCells(headers);
        addTailCells(headers);

        List<com.baidu.stu.widget.ImageItem> data = new ArrayList<com.baidu.stu.widget.ImageItem>();
        // Precondition: the selected target's similar data and its list must be non-null here, or
        // this loop throws.
        for (ImageItem item : ResultHolder.selectedTarget.outData.getSimilarData().getList()) {
            ContentImageInfo info = new ContentImageInfo();
            info.width = item.width;
            info.height = item.height;
            info.originalUrl = item.objURL;
            info.imageUrl = item.thumbURL;
            info.thumbnailUrl = item.flowURL;
            data.add(info);
        }
        // The adapter starts empty and resultGrid.setItems fills it. SimilarCellRenderer then
        // receives each row as a List of ImageItem.
        List items = new ArrayList();
        ResultAdapter adapter = new ResultAdapter(this, getActivity(), items, headers);
        resultGrid = new AutoFitRowBuilder(listView, adapter);
        resultGrid.setItems(data);
        // Set after setItems, on the adapter the builder exposes; SimilarCellRenderer attaches
        // this one listener to every grid image.
        resultGrid.getAdapter().setItemClickListener(new SimilarThumbClickListener(this));
        listView.setOnBottomListener(new SimilarLoadMoreListener(this));
    }

    /**
     * Number of same-image results, or 0 when the target has no same data.
     */
    private int getSameCount() {
        SameData sameData = ResultHolder.selectedTarget.outData.getSameData();
        if (sameData != null) {
            return sameData.getList().size();
        } else {
            return 0;
        }
    }

    /**
     * Percent-encodes the keyword into a web search query URL.
     */
    private String buildSearchUrl(String keyword) {
        return "http://www.baidu.com/s?wd=" + Uri.encode(keyword);
    }

    /**
     * With search true the argument is a keyword to search for; with false it is opened as given.
     */
    void openUrl(String url, boolean search) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("url", search ? buildSearchUrl(url) : url);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    private void addHeaderCells(List<ResultItem> items) {
        items.add(new GuessWordItem(this));
    }

    /**
     * More than one same image adds the summary and logs a show count; more than six also sets
     * hasMore. For example, 1 adds nothing, 4 adds it without more, and 7 adds it with more.
     */
    private void addSameCells(List<ResultItem> items) {
        int sameCount;
        boolean hasMore;
        boolean enabled;
        sameCount = getSameCount();
        hasMore = sameCount > 6;
        enabled = sameCount > 1;
        if (enabled) {
            StatReporter.logImageSourceShowCount(getActivity());
            items.add(new SameItem(this, hasMore, sameCount));
        }
    }

    private void addTailCells(List<ResultItem> items) {
        items.add(new SimilarTitleItem(this));
        items.add(new SimilarCellRenderer(this));
    }

    @Override
    protected int getMenuResId() {

        return R.menu.camera_gallery_share;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_samesimilar, container, false);
    }

    /**
     * Inflates a new cell on every call instead of reusing one. Null texts are skipped, the
     * thumbnail gets a SlideShowClickListener for position, and the word block's tag is the url
     * that SimilarWordTagListener opens.
     */
    protected View bindSimilarCell(ViewGroup host, List<String> urls, String firstLine, String secondLine, String thirdLine, String resolution,
            String url, int position) {
        View cell = getActivity().getLayoutInflater().inflate(R.layout.fragment_samesimilar_same_cell_neo, host, false);
        StuNetworkImageViewNeo icon = findView(cell, R.id.icon);
        icon.sourceType = 0;
        icon.setImageUrls(urls, ApiClient.getInstance(getActivity().getApplicationContext()).getImageCache());

        TextView firstView = findView(cell, R.id.firstLine);
        if (firstLine != null) {
            firstView.setText(firstLine);
        }

        TextView secondView = findView(cell, R.id.secondLine);
        if (secondLine != null) {
            secondView.setText(secondLine);
        }

        TextView thirdView = findView(cell, R.id.thirdLine);
        if (thirdLine != null) {
            thirdView.setText(thirdLine);
        }

        TextView resolutionView = findView(cell, R.id.resolution);
        if (resolution != null) {
            resolutionView.setText(resolution);
        }

        RelativeLayout thumbContainer = findView(cell, R.id.thumbContainer);
        thumbContainer.setOnClickListener(new SlideShowClickListener(this, position));
        LinearLayout wordsContainer = findView(cell, R.id.wordsContainer);
        wordsContainer.setTag(url);
        wordsContainer.setOnClickListener(wordTagListener);
        return cell;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initList runs here because it needs both the activity and the layout that onCreateView
        // inflated.
        initList();
    }

    @Override
    public void onDestroyView() {
        // Key 2 keeps the largest similar-grid size seen and is raised only by a larger grid. For
        // example, a stored 30 with a current 20 stays 30, and a missing entry takes the current
        // count.
        if (StatReporter.resultShownCounts != null) {
            int count = resultGrid.getItems().size();
            Integer origin = StatReporter.resultShownCounts.get(2);
            if (origin == null || origin < count) {
                StatReporter.resultShownCounts.put(2, count);
            }

        }
        super.onDestroyView();
    }
}
