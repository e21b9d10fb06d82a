/*
 * Rebuilds the category tabs from categories already stored in the database; it is used when the
 * server returned none. doInBackground reads them and, while the activity exists, caches each one
 * in the application's dbCache by classId. onPostExecute either shows the network-issue view for
 * an empty list or recreates the pager tabs.
 */
package com.baidu.stu.category;

import android.app.Activity;
import android.os.AsyncTask;

import com.baidu.stu.R;
import com.baidu.stu.StuApplication;
import com.baidu.stu.db.DBCategory;
import com.baidu.stu.db.ImageDatabase;
import com.baidu.stu.idl.CategoryInfo;

import java.lang.ref.WeakReference;
import java.util.List;

class LoadCategoryDbTask extends AsyncTask<Void, Void, List<DBCategory>> {
    WeakReference<CategoryFragment> fragmentRef;

    public LoadCategoryDbTask(CategoryFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * The query runs even when the fragment is gone; only filling the cache needs the activity.
     */
    protected List<DBCategory> loadCategoriesFromDb(Void... params) {
        List<DBCategory> tabs = ImageDatabase.getExistingInstance().queryCategories();
        CategoryFragment fragment = fragmentRef.get();
        Activity activity = fragment == null ? null : fragment.getActivity();
        if (activity != null) {
            StuApplication app = (StuApplication) activity.getApplication();
            for (DBCategory category : tabs) {
                app.dbCache.put(category.classId, category);
            }
        }
        return tabs;
    }

    protected void showCategories(List<DBCategory> tabs) {
        CategoryFragment fragment = fragmentRef.get();
        if (fragment != null) {
            // can not get categories, show network error
            if (tabs.size() == 0) {
                fragment.setNetworkIssueVisibility(true);
            } else {
                // recreate the tabs

                fragment.pagerAdapter.clearTabs();

                // Each DBCategory becomes a ContentTab in stored order, and then the camera tab is
                // put in front. With three stored categories the pager has four pages, and the
                // first category sits at position 1.
                for (CategoryInfo tab : tabs) {
                    fragment.pagerAdapter.addTab(new ContentTab(tab));
                }
                fragment.pagerAdapter.addFrontpageTab(new FrontpageTab(fragment.getString(R.string.title_frontpage)));
                fragment.setupViews();
            }
        }
    }

    @Override
    protected List<DBCategory> doInBackground(Void... params) {
        return loadCategoriesFromDb(params);
    }

    @Override
    protected void onPostExecute(List<DBCategory> result) {
        showCategories(result);
    }
}
