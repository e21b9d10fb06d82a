/*
 * Builds JSON-RPC 2.0 requests for the recommend service and queues them on the shared Volley
 * queue. Category loads and the two image loads differ only in method name and params. Each posts
 * to the server URL plus /recommendservice and wires a response listener and an error listener
 * around the same callback, so the callback hears once per call, with a list or with null. Calls
 * return at once; results arrive later through the listeners.
 */
package com.baidu.stu.idl;

import android.app.Application;

import com.android.volley.Request;
import com.baidu.idl.stu.ApiClient;
import com.baidu.stu.network.RequestQueueHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendApi {
	
	private Application application;
	private static RecommendApi instance = null;
	
	/**
	 * The first Application given is kept for the life of the process; later arguments are
	 * ignored.
	 */
	public static RecommendApi getInstance(Application application) {
		if (instance == null) {
			// 保证对象的单例性
			instance = new RecommendApi(application);
		}
		return instance;
	}
	
	private RecommendApi(Application context) {
		this.application = context;
	}
	
	/**
	 * Puts a single param object inside a one-element params array. A JSONException is only
	 * printed, so the object may come back partly filled.
	 */
	private JSONObject buildCategoriesRequest() {
		JSONObject req = new JSONObject();
		JSONObject params = new JSONObject();
		JSONArray paramList = new JSONArray();

		try {
			req.put("jsonrpc", "2.0");
			req.put("method", "GetImgsClasses");

			// 设置请求参数
			params.put("type", "st_tuijian");
			params.put("appid", "10000");
			params.put("cmdid", "1000");
			params.put("clientip", "10.23.34.5");
			params.put("versionnum", "1.0.0.1");
			
			paramList.put(params);
			req.put("params", paramList);
			req.put("id", 12345);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return req;
	}
	
	/**
	 * Callers pass reqMode 0 with an empty querySign to browse a class. For similar images they
	 * pass 1 with the chosen image's querySign and classId. Both ask for 20.
	 */
	private JSONObject buildImageRequest(int classId, int reqMode, String querySign, int rn) {
		JSONObject req = new JSONObject();
		JSONObject params = new JSONObject();
		JSONArray paramList = new JSONArray();

		try {
			req.put("jsonrpc", "2.0");
			req.put("method", "Process");

			// 设置请求参数
			params.put("type", "st_tuijian");
			params.put("appid", "10000");
			params.put("cmdid", "1000");
			params.put("clientip", "10.23.34.5");
			// 请求模式,置为0代表获取推荐图片
			// 1,querysign取图片时置为 1
			params.put("reqmode", reqMode);
			// 数据类别
			params.put("classid", classId);
			// querysign
			params.put("querysign", querySign);
			// 图片时间
			params.put("imgTime", "12323232");
			// 代表返回的图片的数目
			params.put("rn", rn);
			// 版本
			params.put("versionnum", "1.0.0.1");
			
			paramList.put(params);
			req.put("params", paramList);
			req.put("id", 12345);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return req;
	}
	
	/**
	 * Both listeners share the callback, so onImagesLoaded fires once, with a list or with null.
	 */
	private void enqueue(ImageCallback callback, JSONObject req) {
      //通过RequestQueue将请求加入队列
      RecommendRequest request = new RecommendRequest(Request.Method.POST,
              ApiClient.getInstance(application).getServerUrl() + "/recommendservice", req, new ImageResponseListener(callback), new ImageErrorListener(callback));

      RequestQueueHolder.getRequestQueue(application).add(request);
	}
	
	public void loadImagesByClass(int classId, ImageCallback callback) {
		JSONObject requestJson = buildImageRequest(classId, 0, "", 20);
		enqueue(callback, requestJson);
	}
	
	public void loadSimilarImages(ContentImageInfo queryImage, ImageCallback callback) {
		JSONObject requestJson = buildImageRequest(queryImage.classId, 1, queryImage.querySign, 20);
		enqueue(callback, requestJson);
	}
	
	public void loadCategories(CategoryCallback callback) {
		RecommendRequest request = new RecommendRequest(Request.Method.POST,
				ApiClient.getInstance(application).getServerUrl() + "/recommendservice", buildCategoriesRequest(), new CategoryResponseListener(callback), new CategoryErrorListener(callback));

		RequestQueueHolder.getRequestQueue(application).add(request);
	}
}
