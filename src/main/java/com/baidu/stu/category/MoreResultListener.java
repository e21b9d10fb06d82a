/*
 * Receives the next page of images for a bottom load. A non-empty page is stored and appended
 * through AppendImagesTask. A null or empty one marks the list as having no more and ends the
 * bottom load.
 */
package com.baidu.stu.category;

import android.os.AsyncTask;
import android.os.Build;

import com.baidu.stu.idl.ContentImageInfo;
import com.baidu.stu.idl.ImageCallback;

import java.util.List;

class MoreResultListener implements ImageCallback {
    /**
     * The fragment is held strongly here, unlike the weak references kept inside the tasks.
     */
    final CategoryContentFragment fragment;

    MoreResultListener(CategoryContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImagesLoaded(List<ContentImageInfo> images) {
        if (images != null && images.size() != 0) {
            // save result into database first
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new AppendImagesTask(fragment)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, images);
            } else {
                new AppendImagesTask(fragment).execute(images);
            }
        } else {
            fragment.listView.setHasMore(false);
            fragment.listView.onBottomComplete();
        }
    }
}
