package com.baidu.stu.result.goods;

class CategoryScrollRunnable2 implements Runnable {

	private final int position;
	final CategoryAdapter adapter;
	
	CategoryScrollRunnable2(CategoryAdapter adapter2, int position2) {
		adapter = adapter2;
		position = position2;
	}

	@Override
	public void run() {
		// Brings the row holding the preselected category into view.
		adapter.host.listView.setSelection(position);
	}
	
}
