/*
 * Stores a fresh category list from the server and rebuilds the tabs from it. doInBackground
 * replaces all stored categories with the new ones and reads them back. onPostExecute clears the
 * pager's tabs and adds them again, with the camera tab first.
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

class SaveCategoriesTask extends AsyncTask<List<CategoryInfo>, Void, List<DBCategory>> {
    WeakReference<CategoryFragment> fragmentRef;

    public SaveCategoriesTask(CategoryFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * The delete, insert and read-back run even if the fragment has been collected, so storage is
     * updated regardless. Reading back yields DBCategory records, the type that dbCache and the
     * tab rebuild both use.
     */
    protected List<DBCategory> saveAndLoadCategories(List<CategoryInfo>... params) {
        // clear categories and store the new ones
        ImageDatabase.getExistingInstance().deleteCategories();
        List<CategoryInfo> tabs = params[0];
        ImageDatabase.getExistingInstance().insertCategories(tabs);
        // retrieve categories from db
        List<DBCategory> categories = ImageDatabase.getExistingInstance().queryCategories();
        CategoryFragment fragment = fragmentRef.get();
        Activity activity = fragment == null ? null : fragment.getActivity();
        if (activity != null) {
            StuApplication app = (StuApplication) activity.getApplication();
            for (DBCategory category : categories) {
                app.dbCache.put(category.classId, category);
            }
        }
        return categories;
    }

    /**
     * Unlike LoadCategoryDbTask this has no empty check; CategoryFetchListener only starts this
     * task with a non-empty list.
     */
    protected void showSavedCategories(List<DBCategory> tabs) {
        CategoryFragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }
        // recreate the tabs
        fragment.pagerAdapter.clearTabs();

        for (CategoryInfo tab : tabs) {
            fragment.pagerAdapter.addTab(new ContentTab(tab));
        }
        fragment.pagerAdapter.addFrontpageTab(new FrontpageTab(fragment.getString(R.string.title_frontpage)));
        fragment.setupViews();
    }

    @Override
    protected List<DBCategory> doInBackground(List<CategoryInfo>... params) {
        return saveAndLoadCategories(params);
    }

    @Override
    protected void onPostExecute(List<DBCategory> result) {
        showSavedCategories(result);
    }
}
