/*
 * Ties ShoppingSearchSpec to ApiRequest for one shopping search. Building the request calls the
 * spec's getUrl, so DETECT_TYPE_FACE throws here.
 */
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

    public ShoppingSearchRequest(Context context, String imageUrl, String channelId, DetectType type, ResponseListener<DetectResultList> listener) {
        super(new ShoppingSearchSpec(context, imageUrl, channelId, type), listener);
        setShouldCache(false);
    }
}
