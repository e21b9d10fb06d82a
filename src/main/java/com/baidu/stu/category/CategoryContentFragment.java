package com.baidu.stu.category;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.stu.R;
import com.baidu.stu.idl.ContentImageInfo;
import com.baidu.stu.idl.RecommendApi;
import com.baidu.stu.stat.StatReporter;
import com.baidu.stu.widget.AutoFitRowBuilder;
import com.baidu.stu.widget.FooDropDownListView;

/**
 * One category's image feed in justified rows. The stored images show first, then the first page
 * comes from the server; pulling the list down loads it again, and its end loads the next page
 * after the last image's querysign.
 */
public class CategoryContentFragment extends Fragment implements PageVisibilityListener {

    String title;
    int classId;
    FooDropDownListView listView;
    AutoFitRowBuilder adapter;
    private View busyIndicator;

    public static CategoryContentFragment newInstance(String title, int classId) {
        CategoryContentFragment fragment = new CategoryContentFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("classId", classId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("title");
        classId = getArguments().getInt("classId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_category_content, container, false);
        listView = (FooDropDownListView) root.findViewById(R.id.contentList);
        busyIndicator = root.findViewById(R.id.busyIndicator);

        adapter = new AutoFitRowBuilder(listView);
        adapter.getAdapter().setItemClickListener(new ImageClickListener(this));
        listView.setOnDropDownListener(new PullRefreshListener(this));
        listView.setOnBottomListener(new RetryClickListener(this));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new LoadCachedImagesTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        refresh(true);
    }

    /**
     * Asks the server for the first page (reqmode 0); ServerResultListener shows it.
     */
    void refresh(boolean showBusy) {
        if (showBusy) {
            setBusyIndicatorVisibility(true);
        }
        listView.setHasMore(true);
        RecommendApi.getInstance(getActivity().getApplication())
                .loadImagesByClass(classId, new ServerResultListener(this));
    }

    /**
     * Asks for the page after the last image shown (reqmode 1 with its querysign);
     * MoreResultListener appends it.
     */
    void loadMore() {
        ContentImageInfo last = (ContentImageInfo) adapter.getLastItem();
        if (last == null) {
            listView.onBottomComplete();
            return;
        }
        RecommendApi.getInstance(getActivity().getApplication())
                .loadSimilarImages(last, new MoreResultListener(this));
    }

    void setBusyIndicatorVisibility(boolean visible) {
        busyIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the largest number of images this category has shown, under its class id.
     */
    private void saveShownCount() {
        if (StatReporter.recommendShownCounts != null && adapter != null) {
            int count = adapter.getItems().size();
            Integer saved = StatReporter.recommendShownCounts.get(classId);
            if (saved == null || saved < count) {
                StatReporter.recommendShownCounts.put(classId, count);
            }
        }
    }

    @Override
    public void onPageShown() {
    }

    @Override
    public void onPageHidden() {
        saveShownCount();
    }

    @Override
    public void onDestroyView() {
        saveShownCount();
        super.onDestroyView();
    }
}
