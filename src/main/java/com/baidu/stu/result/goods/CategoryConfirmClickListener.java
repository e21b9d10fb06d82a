/*
 * Stores the category picked in the category dialog into the session's cloth data and updates the
 * category label from it. It then closes and forgets the dialog and reloads the first page with
 * the new category.
 */
package com.baidu.stu.result.goods;

import android.view.View;

import com.baidu.idl.stu.data.out.ProductData.CategoryNode;

class CategoryConfirmClickListener implements View.OnClickListener {

    final GoodsListFragment fragment;
    private final CategoryNode category;

    CategoryConfirmClickListener(GoodsListFragment fragment, CategoryNode category) {
        this.fragment = fragment;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        // category is the object the dialog was built with, so the tree stored here is that
        // dialog's copy, not the one deepCopy read from.
        fragment.searchSession.outData.getClothData().data.categoryTree = category;
        fragment.categoryText.setText(fragment.searchSession.outData.getClothData().getCategoryBriefText());
        fragment.categoryDialog.dismiss();
        fragment.categoryDialog = null;

        // reload
        fragment.loadProducts(false);
    }
}
