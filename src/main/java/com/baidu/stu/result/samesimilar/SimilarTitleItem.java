/*
 * Supplies the title row for the similar section; its layout takes no data, so bindView leaves the
 * inflated view as it is.
 */
package com.baidu.stu.result.samesimilar;

import android.view.View;

import com.baidu.stu.R;

class SimilarTitleItem implements ResultItem {
    final SimilarResultFragment owner;

    SimilarTitleItem(SimilarResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_samesimilar_similar_title;
    }

    @Override
    public void bindView(View view, int index, ResultAdapter adapter) {

    }
}
