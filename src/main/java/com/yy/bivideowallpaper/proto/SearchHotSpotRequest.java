/*
 * Fetches the hot search terms with a POST to searchRots under a fixed cache key. load builds the
 * request with this class's hashCode as its id and sends it with CachePolicy.ONLY_NET to the
 * callback.
 */
package com.yy.bivideowallpaper.proto;

import com.ixtebex.lang.wup.CachePolicy;
import com.yy.bivideowallpaper.entity.SearchHotSpotRsp;
import com.yy.bivideowallpaper.net.ProtoBase;
import com.yy.bivideowallpaper.net.ProtoCallback2;
import com.yy.bivideowallpaper.net.ProtoRequestFactory;
import com.yy.bivideowallpaper.net.RequestConfig;
import com.yy.bivideowallpaper.net.RequestMethod;

public class SearchHotSpotRequest extends ProtoBase<SearchHotSpotRsp> {

    public static void load(ProtoCallback2 callback) {
        ProtoRequestFactory.create(SearchHotSpotRequest.class.hashCode(), new SearchHotSpotRequest())
                .request(CachePolicy.ONLY_NET, callback);
    }

    @Override
    public void config(RequestConfig config) {
        config.apiName = "interface/public/searchRots";
        config.method = RequestMethod.POST;
        // Uses a key distinct from SearchHotSpotRollRequest's, although both requests parse into
        // SearchHotSpotRsp.
        config.cacheKey = "prosearchhotspot";
    }
}
