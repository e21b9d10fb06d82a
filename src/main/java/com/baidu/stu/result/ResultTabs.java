/*
 * Decides which result tabs to show for ResultHolder.selectedTarget and in what order, and maps
 * positions to titles and fragments. The list always starts with the similar-image tab. It then
 * adds face, clothes and bag tabs, in that order, when their data is valid or the target's state
 * asks for them, and each added tab logs a show count. selectedTarget and its outData must be
 * non-null when a ResultTabs is built.
 */
package com.baidu.stu.result;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.data.out.FaceFriendData;
import com.baidu.idl.stu.data.out.ProductData;
import com.baidu.stu.stat.StatReporter;

import java.util.ArrayList;
import java.util.List;

class ResultTabs {

	private static final int SIMILAR_IMAGE = 0;
	private static final int FACE_FRIEND_SEARCH = 1;
	private static final int SAME_CLOTHES = 2;
	private static final int SAME_BAG = 3;

	final ResultActivity activity;
	private List<Integer> tabTypes;
	private int selectedType;

	public ResultTabs(ResultActivity activity) {
		this.activity = activity;
		tabTypes = new ArrayList<Integer>();

		tabTypes.add(SIMILAR_IMAGE);
		StatReporter.logSameSimilarShowCount(activity);

		if (hasFaceFriend() || ResultHolder.selectedTarget.state == 2) {
			StatReporter.logFaceShowCount(activity);
			tabTypes.add(FACE_FRIEND_SEARCH);
		}
		if (hasSameClothes() || ResultHolder.selectedTarget.state == 3) {
			StatReporter.logGoodsShowCount(activity);
			tabTypes.add(SAME_CLOTHES);
		}
		if (hasSameBag() || ResultHolder.selectedTarget.state == 4) {
			// Clothes and bag tabs both log the goods count, so showing both logs it twice.
			StatReporter.logGoodsShowCount(activity);
			tabTypes.add(SAME_BAG);
		}
		selectedType = computeSelectedType();
	}

	// Maps the user's choice (selected target's state) to the tab type shown first
	private int computeSelectedType() {
		int type = SIMILAR_IMAGE;
		// Any other state, including 0 or 1, selects the similar-image tab.
		switch (ResultHolder.selectedTarget.state) {
		case 2:
			type = FACE_FRIEND_SEARCH;
			break;

		case 3:
			type = SAME_CLOTHES;
			break;
			
		case 4:
			type = SAME_BAG;
			break;

		}
		return type;
	}

	private boolean hasFaceFriend() {
		FaceFriendData data = ResultHolder.selectedTarget.outData.getFaceFriendData();
		if (data != null && data.isValid()) {
			return true;
		} else {
			return false;
		}
	}

	private boolean hasSameClothes() {
		ProductData data = ResultHolder.selectedTarget.outData.getClothData();
		return data != null && data.isValid(1);
	}
	
	private boolean hasSameBag() {
		ProductData data = ResultHolder.selectedTarget.outData.getBagData();
		return data != null && data.isValid(2);
	}

	public int getSelectedPosition() {
		// indexOf finds the position of the chosen type. For example, state 3 with no face data
		// and valid bag data gives [similar, clothes, bag] and position 1. Since states 2 to 4
		// force their own tab into the list, this is never -1.
		return tabTypes.indexOf(selectedType);
	}

	public String getTitle(int position) {
		String title;
		// position must be below getCount, or get throws.
		int type = tabTypes.get(position);
		switch (type) {
		case FACE_FRIEND_SEARCH:
			title = "搜脸交友";
			break;
		case SAME_CLOTHES:
			title = "同款服饰";
			break;
		case SAME_BAG:
			title = "同款包包";
			break;
		case SIMILAR_IMAGE:
		default:
			title = "相同相似图";
			break;
		}
		return title;
	}

	public int getCount() {
		return tabTypes.size();
	}

	public BaseResultFragment createFragment(int position) {
		BaseResultFragment fr;
		int type = tabTypes.get(position);
		switch (type) {
		case FACE_FRIEND_SEARCH:
			fr = ResultFragmentFactory.createFaceFriendFragment();
			break;
		case SAME_CLOTHES:
			fr = ResultFragmentFactory.createSameClothesFragment();
			break;
		case SAME_BAG:
			fr = ResultFragmentFactory.createSameBagFragment();
			break;
		case SIMILAR_IMAGE:
		default:
			fr = ResultFragmentFactory.createSameSimilarFragment();
			break;
		}
		return fr;
	}
}
