package com.baidu.stu.category;

class PullRefreshListener implements a.a.a.a.a.c {
    final CategoryContentFragment fragment;

    PullRefreshListener(CategoryContentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reloads the category through refresh(false) and does nothing else.
     */
    @Override
    public void a() {
        fragment.refresh(false);
    }
}
