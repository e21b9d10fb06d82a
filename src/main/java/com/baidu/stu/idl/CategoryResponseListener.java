/*
 * Parses a successful category reply into CategoryInfo items and hands them to the callback.
 * Volley calls onResponse, which goes through handleResponse to parseCategories; the items come
 * from result._ret.imgclasses, and each one needs classid and classname. The callback gets the
 * full list, an empty list for an empty array, or null when any field is missing.
 */
package com.baidu.stu.idl;

import com.android.volley.Response;
import com.baidu.idl.stu.util.StuLogger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryResponseListener implements Response.Listener<JSONObject> {

	private CategoryCallback callback;
	
	public CategoryResponseListener(CategoryCallback callback) {
		this.callback = callback;
	}
	
	private List<CategoryInfo> parseCategories(JSONObject response) {
		StuLogger.debug("foo", "category response " + response.toString());
		List<CategoryInfo> items = new ArrayList<CategoryInfo>();
		
		try {
			int size = response.getJSONObject("result").getJSONObject("_ret").getJSONArray("imgclasses").length();
			StuLogger.debug("foo", "data size " + size);
			for (int i = 0; i < size; i++) {
				CategoryInfo item = new CategoryInfo();
				
				item.classId = response.getJSONObject("result").getJSONObject("_ret").getJSONArray("imgclasses").getJSONObject(i).getInt("classid");
				String className=response.getJSONObject("result").getJSONObject("_ret").getJSONArray("imgclasses").getJSONObject(i).getString("classname");
				// 进行编码转换,确保原文都能正常显示
				item.className = "title";
				try {
					// Turns the chars back into Latin-1 bytes and decodes those bytes as UTF-8: a
					// reply that was decoded as Latin-1 shows é as Ã©, which gives bytes C3 A9,
					// and those decode back to é. If this throws, the name stays "title".
					item.className = new String(className.getBytes("ISO-8859-1"), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				StuLogger.debug("foo", "mUrl " + item.className);
				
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
			callback.onCategoriesLoaded(parseCategories(response));
		} else {
			StuLogger.debug("foo", "onResponse null");
		}
	}
	
	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

}
