/*
 * Replaces a category's stored and displayed images with a fresh server result. doInBackground
 * deletes the category's rows and inserts the new list. onPostExecute sets that list as the
 * adapter's items, ends the pull-down state and hides the busy indicator.
 */
package com.baidu.stu.category;

import android.app.Activity;
import android.os.AsyncTask;

import com.baidu.idl.stu.util.StuLogger;
import com.baidu.stu.StuApplication;
import com.baidu.stu.idl.ContentImageInfo;

import java.lang.ref.WeakReference;
import java.util.List;

class RefreshDbTask extends AsyncTask<List<ContentImageInfo>, Void, List<ContentImageInfo>> {
    WeakReference<CategoryContentFragment> fragmentRef;

    public RefreshDbTask(CategoryContentFragment fragment) {
        // The fragment is dereferenced here for logging, so it must not be null when the task is
        // created.
        StuLogger.debug("foo", fragment.title + " refreshDBTask created");
        this.fragmentRef = new WeakReference<>(fragment);
    }

    protected List<ContentImageInfo> refreshDb(List<ContentImageInfo>... params) {
        List<ContentImageInfo> images = params[0];
        CategoryContentFragment fragment = fragmentRef.get();
        if (fragment != null) {
            StuLogger.debug("foo", fragment.title + " refreshDBTask doInBackground");
            Activity activity = fragment.getActivity();
            if (activity != null) {
                StuApplication app = (StuApplication) activity.getApplication();
                if (app != null) {
                    // Deleting first means rows left from earlier loads of this classId do not
                    // stay beside the newly inserted ones.
                    app.getDatabaseManager().deleteImagesByCategory(fragment.classId);
                    app.getDatabaseManager().insertImages(images);
                }
            }
        }
        return images;
    }

    /**
     * The items are replaced, not appended, so earlier pages loaded at the bottom are dropped from
     * view.
     */
    protected void showRefreshed(List<ContentImageInfo> images) {
        CategoryContentFragment fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.adapter.setItems(images);
            fragment.listView.onDropDownComplete();
            fragment.setBusyIndicatorVisibility(false);
        }
    }

    @Override
    protected List<ContentImageInfo> doInBackground(List<ContentImageInfo>... params) {
        return refreshDb(params);
    }

    @Override
    protected void onPostExecute(List<ContentImageInfo> result) {
        showRefreshed(result);
    }
}
