/*
 * Requests the desktop category list from desktop/apiData.php through the GetDesktopCate funcName,
 * with a fixed cache key, and parses the reply into GetDesktopCateRsp.
 */
package com.yy.bivideowallpaper.proto;

import com.yy.bivideowallpaper.entity.GetDesktopCateRsp;
import com.yy.bivideowallpaper.net.ProtoBase;
import com.yy.bivideowallpaper.net.RequestConfig;

public class GetDesktopCateRequest extends ProtoBase<GetDesktopCateRsp> {

    @Override
    public void config(RequestConfig config) {
        config.apiName = "desktop/apiData.php";
        config.putParam("funcName", "GetDesktopCate");
        config.cacheKey = "GetDesktopCate";
    }
}
