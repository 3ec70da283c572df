/*
 * Loads one material's details from desktop/apiData.php by bid, optionally narrowed by cateId, and
 * sends the OS and the app's version name with each call. load always passes a null cateId and
 * sends the request with CachePolicy.ONLY_NET.
 */
package com.yy.bivideowallpaper.proto;

import android.text.TextUtils;

import com.ixtebex.lang.wup.CachePolicy;
import com.yy.bivideowallpaper.entity.GetMaterialDetailRsp;
import com.yy.bivideowallpaper.net.ProtoBase;
import com.yy.bivideowallpaper.net.ProtoCallback2;
import com.yy.bivideowallpaper.net.ProtoRequestFactory;
import com.yy.bivideowallpaper.net.RequestConfig;
import com.yy.bivideowallpaper.util.AppUtils;

public class GetMaterialDetailRequest extends ProtoBase<GetMaterialDetailRsp> {
    private String cateId;
    private String bid;

    public GetMaterialDetailRequest(String cateId, String bid) {
        this.cateId = cateId;
        this.bid = bid;
    }

    public static void load(String bid, ProtoCallback2 callback){
        ProtoRequestFactory.create(GetMaterialDetailRequest.class.hashCode(), new GetMaterialDetailRequest(null, bid))
                .request(CachePolicy.ONLY_NET, callback);
    }

    @Override
    public void config(RequestConfig config) {
        config.apiName = "desktop/apiData.php";
        // TextUtils.isEmpty is true for both null and "", so requests made through load never
        // include a cateId parameter.
        if (!TextUtils.isEmpty(cateId)) {
            config.putParam("cateId", cateId);
        }
        config.putParam("bid", bid);
        config.putParam("os", "Android");
        // The version name is read from AppUtils.getPackageInfo() each time config runs, not when
        // the request is built.
        config.putParam("version", AppUtils.getPackageInfo().versionName);
        config.putParam("funcName", "desktopGetMaterial");
    }
}
