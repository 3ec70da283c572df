/*
 * Builds the getConfig call to the vzmui servant. It fills one ConfigReq with the cached user id,
 * subscriber id, device maker and model, Android release, network type and total memory and
 * storage. The reply's tRsp field is read back as a ConfigRsp.
 */
package com.yy.bivideowallpaper.request;

import android.os.Build;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestParams;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.DeviceInfo;
import com.yy.bivideowallpaper.util.NetworkUtil2;
import com.yy.bivideowallpaper.wup.VZM.ConfigReq;
import com.yy.bivideowallpaper.wup.VZM.ConfigRsp;

/**
 * 获取配置信息
 */

public class ConfigRequest extends WupRequest<ConfigRsp> {
    @Override
    public void buildRequest(RequestParams params) {
        params.servantName = "vzmui";
        params.funcName = "getConfig";
        ConfigReq req = new ConfigReq();
        req.tId = LoginCache.getUserId();
        req.sIMSI = AppContextUtils.getSubscriberId();
        req.sManufactor = DeviceInfo.getManufacturer();
        req.sModel = DeviceInfo.getModel();
        req.sPlat = "android";
        req.sPlatVer = Build.VERSION.RELEASE;
        // Network type comes from NetworkUtil2 using the application context, so no Activity is
        // needed.
        req.iNetwork = networkType();
        req.iMemory = (int) DeviceInfo.getTotalMemory();
        req.iStorage = (int) DeviceInfo.getTotalStorage();
        params.put("tReq", req);
    }

    @Override
    protected ConfigRsp parseResponse(DataFrom dataFrom, int resultCode, UniPacket uniPacket) {
        // A missing packet or any negative result code yields null rather than a partly filled
        // ConfigRsp.
        if (uniPacket == null || resultCode <= -1) return null;
        return uniPacket.getByClass("tRsp", new ConfigRsp());
    }

    private int networkType() {
        return NetworkUtil2.getNetworkType(AppContextUtils.getAppContext());
    }

}
