/*
 * A tap on the retry button calls the fragment's loadMore.
 */
package com.baidu.stu.category;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final CategoryContentFragment fragment;

    RetryClickListener(CategoryContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadMore();
    }
}
