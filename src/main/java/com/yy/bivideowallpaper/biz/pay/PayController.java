/*
 * Runs the server and WeChat side of buying one goods item and reports progress to a PayCallback.
 * queryPayStatus asks the server whether the item is paid, writes the answer to PayRecordStore and
 * reports it through updateState. createOrder fetches a WeChat order whose extData is the goods id
 * and hands it to WeChatPayManager. onResult receives the outcome only while registerWeChat is in
 * effect, and accepts it only when extData equals the goodId from setGoods, so setGoods must be
 * called with the same id before createOrder. Requests are tagged with this object's hashCode so
 * destroy can cancel them, and the loading flag blocks a second order until the first one ends.
 */
package com.yy.bivideowallpaper.biz.pay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.ResponseCode;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.biz.pay.bean.WeChatPayOrder;
import com.yy.bivideowallpaper.biz.pay.bean.WeChatPayResult;
import com.yy.bivideowallpaper.biz.pay.listener.OnWeChatPayListener;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.ebevent.KeyedEvent;
import com.yy.bivideowallpaper.request.CreatePaymentRequest;
import com.yy.bivideowallpaper.request.QueryPaymentTask;
import com.yy.bivideowallpaper.request.ReportEventTask;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.CompareUtil;
import com.yy.bivideowallpaper.util.report.DeviceInfoReport;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.CreatePaymentRsp;
import com.yy.bivideowallpaper.wup.VZM.QueryPaymentRsp;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class PayController implements OnWeChatPayListener {
    protected Context context;
    /**
     * goodId and payType hold the item most recently set by setGoods. onResult matches payments
     * against goodId and uses both values to choose the record key.
     */
    protected long goodId;
    protected int payType;
    protected PayCallback callback;
    /**
     * Used only as the event content when a payment recorded under the "member_" key succeeds;
     * null skips that event.
     */
    private String extraData;
    /**
     * True from the start of createOrder until the order request fails or a matching WeChat result
     * arrives. While it is true, further createOrder calls are ignored.
     */
    private boolean loading;

    public PayController(Context context) {
        this.context = context;
    }

    public void destroy() {
        callback = null;
        // The callback is cleared first so that responses arriving before cancellation don't reach
        // a released owner. The cancel tag is the same hashCode that sendRequest uses.
        WupMaster.cancel(Integer.valueOf(hashCode()));
        unregisterWeChat();
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public void setGoods(int payType, long goodId) {
        this.payType = payType;
        this.goodId = goodId;
    }

    public long getGoodId() {
        return goodId;
    }

    public int getPayType() {
        return payType;
    }

    private boolean isLoading() {
        return loading;
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void queryPayStatus(final int goodsType, final long goodsId) {
        // Zero or negative ids or types are ignored: no request is sent and payStart is not
        // called.
        if (goodsId > 0 && goodsType > 0) {
            if (callback != null) {
                callback.payStart(this);
            }
            sendRequest(new ProtoCallback() {
                @Override
                public void onResponse(WupResponse response) {
                    // Responses for a destroyed activity, or a missing response object, return
                    // here, so payEnd is reached only after both checks pass.
                    if ((context instanceof BaseActivity) && ((BaseActivity) context).isDestroyed()) {
                        return;
                    }
                    if (response == null) {
                        return;
                    }

                    if (callback != null) {
                        callback.payEnd(PayController.this);
                    }

                    if (response == null) {
                        ToastHelper.showWarning("获取支付状态失败，请重试");
                        return;
                    }
                    ResponseCode responseCode = response.getResponseCode();
                    QueryPaymentRsp result = (QueryPaymentRsp) response.getResult(QueryPaymentTask.class);
                    int resCode = response.getResultCode(QueryPaymentTask.class);
                    // Success needs a SUCCESS transport code, a non-negative result code and a
                    // result body. In any other case the code is shown in a warning and reported.
                    if (responseCode == ResponseCode.SUCCESS && resCode >= 0 && result != null) {
                        // iPaid 0 records 2 under the goods id in both stores and reports false,
                        // which makes MaterialPayLockLayout lock. iPaid 1 records 1, posts a
                        // KeyedEvent and reports true. Any other iPaid value changes nothing.
                        if (result.iPaid == 0) {
                            PayRecordStore.getInstance().cacheRecord(String.valueOf(goodsId), LoginCache.getCurrentUid(), 2);
                            PayRecordStore.getInstance().saveRecord(String.valueOf(goodsId), LoginCache.getCurrentUid(), 2);
                            notifyState(String.valueOf(goodsId), false);
                            StatisticsManager.onEvent("NeedPayMaterialShow");
                        } else if (result.iPaid == 1) {
                            PayRecordStore.getInstance().cacheRecord(String.valueOf(goodsId), LoginCache.getCurrentUid(), 1);
                            PayRecordStore.getInstance().saveRecord(String.valueOf(goodsId), LoginCache.getCurrentUid(), 1);
                            EventBus.getDefault().post(new KeyedEvent(goodsType, goodsId));
                            notifyState(String.valueOf(goodsId), true);
                        }
                    } else {
                        String msg = result != null ? result.sMsg : "获取支付状态失败";
                        ToastHelper.showWarning("获取支付状态失败，请重试~(" + resCode + ")");
                        ReportEventTask.reportJsonLog(new DeviceInfoReport("购买素材请求", String.valueOf(goodsId), LoginCache.getCurrentUid(), "获取支付状态失败," + msg + "," + resCode));
                    }
                }
            }, new QueryPaymentTask(goodsType, goodsId));
        }
    }

    public void createOrder(final int goodsType, final long goodsId) {
        // Only one order may be in flight. After a successful order, loading stays true until
        // onResult sees the matching payment.
        if (isLoading()) {
            return;
        }
        setLoading(true);
        if (callback != null) {
            callback.payStart(this);
        }
        sendRequest(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                if ((context instanceof BaseActivity) && ((BaseActivity) context).isDestroyed()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                if (callback != null) {
                    callback.payEnd(PayController.this);
                }
                ResponseCode responseCode = response.getResponseCode();
                CreatePaymentRsp result = (CreatePaymentRsp) response.getResult(CreatePaymentRequest.class);
                int resCode = response.getResultCode(CreatePaymentRequest.class);
                if (responseCode == ResponseCode.SUCCESS && resCode >= 0 && result != null) {
                    // extData is set to the goods id so that onResult can tell this payment apart
                    // from others. The remaining fields are copied one for one from
                    // result.tWechat.
                    WeChatPayOrder payOrder = new WeChatPayOrder.Builder()
                            .setAppId(result.tWechat.sAppId)
                            .setNonceStr(result.tWechat.sNonceStr)
                            .setPackageValue(result.tWechat.sPackage)
                            .setPrepayId(result.tWechat.sPrePayId)
                            .setPartnerId(result.tWechat.sPartnerId)
                            .setTimeStamp(result.tWechat.sTimestamp)
                            .setSignType(result.tWechat.sSignType)
                            .setSign(result.tWechat.sSign)
                            .setExtData(String.valueOf(goodsId))
                            .build();
                    WeChatPayManager.getInstance().pay(payOrder);
                    ReportEventTask.reportJsonLog(new DeviceInfoReport("购买素材请求", String.valueOf(goodsId), LoginCache.getCurrentUid(), payOrder.toString()));
                } else {
                    String msg = result != null ? result.sMsg : "获取支付订单失败";
                    ToastHelper.showWarning("获取支付订单失败，请重试~(" + resCode + ")");
                    ReportEventTask.reportJsonLog(new DeviceInfoReport("购买素材请求", String.valueOf(goodsId), LoginCache.getCurrentUid(), "获取支付订单失败," + msg + "," + resCode));
                    // Loading is cleared only on this failure path, so the order guard stays up
                    // while a created order is being paid.
                    setLoading(false);
                }
            }
        }, new CreatePaymentRequest(goodsType, goodsId));
    }

    /**
     * goodsId is not forwarded. Listeners read getGoodId from the controller passed to them to
     * decide whether the update concerns them.
     */
    protected void notifyState(String goodsId, boolean locked) {
        if (callback != null) {
            callback.updateState(this, locked);
        }
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    @Override
    public void onResult(WeChatPayResult result, @NonNull Object serviceExt) {
        String extData = result.extData;
        long uid = LoginCache.getCurrentUid();
        Log.e("PayController", "onResult()---->result.extData|mGoodId:" + result.errCode + "|" + extData + "|" + goodId);
        // Results for another goods id, or with empty extData, are ignored entirely, including the
        // loading flag. For example, after setGoods(4, 1234) only a result with extData "1234" is
        // handled.
        if (!TextUtils.isEmpty(extData) && extData.equals(String.valueOf(goodId))) {
            switch (result.errCode) {
                case 0:
                    ToastHelper.showSuccess("支付成功，素材已解锁");
                    // When CompareUtil.isSameValue accepts the goods id and pay type, the success
                    // is recorded under "member_" plus the id. Otherwise it is recorded under the
                    // id itself, which is the key refreshPayState reads.
                    if (CompareUtil.isSameValue(String.valueOf(goodId), payType)) {
                        PayRecordStore.getInstance().cacheRecord("member_" + extData, uid, 1);
                        PayRecordStore.getInstance().saveRecord("member_" + extData, uid, 1);
                        ToastHelper.showShort("重启APP后广告才能消失哦");
                        if (extraData != null) {
                            StatisticsManager.logEventWithContent("PayMemberSuccess", extraData);
                        }
                    } else {
                        PayRecordStore.getInstance().cacheRecord(extData, uid, 1);
                        PayRecordStore.getInstance().saveRecord(extData, uid, 1);
                    }
                    ReportEventTask.reportJsonLog(new DeviceInfoReport("购买素材结果", extData, "支付成功"));
                    // The KeyedEvent lets other views clear their locks. The state callback
                    // follows 150 ms later on the TaskExecutor handler, and it still reaches the
                    // callback only if destroy has not cleared it by then.
                    EventBus.getDefault().post(new KeyedEvent(payType, extData));
                    TaskExecutor.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyState(extData, true);
                        }
                    }, 150L);
                    StatisticsManager.onEvent("WeChatPaySuccess");
                    break;
                case -1:
                    ToastHelper.showShort("支付失败，请重试");
                    ReportEventTask.reportJsonLog(new DeviceInfoReport("购买素材结果", extData, uid, "支付失败(-1)," + result.toString() + "," + serviceExt));
                    StatisticsManager.onEvent("WeChatPayFailed");
                    break;
                case -2:
                    ToastHelper.showShort("支付已取消");
                    ReportEventTask.reportJsonLog(new DeviceInfoReport("购买素材结果", extData, "支付已取消"));
                    StatisticsManager.onEvent("WeChatPayCanceled");
                    break;
                default:
                    // Unlisted codes show WeChat's error text followed by the code; for example,
                    // errStr "x" with code 5 shows "x(5)".
                    String errorMsg = String.format(Locale.getDefault(), "%s(%d)", result.errStr, result.errCode);
                    ToastHelper.showShort(errorMsg);
                    ReportEventTask.reportJsonLog(new DeviceInfoReport("购买素材结果", extData, errorMsg));
                    break;
            }
            // Every matching result, whatever its code, ends the loading state so the user can try
            // again.
            setLoading(false);
        }
    }

    protected void sendRequest(ProtoCallback callback, WupRequest... requests) {
        // The hashCode tag groups every request from this controller, so one cancel call in
        // destroy covers them all.
        WupMaster.newRequest(Integer.valueOf(hashCode()), requests).execute(CachePolicy.ONLY_NET, callback);
    }

    public void registerWeChat() {
        // WeChatPayManager delivers results to onResult only while this controller is added.
        // MaterialPayLockLayout adds it when locking and removes it when unlocking.
        WeChatPayManager.getInstance().addListener(this);
    }

    public void unregisterWeChat() {
        WeChatPayManager.getInstance().removeListener(this);
    }

    /**
     * T is the controller type passed back. payStart and payEnd bracket each request, and
     * updateState carries the paid flag from queryPayStatus or onResult.
     */
    public interface PayCallback<T> {

        void payStart(T t);

        void payEnd(T t);

        void updateState(T t, boolean locked);
    }
}
