/*
 * Describes the shopping-search call that ApiRequest runs: a URL chosen by detect type, a JSON
 * body of search parameters, and a parser that turns the reply into a DetectResultList. getUrl is
 * read when the ApiRequest is built, so an unsupported type fails at construction. Parsing goes
 * from parseResult to parseDetectResult. JSON problems leave as Gson's JsonSyntaxException and a
 * nonzero errnum as ResponseContentError, which ApiRequest reports as parse and response-logic
 * errors.
 */
package com.baidu.idl.stu.shopping;

import android.content.Context;

import com.baidu.idl.stu.ApiClient;
import com.baidu.idl.stu.SdkUtil;
import com.baidu.idl.stu.a.layout.DetectResultItem;
import com.baidu.idl.stu.a.layout.DetectResultItemRect;
import com.baidu.idl.stu.a.layout.DetectResultList;
import com.baidu.idl.stu.a.layout.DetectType;
import com.baidu.idl.stu.network.ApiRequestSpec;
import com.baidu.idl.stu.network.ResponseContentError;
import com.baidu.idl.stu.util.StuLogger;
import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品搜索接口定义（标准Json Restful API）
 * 
 */
class ShoppingSearchSpec implements ApiRequestSpec {
    private String imageUrl;
    private String channelId;
    private String imageData;
    /**
     * An empty string gives inputtype 0 in getBody. The field must not be null, because equals is
     * called on it.
     */
    private String inputText = "";
    private final Context context;

    protected DetectType detectType = null;

    /**
     * 请求商品搜索
     * 
     * @param imageUrl 要搜索图片网络地址
     * @param channelId 频道ID
     * @param type 搜索类型（服装、箱包、人脸等）
     */
    public ShoppingSearchSpec(Context context, String imageUrl, String channelId, DetectType type) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.channelId = channelId;
        this.detectType = type;
    }

    /**
     * Reads result._ret from the reply. A nonzero errnum throws with errmsg. An objecttype of 0
     * yields an empty list, and any other objecttype reads objpos and yields a list with one item.
     * A missing key or a wrong value type raises JSONException for parseResult to convert.
     */
    private DetectResultList parseDetectResult(String jsonString) throws ResponseContentError, JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        JSONObject retObject = jsonObject.getJSONObject("result").getJSONObject("_ret");
        int errorNum = retObject.getInt("errnum");
        if (errorNum != 0) {
            throw new ResponseContentError("Error: " + retObject.getString("errmsg"));
        }

        DetectResultList detectResultList = null;
        if (0 == retObject.getInt("objecttype")) {
            detectResultList = new DetectResultList(0, detectType);
        } else {
            JSONObject rectObject = retObject.getJSONObject("objpos");

            // Example: objpos {x:10.5, y:20, w:100, h:50} gives a rect of 10.5f, 20f, 100f, 50f,
            // since each double is narrowed to float.
            DetectResultItemRect rect = new DetectResultItemRect(
                    (float) rectObject.getDouble("x"),
                    (float) rectObject.getDouble("y"),
                    (float) rectObject.getDouble("w"),
                    (float) rectObject.getDouble("h"));
            detectResultList = new DetectResultList(0, detectType);
            detectResultList.add(new DetectResultItem(rect));
        }
        return detectResultList;
    }

    @Override
    public Object parse(String response) throws ResponseContentError {
        return parseResult(response);
    }

    @Override
    public String getUrl() {
        String apiUrl = "";
        // A null detectType throws NullPointerException here. DETECT_TYPE_FACE is rejected, and a
        // type with no case leaves apiUrl empty, so the URL is only the query string.
        switch (detectType) {
            case DETECT_TYPE_CLOTH:
                apiUrl = ApiClient.getInstance(context).getServerUrl() + "/clothing/1";
                break;
            case DETECT_TYPE_BAG:
                apiUrl = ApiClient.getInstance(context).getServerUrl() + "/bag/1";
                break;
            case DETECT_TYPE_FACE:
                throw new IllegalArgumentException("参数不正确");
        }
        // The current time in milliseconds is appended as the time parameter, so each request
        // built carries a different query.
        return new StringBuilder().append(apiUrl).append("?").append("time=").append(System.currentTimeMillis()).toString();
    }

    /**
     * Logs a JSONException and rethrows it as JsonSyntaxException, which ApiRequest turns into a
     * ParseError. ResponseContentError passes through untouched.
     */
    public DetectResultList parseResult(String jsonString) throws ResponseContentError {
        try {
            return parseDetectResult(jsonString);
        } catch (JSONException e) {
            StuLogger.error("shopping", e.getMessage(), e);
            throw new JsonSyntaxException(e);
        }
    }

    public String getContentType() {
        return "application/json";
    }

    /**
     * Post的内容信息
     */
    public byte[] getBody() {
        // Builds {"method":"generalsearch","params":{"generalsearchrequest":{...}}}, with the
        // search parameters in the inner object.
        JSONObject json = new JSONObject();
        JSONObject paramObject = new JSONObject();
        JSONObject generalSearchRequsetObject = new JSONObject();

        try {

            generalSearchRequsetObject.put("logid", 0);
            generalSearchRequsetObject.put("type", "");
            generalSearchRequsetObject.put("appid", "YOUR_APP_ID");
            generalSearchRequsetObject.put("cmdid", "");
            generalSearchRequsetObject.put("clientip", SdkUtil.getLocalIp());
            generalSearchRequsetObject.put("versionnum", "1.0.0");
            // A null channelId is replaced by a fixed default channel name.
            generalSearchRequsetObject.put("channelid", channelId != null ? channelId : "用户上传");
            generalSearchRequsetObject.put("confidencethresh", -1);
            generalSearchRequsetObject.put("texts", new JSONArray());
            generalSearchRequsetObject.put("itemsperpage", 20);
            generalSearchRequsetObject.put("searchflag", 3);
            // With no URL, the image data is sent inline as imagetype 1 with the text input, empty
            // unless set. With a URL, imagetype is 2 and the text input is cleared.
            if (imageUrl == null) {
                generalSearchRequsetObject.put("imagetype", 1);
                generalSearchRequsetObject.put("image", imageData);
                generalSearchRequsetObject.put("inputdata", inputText);
                generalSearchRequsetObject.put("inputtype", inputText.equals("") ? 0 : 1);
            } else {
                generalSearchRequsetObject.put("imagetype", 2);
                generalSearchRequsetObject.put("image", imageUrl);
                generalSearchRequsetObject.put("inputdata", "");
                generalSearchRequsetObject.put("inputtype", 0);
            }

            paramObject.put("generalsearchrequest", generalSearchRequsetObject);
            json.put("params", paramObject);
            json.put("method", "generalsearch");
        } catch (JSONException e) {
            StuLogger.error("shopping", e.getMessage(), e);
        }
        return json.toString().getBytes();
    }

}
