/*
 * Builds a POST ad request to commom/apiBiuAd.php. The constructor maps a placement number to a
 * creative size and to a native or banner flag, and config adds app, device, carrier and network
 * details gathered from helper utilities, with the placement itself sent as instl.
 */
package com.yy.bivideowallpaper.proto;

import com.ixtebex.lang.utils.NetUtils;
import com.yy.bivideowallpaper.entity.SpinAdRsp;
import com.yy.bivideowallpaper.net.Address.AddressType;
import com.yy.bivideowallpaper.net.ProtoBase;
import com.yy.bivideowallpaper.net.RequestConfig;
import com.yy.bivideowallpaper.net.RequestMethod;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.AppUtils;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.RomUtils;

public class SpinAdRequest extends ProtoBase<SpinAdRsp> {
    /**
     * The placement number from the caller, also sent as the instl parameter.
     */
    private int placement;
    /**
     * The default size of 360x640 stays in effect for every placement except 2.
     */
    private int width = 360;
    private int height = 640;
    private int nativeFlag;     // 0:非原生广告， 1：原生广告
    private int bannerFlag;

    public SpinAdRequest(int placement) {
        this.placement = placement;

        // Placement 2 gives 720x1280 with banner 1 and native 0, and placement 3 gives 360x640
        // with native 1 and banner 0; any other value, such as 1, keeps 360x640 with both flags at
        // 0.
        switch (placement) {
            case 2:
                width = 720;
                height = 1280;
                bannerFlag = 1;
                break;
            case 3:
                width = 360;
                height = 640;
                nativeFlag = 1;
                break;
            default:
                break;
        }
    }

    @Override
    public void config(RequestConfig config) {
        config.apiName = "commom/apiBiuAd.php";
        config.addressType = AddressType.NORMAL;
        config.method = RequestMethod.POST;
        config.putParam("funcName", "getAd");
        config.putParam("app_bundle", AppContextUtils.getPackageName2());
        config.putParam("app_name", AppContextUtils.getAppName());
        config.putParam("version", AppContextUtils.getVersionName());
        config.putParam("ua", AppUtils.getUserAgent());
        config.putParam("make", RomUtils.getBrand());
        config.putParam("model", RomUtils.getModel());
        config.putParam("os", "android");
        config.putParam("osv", RomUtils.getOsVersion());
        // w and h are the screen size from DensityUtil, separate from the width and height of the
        // requested creative sent below.
        config.putParam("w", DensityUtil.getScreenWidth());
        config.putParam("h", DensityUtil.getScreenHeight());
        config.putParam("carrier", RomUtils.getSimOperatorName());
        config.putParam("mccmnc", RomUtils.getSimOperator());
        config.putParam("connectiontype", NetUtils.getNetworkType());
        // deviceid, imei and androidid all carry the same getHdid2 value.
        config.putParam("deviceid",AppUtils.getHdid2());
        config.putParam("imei", AppUtils.getHdid2());
        config.putParam("androidid",AppUtils.getHdid2());
        config.putParam("instl", placement);
        config.putParam("width", width);
        config.putParam("height", height);
        config.putParam("native", nativeFlag);
        config.putParam("banner", bannerFlag);
    }
}
