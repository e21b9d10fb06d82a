package com.baidu.idl.stu.network;

/**
 * API请求配置接口（定义请求参数，回应如何解析成结构数据）
 * 
 */
public interface ApiRequestSpec<T> {
    /**
     * 请求地址
     */
    public String getUrl();

    /**
     * Post的Body数据类型
     */
    public String getContentType();

    /**
     * Post的内容信息
     */
    public byte[] getBody();

    /**
     * 解析回应数据
     * 
     * @throws com.baidu.idl.stu.network.ResponseContentError
     */
    public T parse(String response) throws ResponseContentError;
}
