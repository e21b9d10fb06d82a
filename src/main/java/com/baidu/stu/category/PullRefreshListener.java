/*
 * Forwards the list's pull-down gesture to the fragment's refresh method, passing false.
 */
package com.baidu.stu.category;

class PullRefreshListener implements ptr.listener.OnDropDownListener {
    final CategoryContentFragment fragment;

    PullRefreshListener(CategoryContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDropDown() {
        fragment.refresh(false);
    }
}
