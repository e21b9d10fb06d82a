/*
 * Receives a server refresh for a category page. A non-empty result goes to RefreshDbTask, which
 * replaces the stored and shown images. A null or empty one just ends the pull-down and hides the
 * busy indicator, leaving the current items on screen.
 */
package com.baidu.stu.category;

import android.os.AsyncTask;
import android.os.Build;

import com.baidu.idl.stu.util.StuLogger;
import com.baidu.stu.idl.ContentImageInfo;
import com.baidu.stu.idl.ImageCallback;

import java.util.List;

class ServerResultListener implements ImageCallback {
    final CategoryContentFragment fragment;

    ServerResultListener(CategoryContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImagesLoaded(List<ContentImageInfo> images) {
        if (images != null
                && images.size() != 0) {

            StuLogger.debug("foo",
                    fragment.title + "get "
                            + images.size() + " results from server");

            // The pool executor keeps the task from queuing behind other AsyncTasks;
            // executeOnExecutor exists only from Honeycomb on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new RefreshDbTask(fragment)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, images);
            } else {
                new RefreshDbTask(fragment).execute(images);
            }
        } else {
            fragment.listView.onDropDownComplete();
            fragment.setBusyIndicatorVisibility(false);
        }
    }
}
