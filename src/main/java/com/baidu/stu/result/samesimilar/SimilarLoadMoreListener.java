/*
 * Bottom-of-list handler for the similar grid. Each trigger asks QueryManager for the next similar
 * page of the selected target, and the page is delivered to the fragment's loadCallback, which
 * appends it.
 */
package com.baidu.stu.result.samesimilar;

import android.view.View;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.data.QueryManager;

/*package*/class SimilarLoadMoreListener implements View.OnClickListener {

    final SimilarResultFragment fragment;

    SimilarLoadMoreListener(SimilarResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        QueryManager.getInstance(v.getContext()).fetchSimilar(ResultHolder.selectedTarget, fragment.loadCallback);
    }
}
