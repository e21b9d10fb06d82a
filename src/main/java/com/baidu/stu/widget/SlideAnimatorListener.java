package com.baidu.stu.widget;

import com.c.a.a_2;
import com.c.a.b_2;

class SlideAnimatorListener implements b_2 {
  final SlideLayer owner;

  SlideAnimatorListener(SlideLayer layer) {
    owner = layer;
  }

  public void a(a_2 arg0) {
  }

  /**
   * Clears animating and settles currentTop: 0 after expanding, topHeight otherwise.
   */
  public void b(a_2 arg0) {
    owner.animating = false;
    owner.currentTop = !owner.expanding ? owner.topHeight: 0;
  }

  /**
   * Same result as b, so either callback leaves the layer in a settled state.
   */
  public void c(a_2 arg0) {
    owner.animating = false;
    owner.currentTop = !owner.expanding ? owner.topHeight: 0;
  }

  public void d(a_2 arg0) {
  }
}
