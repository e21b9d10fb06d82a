/*
 * Contract for one kind of list entry: the layout ResultAdapter inflates and the step that fills
 * it.
 */
package com.baidu.stu.result.samesimilar;

import android.view.View;

public interface ResultItem {
    int getLayoutId();
    void bindView(View view, int index, ResultAdapter adapter);
}
