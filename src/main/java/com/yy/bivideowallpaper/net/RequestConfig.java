/*
 * Settings that a protocol fills in config() and ProtoRequest reads: the API name, method, address
 * type, caching, access token and parameters.
 */
package com.yy.bivideowallpaper.net;

import com.yy.bivideowallpaper.net.Address.AddressType;

import java.util.HashMap;
import java.util.Map;

public class RequestConfig {
    /**
     * 接口名称 不可为空
     */
    public String apiName;

    /**
     * 请求的方法
     * 默认为get
     */
    public RequestMethod method = RequestMethod.GET;
    /**
     * 域名的Key
     * 默认为normal
     */
    public AddressType addressType = AddressType.NORMAL;

    /**
     * 缓存时间
     */
    public int cacheSeconds = 0;

    /**
     * Caching is on only when this is non-empty; it joins apiName in the disk cache key, and
     * cacheSeconds is passed as the entry's lifetime.
     */
    public String cacheKey;

    /**
     * 请求头 Dw-At 的值，为空时不添加
     */
    public String accessToken;

    /**
     * 是否自动解析bi data 包裹 默认true
     */
    public boolean wrapsResponse = true;

    public int retryCount;

    public int priority;

    public int timeoutMillis;

    private Map<String, Object> params = new HashMap<>();

    public RequestConfig() {
    }

    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    /**
     * Returns the live map, so the version and os entries that ProtoRequest adds stay in it.
     */
    Map<String, Object> getParams() {
        return params;
    }
}
