package com.yy.bivideowallpaper.biz.user.login;

import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.ResponseCode;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.entity.WeiXinOpenInfo;
import com.yy.bivideowallpaper.request.WeChatTokenRequest;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.WeChatTokenRsp;

/**
 * Turns the reply to a WeChatTokenRequest into a WeiXinOpenInfo. On success, with retCode >= 0 and
 * a body present, it copies the open id, tokens, expiry, union id and scope; on every other path
 * it shows a warning toast instead. A non-null callback receives the object on every path, so
 * after a failure it gets one with its fields left at their defaults and must check them itself.
 */
class WxTokenCallback implements ProtoCallback {
    TaskExecutor.Callback callback;

    @Override
    public void onResponse(WupResponse wupResponse) {
        WeiXinOpenInfo newRegInfo = new WeiXinOpenInfo();
        if (wupResponse.getResponseCode() == ResponseCode.SUCCESS) {
            WeChatTokenRsp rsp = wupResponse.getRsp(WeChatTokenRequest.class);
            if (wupResponse.getRetCode(WeChatTokenRequest.class) >= 0 && rsp != null) {
                newRegInfo.openid = rsp.sOpenId;
                newRegInfo.access_token = rsp.sAccessToken;
                newRegInfo.refresh_token = rsp.sRefreshToken;
                // Expiry is stored as text; for example, an iExpires of 7200 becomes "7200".
                newRegInfo.expires_in = String.valueOf(rsp.iExpires);
                newRegInfo.unionid = rsp.sUnionId;
                newRegInfo.scope = rsp.sScope;
            } else {
                String errMsg = AppContextUtils.getAppContext().getString(R.string.str_wx_credit_fail);
                if (rsp != null)
                    errMsg = AppContextUtils.getAppContext().getString(R.string.str_wx_fail_to_get_credit, rsp.iErrCode, rsp.sErrMsg);
                ToastHelper.showWarning(errMsg);
            }
        } else if (wupResponse.getResponseCode() == ResponseCode.ERR_NET_NULL) {
            //无法连接到可用网络
            ToastHelper.showWarning(AppContextUtils.getAppContext().getString(R.string.str_net_null));
        } else {
            ToastHelper.showWarning(AppContextUtils.getAppContext().getString(R.string.str_wx_credit_fail));
        }

        if (callback != null) {
            callback.onCallback(newRegInfo);
        }
    }
}
