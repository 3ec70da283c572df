/*
 * Settings a ProtoBase subclass fills in configure; defaults are GET, wrapped replies, no caching
 * and the NORMAL address pool.
 */
package com.ixtebex.lang.net;

import com.yy.bivideowallpaper.net.Address.AddressType;
import com.yy.bivideowallpaper.net.RequestMethod;

import java.util.HashMap;
import java.util.Map;

public class ProtoRequest {
    /**
     * 请求方法
     */
    public RequestMethod method = RequestMethod.GET;

    /**
     * 请求API地址
     */
    public String api;

    /**
     * 是否是包装协议 默认需要包装
     */
    public boolean wrapped = true;

    /**
     * 缓存键的后缀
     * 不填写就不会缓存
     */
    public String cacheSuffix;

    /**
     * 缓存有效期
     */
    public int cacheDuration = 0;

    public AddressType addressType = AddressType.NORMAL;

    private Map<String, Object> params = new HashMap<>();

    public ProtoRequest() {
    }

    /**
     * Returns the live map, not a copy; the call classes add version and os to it.
     */
    Map<String, Object> getParams() {
        return params;
    }
}
