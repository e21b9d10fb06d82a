/*
 * Makes the fragment for each tab type. Clothes and bags share GoodsListFragment and are told
 * apart by 1 and 2, the same numbers ResultTabs passes to ProductData.isValid.
 */
package com.baidu.stu.result;

import com.baidu.stu.result.gam.GamFragment;
import com.baidu.stu.result.goods.GoodsListFragment;
import com.baidu.stu.result.samesimilar.SimilarResultFragment;

class ResultFragmentFactory {

	public static BaseResultFragment createSameSimilarFragment() {
		return new SimilarResultFragment();
	}

	public static BaseResultFragment createFaceFriendFragment() {
		return new GamFragment();
	}

	public static BaseResultFragment createSameClothesFragment() {
		return new GoodsListFragment(1);
	}
	
	public static BaseResultFragment createSameBagFragment() {
		return new GoodsListFragment(2);
	}
}
