package com.baidu.idl.stu.shopping;

import android.content.Context;

import com.baidu.idl.stu.a.layout.DetectResultList;
import com.baidu.idl.stu.a.layout.DetectType;
import com.baidu.idl.stu.network.ApiRequest;
import com.baidu.idl.stu.network.ResponseListener;

/**
 * 购物搜索
 */
public class ShoppingSearchRequest extends ApiRequest<DetectResultList> {

    /**
     * img is handed to the spec as its channelId argument.
     */
    public ShoppingSearchRequest(Context context, String url, String img, DetectType type, ResponseListener<DetectResultList> listener) {
        super(new ShoppingSearchSpec(context, url, img, type), listener);
        // ApiRequest already turns caching off; this repeats the setting.
        setShouldCache(false);
    }
}
