package com.ixtebex.lang.wup;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a WupRequest fills in while it is built: the servant and function it calls, the values
 * it sends, and the key its answer is cached under.
 *
 * The request classes see this object under four names, RequestParams, WupRequestParams,
 * RequestInfo and WupRequestPacket: each is a subclass of the one before, and WupMaster hands
 * every request one WupRequestPacket, so whatever form a request's buildRequest takes, the same
 * object is filled in. The function name may be set as funcName or as functionName, and the
 * cache key as cacheKey or as tag; WupRequestPacket reads whichever is set.
 */
public class RequestParams {

    public String servantName;

    public String funcName;

    /**
     * Key the answer is cached under; null (the default) caches nothing.
     */
    public String cacheKey;

    final Map<String, Object> values = new LinkedHashMap<>();

    RequestParams() {
    }

    /**
     * Sends value under name. A null value is left out.
     */
    public <T> void put(String name, T value) {
        if (name == null) {
            return;
        }
        if (value == null) {
            values.remove(name);
        } else {
            values.put(name, value);
        }
    }
}
