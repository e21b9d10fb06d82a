package com.baidu.stu.result.goods;

/**
 * item滚动
 */
class CategoryScrollRunnable1 implements Runnable {
	
	private final int position;
	final CategoryAdapter adapter;

	CategoryScrollRunnable1(CategoryAdapter adapter2, int position2) {
		adapter = adapter2;
		position = position2;
	}

	@Override
	public void run() {
		// Brings the row holding the preselected category into view.
		adapter.host.listView.setSelection(position);
	}
	
}
