/*
 * List adapter base that can also return its current view on request.
 */
package com.baidu.stu.widget;

import android.view.View;
import android.widget.BaseAdapter;

public abstract class ViewSourceAdapter extends BaseAdapter {

  public abstract View getCurrentView();

}
