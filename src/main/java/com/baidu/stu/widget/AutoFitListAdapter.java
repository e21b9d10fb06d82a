/*
 * Adapter contract the row builder relies on: the shared row list it fills, a cell layout to
 * measure, clearing, and click wiring.
 */
package com.baidu.stu.widget;

import android.view.View;
import android.widget.ListAdapter;

import java.util.List;

public interface AutoFitListAdapter extends ListAdapter {

    void clear();
    
    List<List<ImageItem>> getRows();

    int getCellLayoutRes();

    void setItemClickListener(View.OnClickListener listener);
}
