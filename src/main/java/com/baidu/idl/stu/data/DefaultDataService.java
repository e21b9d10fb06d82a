/*
 * Implements DataService by building one POST DataRequest per call. Each endpoint path is appended
 * to ApiClient's server URL, the arguments go into a new String map that becomes the form body,
 * and the request is added to this instance's Volley queue. Every call sends APP_ID as appid, and
 * every call except detectDepth also sends isMobile and fromProduct. Results are parsed into the
 * typed response class and reported through the caller's UploadCallback.
 */
package com.baidu.idl.stu.data;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.idl.stu.ApiClient;
import com.baidu.idl.stu.data.callback.UploadCallback;
import com.baidu.idl.stu.data.out.AllData;
import com.baidu.idl.stu.data.out.FaceFriendData;
import com.baidu.idl.stu.data.out.HwDepthDetectData;
import com.baidu.idl.stu.data.out.ProductData;
import com.baidu.idl.stu.data.out.SameData;
import com.baidu.idl.stu.data.out.SimilarData;
import com.baidu.idl.stu.util.StuLogger;

import java.util.HashMap;
import java.util.Map;

public class DefaultDataService implements DataService {
	/** 客户端标志: 移动端 */
	public static String IS_MOBILE = "1";
	
	/** 请求来源标志: 来自于app调用 */
	public static String FROM_PRODUCT = "app";
	
	/** app id */
	public static String APP_ID = "YOUR_APP_ID";
	
	private RequestQueue requestQueue;
	private Context appContext;
	
	public DefaultDataService(Context appContext) {
		// Volley.newRequestQueue creates and starts a queue with its own cache and dispatcher
		// threads, once per service instance.
		this.requestQueue = Volley.newRequestQueue(appContext);
		this.appContext = appContext;
	}
	
	@Override
	public void uploadImage(String image, UploadCallback<String> callback) {
		// fr=app is in the URL itself, while the other values go in the POST body.
		String url = ApiClient.getInstance(appContext).getServerUrl() + "/n/image?fr=app";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", APP_ID);
		params.put("image", image);
		params.put("needRawImageUrl", "true");
		params.put("isMobile", IS_MOBILE);
		params.put("fromProduct", FROM_PRODUCT);
		// Passing String.class makes DataRequest hand back the raw response text without JSON
		// parsing.
		DataRequest<String> req = new DataRequest<String>(String.class, Request.Method.POST, 
				url, params, callback);
		if (this.requestQueue != null) {
			this.requestQueue.add(req);
		}
	}

	@Override
	public void searchSimilar(String queryImageUrl, String querySign, int pn,
			int rn, String sort, UploadCallback<SimilarData> callback) {
		String url = ApiClient.getInstance(appContext).getServerUrl() + "/n/similar";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", APP_ID);
		params.put("queryImageUrl", queryImageUrl);
		params.put("querySign", querySign);
		// The map holds only strings, so numbers are sent as decimal text.
		params.put("pn", String.valueOf(pn));
		params.put("rn", String.valueOf(rn));
		params.put("sort", sort);
		params.put("isMobile", IS_MOBILE);
		params.put("fromProduct", FROM_PRODUCT);
		DataRequest<SimilarData> req = new DataRequest<SimilarData>(SimilarData.class, 
				Request.Method.POST, url, params, callback);
		if (this.requestQueue != null) {
			this.requestQueue.add(req);
		}
	}

	@Override
	public void searchAll(String queryImageUrl, String queryFaceUrl,
			String queryProductUrl, String queryProductClothMask,
			String queryProductBagMask, int pn, int rn, int productClothRn,
			int productBagRn, int faceFriendRn, int maxSameProductNum, 
			int showGuessWordNum, boolean needGuessWordImage, 
			UploadCallback<AllData> callback) {
		String url = ApiClient.getInstance(appContext).getServerUrl() + "/n/all";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", APP_ID);
		params.put("queryImageUrl", queryImageUrl);
		params.put("queryFaceUrl", queryFaceUrl);
		params.put("pn", String.valueOf(pn));
		params.put("rn", String.valueOf(rn));
		params.put("faceFriendRn", String.valueOf(faceFriendRn));
		params.put("maxSameProductNum", String.valueOf(maxSameProductNum));
		params.put("showGuessWordNum", String.valueOf(showGuessWordNum));
		// The boolean is sent as "true" or "false", and guessCategoryTree below is always "true".
		params.put("needGuessWordImage", String.valueOf(needGuessWordImage));
		params.put("guessCategoryTree", "true");
		params.put("isMobile", IS_MOBILE);
		params.put("fromProduct", FROM_PRODUCT);
		params.put("queryProductUrl", queryProductUrl);
		params.put("queryProductClothMask", queryProductClothMask);
		params.put("productClothRn", String.valueOf(productClothRn));
		params.put("queryProductBagMask", queryProductBagMask);
		params.put("productBagRn", String.valueOf(productBagRn));
		// Logs every parameter at debug level before sending.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			StuLogger.debug("foo", entry.getKey()+"/"+entry.getValue());
		}
		
		DataRequest<AllData> req = new DataRequest<AllData>(AllData.class, 
				Request.Method.POST, url, params, callback);
		if (this.requestQueue != null) {
			this.requestQueue.add(req);
		}
	}

	@Override
	public void searchSame(String queryImageUrl, String querySign, int pn,
			int rn, String sort, UploadCallback<SameData> callback) {
		String url = ApiClient.getInstance(appContext).getServerUrl() + "/n/same";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", APP_ID);
		params.put("queryImageUrl", queryImageUrl);
		params.put("querySign", querySign);
		params.put("pn", String.valueOf(pn));
		params.put("rn", String.valueOf(rn));
		params.put("sort", sort);
		params.put("isMobile", IS_MOBILE);
		params.put("fromProduct", FROM_PRODUCT);
		DataRequest<SameData> req = new DataRequest<SameData>(SameData.class, 
				Request.Method.POST, url, params, callback);
		if (this.requestQueue != null) {
			this.requestQueue.add(req);
		}
	}

	@Override
	public void searchFaceFriends(String queryImageUrl, int pn,
			int rn, String gender, UploadCallback<FaceFriendData> callback) {
		String url = ApiClient.getInstance(appContext).getServerUrl() + "/n/facefriend";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", APP_ID);
		params.put("queryImageUrl", queryImageUrl);	
		params.put("gender", gender);
		params.put("pn", String.valueOf(pn));
		params.put("rn", String.valueOf(rn));
		// maskUrl is sent with the same value as queryImageUrl.
		params.put("maskUrl", queryImageUrl);
		params.put("isMobile", IS_MOBILE);
		params.put("fromProduct", FROM_PRODUCT);
		DataRequest<FaceFriendData> req = new DataRequest<FaceFriendData>(FaceFriendData.class, 
				Request.Method.POST, url, params, callback);
		if (this.requestQueue != null) {
			this.requestQueue.add(req);
		}
	}

	@Override
	public void searchProducts(int objectType, String queryImageUrl,
			String imageId, int pn, int rn, int sortByPrice, String[] brands,
			String categoryText, String imageTitle, int uploadImageType,
			UploadCallback<ProductData> callback) {
		String url = ApiClient.getInstance(appContext).getServerUrl() + "/n/productfilter";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", APP_ID);
		params.put("objectType", String.valueOf(objectType));
		// Null text arguments are replaced by empty strings here; the other methods put their
		// strings in as given.
		params.put("queryImageUrl", queryImageUrl == null ? "" : queryImageUrl);
		params.put("imageId", imageId == null ? "" : imageId);
		params.put("pn", String.valueOf(pn));
		params.put("rn", String.valueOf(rn));
		params.put("sortByPrice", String.valueOf(sortByPrice));
		// The brands array goes to JoinUtils.joinWith with "|" as the separator.
		params.put("brands", JoinUtils.joinWith(brands, "|"));
		params.put("categoryText", categoryText == null ? "" : categoryText);
		params.put("imageTitle", imageTitle == null ? "" : imageTitle);
		params.put("uploadImageType", String.valueOf(uploadImageType));
		params.put("isMobile", IS_MOBILE);
		params.put("fromProduct", FROM_PRODUCT);
		DataRequest<ProductData> req = new DataRequest<ProductData>(ProductData.class,
				Request.Method.POST, url, params, callback);
		if (this.requestQueue != null) {
			this.requestQueue.add(req);
		}
	}

	@Override
	public void detectDepth(String image, int x, int y, int width, int height,
			UploadCallback<HwDepthDetectData> callback) {
		String url = ApiClient.getInstance(appContext).getServerUrl() + "/n/depthdetect";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", APP_ID);
		params.put("image", image);
		params.put("left", String.valueOf(x));
		params.put("top", String.valueOf(y));
		params.put("width", String.valueOf(width));
		params.put("height", String.valueOf(height));
		DataRequest<HwDepthDetectData> req = new DataRequest<HwDepthDetectData>(HwDepthDetectData.class,
				Request.Method.POST, url, params, callback);
		if (this.requestQueue != null) {
			this.requestQueue.add(req);
		}
	}

}
