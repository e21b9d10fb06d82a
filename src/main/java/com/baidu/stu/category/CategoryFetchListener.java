/*
 * Decides what to do with a category fetch result. A null or empty result falls back to loading
 * the categories already stored in the database. A non-empty one is stored through
 * SaveCategoriesTask, which then rebuilds the tabs. Nothing happens if the fragment has been
 * collected.
 */
package com.baidu.stu.category;

import android.os.AsyncTask;
import android.os.Build;

import com.baidu.idl.stu.util.StuLogger;
import com.baidu.stu.idl.CategoryCallback;
import com.baidu.stu.idl.CategoryInfo;

import java.lang.ref.WeakReference;
import java.util.List;

class CategoryFetchListener implements CategoryCallback {
    WeakReference<CategoryFragment> fragmentRef;

    public CategoryFetchListener(CategoryFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onCategoriesLoaded(List<CategoryInfo> tabs) {
        CategoryFragment fragment = fragmentRef.get();
        if (fragment != null) {
            /*
            * if no categories came back from the server,
            * get cached data from local database
            */
            if (tabs == null || tabs.size() == 0) {
                StuLogger.debug("foo", "fetch category error");
                StuLogger.debug("foo", "call LoadCategoryDBTask");
                // load categories from database instead
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // From Honeycomb on, plain execute() runs tasks one after another, so the pool
                    // executor lets this task run beside other tasks; older releases only offer
                    // execute().
                    new LoadCategoryDbTask(fragment)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new LoadCategoryDbTask(fragment).execute();
                }
            } else {
            // save the results
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // The non-empty server list is the task's single argument and is what gets
                    // saved.
                    new SaveCategoriesTask(fragment)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tabs);
                } else {
                    new SaveCategoriesTask(fragment).execute(tabs);
                }
            }
        }
    }
}
