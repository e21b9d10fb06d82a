/*
 * Selects the given row index in the host dialog's list view; CategoryAdapter posts it to run
 * after binding.
 */
package com.baidu.stu.result.goods;

/**
 * item滚动
 */
class CategoryScrollRunnable implements Runnable {
	
	private final int position;
	final CategoryAdapter adapter;

	CategoryScrollRunnable(CategoryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void run() {
		adapter.host.listView.setSelection(position);
	}
	
}
