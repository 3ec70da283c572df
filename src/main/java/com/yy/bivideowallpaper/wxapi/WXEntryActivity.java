/*
 * Receives WeChat SDK callbacks for this app: onCreate and onNewIntent hand each incoming intent
 * to the IWXAPI, which calls back onReq or onResp on this activity. Requests go to the SplashUtil
 * singleton. Auth responses are posted on the default EventBus as a WeiXinResultEvent, and share
 * responses go to SplashUtil. Every callback ends in finish(), so the activity lives for only one
 * exchange.
 */
package com.yy.bivideowallpaper.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sydero.share.SplashUtil;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yy.bivideowallpaper.ebevent.WeiXinResultEvent;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        // 创建微信 API 实例
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // handleIntent decodes the launching intent and dispatches it to onReq or onResp; without
        // it no callback fires for the first delivery.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-dispatches when the existing instance receives a later intent instead of being
        // recreated; wxApi is already set because onCreate ran first.
        wxApi.handleIntent(intent,this);
    }

    @Override
    public void onReq(BaseReq req) {
        SplashUtil.getInstance().onReq(req);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.getType()) {
            case 1://授权登录结果
                if(resp instanceof SendAuth.Resp) {
                    DebugLog.logMessage("WXEntryActivity", "SendAuth Resp");
                    SendAuth.Resp auth = (SendAuth.Resp) resp;
                    // The auth error code and the auth code are both passed on, so subscribers
                    // must check errCode before using code.
                    EventBus.getDefault().post(new WeiXinResultEvent(auth.errCode, auth.code));
                }
                break;
            case 2://分享结果处理
                // Share error codes other than these three are not forwarded, but the activity
                // still finishes below.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_SENT_FAILED://发送失败
                    case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消分享
                    case BaseResp.ErrCode.ERR_OK://用户分享成功
                        SplashUtil.getInstance().onResp(resp);
                        break;
                }
                break;
        }

        finish();
    }

}
