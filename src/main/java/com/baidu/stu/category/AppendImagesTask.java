/*
 * Stores a further page of category images and then shows it. doInBackground writes the list to
 * the local database off the main thread, and onPostExecute appends the same list to the
 * fragment's adapter and ends the list's bottom-load state. A fragment collected in between skips
 * both steps, since it is held weakly.
 */
package com.baidu.stu.category;

import android.app.Activity;
import android.os.AsyncTask;

import com.baidu.stu.StuApplication;
import com.baidu.stu.idl.ContentImageInfo;
import com.baidu.stu.widget.ImageItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class AppendImagesTask extends AsyncTask<List<ContentImageInfo>, Void, List<ContentImageInfo>> {
    WeakReference<CategoryContentFragment> fragmentRef;

    public AppendImagesTask(CategoryContentFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Only the first argument list is used. It is returned whether or not the insert ran, because
     * the write is skipped when the fragment, its activity or the application is gone.
     */
    protected List<ContentImageInfo> appendToDb(List<ContentImageInfo>... params) {
        List<ContentImageInfo> images = params[0];
        CategoryContentFragment fragment = fragmentRef.get();
        if (fragment != null) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                StuApplication app = (StuApplication) activity.getApplication();
                if (app != null) {
                    app.getDatabaseManager().insertImages(images);
                }
            }
        }
        return images;
    }

    protected void showAppended(List<ContentImageInfo> images) {
        CategoryContentFragment fragment = fragmentRef.get();
        if (fragment != null) {
            // The copy is needed because a List<ContentImageInfo> cannot be passed where a
            // List<ImageItem> is expected, even though each element is an ImageItem.
            List<ImageItem> tmpImages = new ArrayList<>();
            tmpImages.addAll(images);
            fragment.adapter.appendItems(tmpImages);
            fragment.listView.onBottomComplete();
            fragment.setBusyIndicatorVisibility(false);
        }
    }

    @Override
    protected List<ContentImageInfo> doInBackground(List<ContentImageInfo>... params) {
        return appendToDb(params);
    }

    @Override
    protected void onPostExecute(List<ContentImageInfo> result) {
        showAppended(result);
    }
}
