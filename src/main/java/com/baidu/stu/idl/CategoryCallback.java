/*
 * Receives the parsed category list, or null when loading failed.
 */
package com.baidu.stu.idl;

import java.util.List;

public interface CategoryCallback {

	void onCategoriesLoaded(List<CategoryInfo> items);
}
