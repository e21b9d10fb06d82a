/*
 * Fills a category page from the local database. doInBackground queries the stored images for the
 * fragment's classId. onPostExecute then hides the busy indicator, replaces the adapter's items
 * and ends the pull-down state.
 */
package com.baidu.stu.category;

import android.app.Activity;
import android.os.AsyncTask;

import com.baidu.stu.StuApplication;
import com.baidu.stu.idl.ContentImageInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class LoadCachedImagesTask extends AsyncTask<Void, Void, List<ContentImageInfo>> {
    WeakReference<CategoryContentFragment> fragmentRef;

    public LoadCachedImagesTask(CategoryContentFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    protected List<ContentImageInfo> loadCachedImages(Void... params) {
        CategoryContentFragment fragment = fragmentRef.get();
        // A collected fragment yields an empty list, and onPostExecute then does nothing; so does
        // one that has left its activity.
        Activity activity = fragment == null ? null : fragment.getActivity();
        // If the fragment is still alive but detached, showImages still runs for it and sets the
        // adapter to this empty list.
        if (activity == null) {
            return new ArrayList<>();
        }

        StuApplication app = (StuApplication) activity.getApplication();
        // pull images from local database
        return app.getDatabaseManager().queryImagesByCategory(fragmentRef.get().classId);
    }

    /**
     * The items are replaced rather than appended, so this result becomes the whole list the page
     * shows.
     */
    protected void showImages(List<ContentImageInfo> images) {
        CategoryContentFragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }
        fragment.setBusyIndicatorVisibility(false);
        fragment.adapter.setItems(images);
        fragment.listView.onDropDownComplete();
    }

    @Override
    protected List<ContentImageInfo> doInBackground(Void... params) {
        return loadCachedImages(params);
    }

    @Override
    protected void onPostExecute(List<ContentImageInfo> result) {
        showImages(result);
    }
}
