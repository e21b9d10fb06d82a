/*
 * Clears the app cache off the UI thread. onPreExecute first shows 0M and disables the clean
 * button, then doInBackground asks CacheManager to clear. Nothing runs on completion, so the
 * button stays disabled until refreshSettings runs again.
 */
package com.baidu.stu.setting;

import android.os.AsyncTask;

import com.baidu.idl.stu.cache.CacheManager;
import com.baidu.stu.R;

class CacheClearTask extends AsyncTask<Void, Void, Void> {
    final SettingActivity activity;

    CacheClearTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        CacheManager.getInstance(activity).clear();
        return null;
    }

    @Override
    protected void onPreExecute() {
        activity.cacheSizeText.setText("0M");
        activity.cacheCleanButton.setBackgroundResource(R.drawable.setting_cache_clean_disable);
        activity.cacheCleanButton.setOnClickListener(null);
    }
}
