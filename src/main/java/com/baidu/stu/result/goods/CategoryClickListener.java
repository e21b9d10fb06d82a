/*
 * Handles a tap on a category cell by moving the selection flag from the host's current
 * selectedItem to the tapped node, then asking the adapter to rebind.
 */
package com.baidu.stu.result.goods;

import android.view.View;

import com.baidu.idl.stu.data.out.ProductData;

/**
 * 选择商品小分类
 */
class CategoryClickListener implements View.OnClickListener {
	
	 final CategoryAdapter adapter;

	CategoryClickListener(CategoryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		ProductData.CategoryNode item = (ProductData.CategoryNode)view.getTag();

		// Clearing firstLoad stops the rebind from scrolling the list back to the selected row.
		adapter.host.firstLoad = false;

		// Tapping the node already held does nothing. Otherwise selectedItem is set to null and is
		// filled again by getView when it binds the newly selected node.
		if (item != adapter.host.selectedItem) {
  	      if (adapter.host.selectedItem != null) {
  	          adapter.host.selectedItem.setSelect(false);
  	          adapter.host.selectedItem = null;
  	      }
  	      item.setSelect(true);
  	      adapter.notifyDataSetChanged();
  	  }
	}
	
}
