/*
 * Callbacks a page fragment receives when its pager page is selected or left.
 */
package com.baidu.stu.category;

public interface PageVisibilityListener {
    public void onPageShown();
    public void onPageHidden();
}
