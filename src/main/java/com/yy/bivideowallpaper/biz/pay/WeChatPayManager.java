/*
 * Process-wide singleton that sends orders to the WeChat app and sends the results to the
 * registered listeners. pay checks that the app is installed and new enough, builds a
 * PayReqWrapper and sends it. A sent request is remembered by its prepayId. handleResponse turns a
 * PayResp into a WeChatPayResult and passes it on with the matching request. Failures before
 * sending reach listeners with a null request. init must run before pay, because ensureApi needs
 * the stored context.
 */
package com.yy.bivideowallpaper.biz.pay;

import android.content.Context;
import android.util.LruCache;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yy.bivideowallpaper.biz.pay.bean.WeChatPayOrder;
import com.yy.bivideowallpaper.biz.pay.bean.WeChatPayResult;
import com.yy.bivideowallpaper.biz.pay.listener.OnWeChatPayListener;

import java.util.ArrayList;
import java.util.List;

public class WeChatPayManager {
    private static WeChatPayManager instance;

    private IWXAPI wxApi;
    private Context context;
    /**
     * Holds at most 10 sent requests; an eleventh evicts the oldest, and that request's later
     * response is delivered with a null request.
     */
    private LruCache<String, PayReqWrapper> pendingRequests = new LruCache<>(10);

    private List<OnWeChatPayListener> listeners = new ArrayList<>();

    private WeChatPayManager() {
    }

    public static WeChatPayManager getInstance() {
        if (instance == null) {
            synchronized (WeChatPayManager.class) {
                instance = new WeChatPayManager();
            }
        }

        return instance;
    }

    public void init(Context ctx) {
        // Keeps the application context, so the singleton does not hold on to an activity.
        context = ctx.getApplicationContext();
        PayRecordStore.getInstance().init(ctx);
    }

    public void addListener(OnWeChatPayListener listener) {
        // Duplicate registrations are ignored, so each listener is notified once per result.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnWeChatPayListener listener) {
        listeners.remove(listener);
    }

    public void pay(WeChatPayOrder wxOrder) {
        ensureApi();

        if (!wxApi.isWXAppInstalled()) {
            WeChatPayResult wxPayResult = new WeChatPayResult();
            // A missing app and an outdated app share code -3330; a failed send uses -3331.
            wxPayResult.errCode = -3330;
            wxPayResult.errStr = "没有安装微信";

            notifyListeners(wxPayResult, null);
            return;
        }

        // 微信支付所需的最低 SDK 版本
        if (wxApi.getWXAppSupportAPI() < 570425345) {
            WeChatPayResult wxPayResult = new WeChatPayResult();
            wxPayResult.errCode = -3330;
            wxPayResult.errStr = "微信版本不支持";

            notifyListeners(wxPayResult, null);
            return;
        }

        PayReqWrapper req = new PayReqWrapper();
        req.appId = wxOrder.getAppId();
        req.nonceStr = wxOrder.getNonceStr();
        req.partnerId = wxOrder.getPartnerId();
        req.packageValue = wxOrder.getPackageValue();
        req.prepayId = wxOrder.getPrepayId();
        req.timeStamp = wxOrder.getTimeStamp();
        // The sign is upper-cased before sending.
        req.sign = wxOrder.getSign().toUpperCase();
        req.signType = wxOrder.getSignType();
        req.extData = wxOrder.getExtData();

        if (!wxApi.sendReq(req)) {
            WeChatPayResult wxPayResult = new WeChatPayResult();
            wxPayResult.errCode = -3331;
            wxPayResult.errStr = "唤起微信失败";

            notifyListeners(wxPayResult, null);
        } else {
            // Stored only after a successful send, keyed by prepayId so handleResponse can match
            // the request.
            pendingRequests.put(req.prepayId, req);
        }
    }

    public void handleResponse(BaseResp resp) {
        // Responses that are not payment responses are dropped.
        if (!(resp instanceof PayResp)) {
            String message = "handleWxResp: error resp type, " + resp;
            return;
        }

        // With no listeners, the response is dropped and its pending request stays in the cache.
        if (listeners.size() > 0) {
            PayResp payResp = (PayResp) resp;
            WeChatPayResult wxPayResult = new WeChatPayResult();
            wxPayResult.errCode = payResp.errCode;
            wxPayResult.errStr = payResp.errStr;
            wxPayResult.transaction = payResp.transaction;
            wxPayResult.openId = payResp.openId;
            wxPayResult.prepayId = payResp.prepayId;
            wxPayResult.returnKey = payResp.returnKey;
            wxPayResult.extData = payResp.extData;

            // Removing the entry matches each request at most once; an unknown prepayId yields
            // null.
            PayReqWrapper request = pendingRequests.remove(wxPayResult.prepayId);

            notifyListeners(wxPayResult, request);
        }
    }

    private void notifyListeners(WeChatPayResult wxPayResult, PayReqWrapper payRequest) {
        for (OnWeChatPayListener listener : listeners) {
            listener.onResult(wxPayResult, payRequest);
        }
    }

    private void ensureApi() {
        // Created and registered once, on the first pay call.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }
}
