/*
 * Parses a successful image reply into ContentImageInfo items and hands them to the callback.
 * Volley calls onResponse, which passes through handleResponse to parseImages; each item comes
 * from result._ret.data and needs every field read below. With no callback set, the reply is
 * dropped without a log.
 */
package com.baidu.stu.idl;

import com.android.volley.Response;
import com.baidu.idl.stu.util.StuLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageResponseListener implements Response.Listener<JSONObject> {

	private ImageCallback callback;
	
	public ImageResponseListener(ImageCallback callback) {
		this.callback = callback;
	}
	
	private List<ContentImageInfo> parseImages(JSONObject response) {
		List<ContentImageInfo> items = new ArrayList<ContentImageInfo>();
		
		try {
			int size = response.getJSONObject("result").getJSONObject("_ret").getJSONArray("data").length();
			StuLogger.debug("foo", "data size " + size);
			for (int i = 0; i < size; i++) {
				ContentImageInfo item = new ContentImageInfo();
				// Every key is read with getString or getInt, so one missing key throws and the
				// whole reply yields null.
				JSONObject imageJson = response.getJSONObject("result").getJSONObject("_ret").getJSONArray("data").getJSONObject(i);
				
				item.imageUrl = imageJson.getString("imgURL");	
				item.thumbnailUrl = imageJson.getString("tnURL");
				item.originalUrl = imageJson.getString("originalimgURL");	
				if (!item.originalUrl.startsWith("http://") && !item.originalUrl.startsWith("https://")) {
					item.originalUrl = "http://" + item.originalUrl;
				}
				
				item.width = imageJson.getInt("width");	
				item.height = imageJson.getInt("height");	
				item.querySign = imageJson.getString("querysign");	
				item.classId = imageJson.getInt("classid");	
				item.time = imageJson.getString("imgTime");	
				
				items.add(item);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed reply is an error, as a failed request is: null, not a partial list.
			return null;
		}
		
		return items;
	}
	
	public void handleResponse(JSONObject response) {
		if (this.callback != null) {
			callback.onImagesLoaded(parseImages(response));
		}
	}
	
	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

}
