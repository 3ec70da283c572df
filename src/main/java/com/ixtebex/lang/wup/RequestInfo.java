package com.ixtebex.lang.wup;

/**
 * RequestParams as the "task" requests see it: values are added with addParam, and tag names
 * the cache entry (null caches nothing), like cacheKey.
 */
public class RequestInfo extends WupRequestParams {

    public String tag;

    RequestInfo() {
    }

    public <T> void addParam(String name, T value) {
        put(name, value);
    }
}
