/*
 * Configures the getBiFamily call with a fixed cache key and a constant biu parameter of 1, with
 * the reply parsed as BiFamilyRsp.
 */
package com.yy.bivideowallpaper.proto;

import com.yy.bivideowallpaper.entity.BiFamilyRsp;
import com.yy.bivideowallpaper.net.ProtoBase;
import com.yy.bivideowallpaper.net.RequestConfig;

public class GetBiFamilyRequest extends ProtoBase<BiFamilyRsp> {

    @Override
    public void config(RequestConfig config) {
        config.apiName = "interface/public/getBiFamily";
        config.cacheKey = "bi_family";
        config.putParam("biu", 1);
    }
}
