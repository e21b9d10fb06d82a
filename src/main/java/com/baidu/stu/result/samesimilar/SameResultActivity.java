/*
 * Screen listing images that match the selected target, seeded from the same data of
 * ResultHolder.selectedTarget when it is created, then paged and re-sorted through QueryManager.
 * The activity owns the adapter, sortMode and two callbacks, and the listener classes of this
 * package reach them through package-private fields. Sort listeners set sortMode and request a
 * first page into sortCallback, which replaces the list. The bottom listener requests further
 * pages into loadCallback, which appends them. Taps on source links reach WebViewActivity through
 * openUrl.
 */
package com.baidu.stu.result.samesimilar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.data.callback.UploadCallback;
import com.baidu.idl.stu.data.out.ImageData.ImageItem;
import com.baidu.idl.stu.data.out.SameData;
import com.baidu.stu.BaseActivity;
import com.baidu.stu.R;
import com.baidu.stu.stat.StatReporter;
import com.baidu.stu.webview.WebViewActivity;
import com.baidu.stu.widget.FooDropDownListView;

import java.util.List;

public class SameResultActivity extends BaseActivity {

    SameResultAdapter adapter;

    /**
     * Initial list size, kept so onDestroy can log the change. For example, 10 items at start and
     * 25 at exit logs 15.
     */
    private int originalCount;

    /**
     * 0 is the default order, 1 is by date and 2 is by size. LoadMoreListener reads it so that
     * later pages follow the current order.
     */
    int sortMode = 0;

    /**
     * loadCallback appends further pages, while sortCallback replaces the whole list with a
     * re-sorted first page.
     */
    UploadCallback<SameData> loadCallback = new SameLoadCallback(this);
    UploadCallback<SameData> sortCallback = new SameSortCallback(this);

    View.OnClickListener sortByDateListener = new SortByDateListener(this);

    View.OnClickListener sortBySizeListener = new SortBySizeListener(this);

    View.OnClickListener wordTagListener = new WordTagListener(this);

    /**
     * With search true, the argument is treated as a keyword and wrapped in a web search URL;
     * otherwise it is opened as the page URL itself.
     */
    void openUrl(String url, boolean search) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("url", search ? buildSearchUrl(url) : url);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    private String buildSearchUrl(String keyword) {

        // Uri.encode percent-escapes the keyword, so spaces and non-ASCII characters survive
        // inside the query parameter.
        return "http://www.baidu.com/s?wd=" + Uri.encode(keyword);
    }

    @SuppressWarnings("deprecation")
    void setSortBySizeHighlighted(boolean highlighted) {
        ImageButton view = findView(R.id.sortBySize);
        if (highlighted) {
            view.setBackgroundResource(R.drawable.btn_same_result_sort_by_size_pressed);
        } else {
            view.setBackgroundResource(R.drawable.btn_same_result_sort_by_size);
        }
    }

    @SuppressWarnings("deprecation")
    final void setSortByDateHighlighted(boolean highlighted) {
        ImageButton view = findView(R.id.sortByDate);
        if (highlighted) {
            view.setBackgroundResource(R.drawable.btn_same_result_sort_by_date_pressed);
        } else {
            view.setBackgroundResource(R.drawable.btn_same_result_sort_by_date);
        }
    }

    final void setBusyIndicatorVisible(boolean visible) {
        View busy = findView(R.id.BusyIndicator);
        // INVISIBLE rather than GONE keeps the indicator's space in the layout, so showing or
        // hiding it does not shift other views.
        busy.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void initViews() {
        findView(R.id.sortBySize).setOnClickListener(sortBySizeListener);
        findView(R.id.sortByDate).setOnClickListener(sortByDateListener);

        FooDropDownListView listView = findView(R.id.sameList);

        // ResultHolder.selectedTarget and its outData must be set before this activity is
        // created. Missing same data leaves the adapter empty.
        SameData sameData = ResultHolder.selectedTarget.outData.getSameData();
        List<ImageItem> items = null;
        if (sameData != null) {
            items = sameData.getList();
        }

        adapter = new SameResultAdapter(this, this, items);
        // Zero when there is no same data, so onDestroy then logs the full final count.
        originalCount = items != null ? items.size() : 0;
        listView.setAdapter(adapter);
        listView.setOnBottomListener(new LoadMoreListener(this));

    }

    /**
     * Called before a re-sort request; setHasMore(true) turns bottom paging back on in case an
     * earlier empty page switched it off.
     */
    final void scrollListToTop() {
        FooDropDownListView listView = findView(R.id.sameList);
        listView.setHasMore(true);
        listView.smoothScrollToPosition(0);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findChildView(View view, int id) {

        return (T) view.findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_same);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Logs how many items the list gained or lost compared with the initial count.
        StatReporter.logImageSourceCount(this, adapter.getCount() - originalCount);
        super.onDestroy();
    }

    @Override
    protected String getPreferenceKey() {
        return "wtf";
    }
}
