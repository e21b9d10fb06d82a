/*
 * Contract for objects whose touch handling can be switched on or off.
 */
package com.baidu.stu.widget;

public interface Touchable {
  void setTouchable(boolean touchable);
}
