/*
 * Follows the same flow as the hot-search request but against rollRots: a POST with a fixed cache
 * key, created by load with this class's hashCode as its id and sent with CachePolicy.ONLY_NET to
 * the callback.
 */
package com.yy.bivideowallpaper.proto;

import com.ixtebex.lang.wup.CachePolicy;
import com.yy.bivideowallpaper.entity.SearchHotSpotRsp;
import com.yy.bivideowallpaper.net.ProtoBase;
import com.yy.bivideowallpaper.net.ProtoCallback2;
import com.yy.bivideowallpaper.net.ProtoRequestFactory;
import com.yy.bivideowallpaper.net.RequestConfig;
import com.yy.bivideowallpaper.net.RequestMethod;

public class SearchHotSpotRollRequest extends ProtoBase<SearchHotSpotRsp> {

    public static void load(ProtoCallback2 callback) {
        ProtoRequestFactory.create(SearchHotSpotRollRequest.class.hashCode(), new SearchHotSpotRollRequest())
                .request(CachePolicy.ONLY_NET, callback);
    }

    @Override
    public void config(RequestConfig config) {
        config.apiName = "interface/public/rollRots";
        config.method = RequestMethod.POST;
        // Shares SearchHotSpotRsp as its reply type with the hot-search request but keeps its own
        // cache key.
        config.cacheKey = "prorollsearchhotspot";
    }
}
