package com.baidu.idl.stu.network;

/**
 * 请求/解析适配器接口
 *
 * @param <T> {@link #onParse(String)} 方法解析后返回的数据类型
 */
public interface IRequestAdapter<T> {
    /**
     * 请求 URL
     *
     * @return
     */
    String getURL();

    /**
     * 请求参数（Body）
     * 如果没有，返回 null
     *
     * @return
     */
    byte[] getBody();

    /**
     * 请求参数（Body）的类型
     *
     * @return
     */
    String getBodyContentType();

    /**
     * 对服务器端响应的数据进行格式校验和数据解析
     * 格式校验失败，抛出 {@link ResponseContentError}（可以直接派生自 {@link ResponseContentError}，也可以自定义格式校验异常，但必须为 {@link ResponseContentError} 的子类）
     * 解析失败，抛出 Exception
     *
     * @param rs - 服务器端返回的原始响应数据
     * @return rs 解析后的数据，类型为 T
     */
    T onParse(String rs) throws ResponseContentError;
}
