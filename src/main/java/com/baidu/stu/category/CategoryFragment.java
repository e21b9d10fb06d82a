package com.baidu.stu.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.stu.R;
import com.baidu.stu.idl.RecommendApi;
import com.baidu.stu.result.SlidingTabLayout;

/**
 * The home's pages: the camera tab first, then one feed tab per category, with their titles on a
 * SlidingTabLayout. The categories come from the recommend service (CategoryFetchListener); when
 * it gives none, the stored ones are used (LoadCategoryDbTask), and with none stored the
 * network-issue view shows.
 */
public class CategoryFragment extends Fragment {

    ViewPager viewPager;
    SlidingTabLayout tabLayout;
    CategoryPagerAdapter pagerAdapter;
    private View networkIssueView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_category, container, false);
        viewPager = (ViewPager) root.findViewById(R.id.categoryPager);
        tabLayout = (SlidingTabLayout) root.findViewById(R.id.categoryTabs);
        networkIssueView = root.findViewById(R.id.networkIssueView);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        // the camera tab is there before the categories arrive
        pagerAdapter.addFrontpageTab(new FrontpageTab(getString(R.string.title_frontpage)));
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setCustomTabView(R.layout.slidingtab_text, R.id.textView);
        tabLayout.setSelectedIndicatorColors(0xFFFFFFFF);
        tabLayout.setOnPageChangeListener(new PageChangeListener(this));
        setupViews();

        RecommendApi.getInstance(getActivity().getApplication())
                .loadCategories(new CategoryFetchListener(this));
    }

    /**
     * Shows the tabs the pager adapter now holds.
     */
    void setupViews() {
        setNetworkIssueVisibility(false);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setViewPager(viewPager);
    }

    void setNetworkIssueVisibility(boolean visible) {
        networkIssueView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Goes back to the first tab, the camera.
     */
    public void scrollToTop() {
        viewPager.setCurrentItem(0);
    }
}
