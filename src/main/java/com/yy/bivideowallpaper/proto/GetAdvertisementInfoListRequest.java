/*
 * Configures a call to the shared desktop/apiData.php endpoint, picks the advertisement-info
 * function through the funcName parameter and sets a fixed cache key; the reply type is
 * GetAdvertisementInfoListRsp.
 */
package com.yy.bivideowallpaper.proto;

import com.yy.bivideowallpaper.entity.GetAdvertisementInfoListRsp;
import com.yy.bivideowallpaper.net.ProtoBase;
import com.yy.bivideowallpaper.net.RequestConfig;

public class GetAdvertisementInfoListRequest extends ProtoBase<GetAdvertisementInfoListRsp> {

    @Override
    public void config(RequestConfig config) {
        config.apiName = "desktop/apiData.php";
        config.putParam("funcName", "GetAdvertisementInfo");
        config.cacheKey = "GetAdvertisementInfo";
    }
}
