/*
 * Deferred task that removes one page from the slider's pager when it runs.
 */
package com.baidu.stu.widget.switcher;

import android.view.View;

class RemoveViewRunnable implements Runnable {
  final PageSlider owner;
  private final View view;

  RemoveViewRunnable(PageSlider pageSlider, View view) {
    owner = pageSlider;
    this.view = view;
  }

  public void run() {
    owner.pager.removeView(view);
  }
}
