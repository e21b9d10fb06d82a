/*
 * Backend search operations. Each one takes its query values and an UploadCallback typed to the
 * parsed result. The implementation shown queues one request per call and reports back through
 * that callback.
 */
package com.baidu.idl.stu.data;

import com.baidu.idl.stu.data.callback.UploadCallback;
import com.baidu.idl.stu.data.out.AllData;
import com.baidu.idl.stu.data.out.FaceFriendData;
import com.baidu.idl.stu.data.out.HwDepthDetectData;
import com.baidu.idl.stu.data.out.ProductData;
import com.baidu.idl.stu.data.out.SameData;
import com.baidu.idl.stu.data.out.SimilarData;

public interface DataService {
	/**
	 * The callback gets the raw response body as a String.
	 */
	void uploadImage(String image, UploadCallback<String> callback);
	
	void searchSimilar(String queryImageUrl, String querySign, int pn, int rn, String sort, UploadCallback<SimilarData> callback);

	void searchAll(String queryImageUrl, String queryFaceUrl, String queryProductUrl, 
			String queryProductClothMask, String queryProductBagMask, int pn, int rn, 
			int productClothRn, int productBagRn, int faceFriendRn, 
			int maxSameProductNum, int showGuessWordNum, boolean needGuessWordImage, 
			UploadCallback<AllData> callback);
	
	void searchSame(String queryImageUrl, String querySign, int pn, int rn, String sort, UploadCallback<SameData> callback);
	
	void searchFaceFriends(String queryImageUrl, int pn, int rn, String gender, UploadCallback<FaceFriendData> callback);

	/**
	 * DefaultDataService sends empty strings in place of null text arguments here and joins brands
	 * with "|".
	 */
	void searchProducts(int objectType, String queryImageUrl, String imageId, int pn,
	            int rn, int sortByPrice, String[] brands, String categoryText,
	            String imageTitle, int uploadImageType, UploadCallback<ProductData> callback);
	
	/**
	 * x and y are sent as the left and top of the region.
	 */
	void detectDepth(String image, int x, int y, int width, int height, UploadCallback<HwDepthDetectData> callback);
}
