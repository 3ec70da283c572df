/*
 * Sends a quick-bind login for a third-party token to the ThirdloginObj service through rpcCall,
 * then turns the result into callback calls and a metrics report. doRequest packs the app ids,
 * session token, third-party app id and token into a QuickBindLgnReq. It also adds the region set
 * when there is one and attaches a fixed retry list. A result code of "0" unpacks JSON data into a
 * ThirdInfo, saves it with AuthInfo.saveAuth and calls onSuccess; other codes, transport failures
 * and local exceptions call onFail with a category number.
 */
package com.yy.platform.loginlite;

import android.content.Context;
import android.os.Bundle;

import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.YYServiceCore;
import com.yy.platform.baseservice.errors.SdkErrorDescriptions;
import com.yy.platform.baseservice.errors.ServiceErrorDescriptions;
import com.yy.platform.baseservice.rpc.InvokeRequest;
import com.yy.platform.loginlite.proto.QuickBindLgnReq;
import com.yy.platform.loginlite.proto.QuickBindLgnRes;
import com.yy.platform.loginlite.utils.CodeUtils;
import com.yy.platform.loginlite.utils.IpUtils;
import com.yy.platform.loginlite.utils.ThirdInfoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 快速绑定/自动注册登陆
 */

public enum  QuickBindLogin {
    /**
     * The single enum constant keeps all per-call state in locals and the anonymous callback, so
     * concurrent calls share only the static retry list.
     */
    INSTANCE;
    private final String TAG = "QuickBindLogin";
    /**
     * Retry list of twelve entries, each 5000; this one list instance goes into the bundle of
     * every doRequest call.
     */
    private static ArrayList<Integer> sBRetryStrategy5s = new ArrayList( Collections.nCopies(12, new Integer(5000)));


    /**
     * Returns rpcCall's return value at once, and the result reaches callback later through the
     * handlers below. The extra argument is sent as the user IP field, and the region comes from
     * AuthInfo's header rather than from a parameter.
     */
    public int doRequest( final Context appContext,
                          String appIdStr,String subAppidStr, String channel, String sessionTokenStr,
                          final String thirdAppid, final String token, final String extra,
                          Map<String ,String> extMap, final IThirdLoginCallback callback){
        QuickBindLgnReq thirdLogin = QuickBindLgnReq.newBuilder()
                .setContext(TAG)
                .setAppid(appIdStr)
                .setSubappid(subAppidStr)
                .setStoken(sessionTokenStr)
                .setChannel(channel)
                .setToken(token)
                .setThirdAppid(thirdAppid)
                .setUserip(extra)
                .setRegion(AuthInfo.getHeader().getRegion())
                .putAllExt(extMap)
                .build();

        final String tag = AuthCore.TAG;
        final String method = "QuickBindLgn";
        LoginLog.printSep(tag,method);

        // The region-set entry is added only when AuthInfo has one; otherwise an empty map goes
        // with the payload.
        Map<String, String> mapRegion = new HashMap<>();
        String regionSet = AuthInfo.getRegionSet();
        if(null != regionSet ){
            mapRegion.put(AuthInfo.getRegionSetKey(), regionSet);
        }
        InvokeRequest.InvokePayload payload = new InvokeRequest.InvokePayload("", "UdbApp.ThirdloginServer.ThirdloginObj",
                "QuickBindLgn", thirdLogin.toByteArray(), "", mapRegion, null, null);

        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);
        bundle.putIntegerArrayList("retrystrategy", sBRetryStrategy5s);

        // Start time for the rtt both handlers report, so rtt spans from just before rpcCall until
        // a handler runs.
        final long bTime = System.currentTimeMillis();
        return YYServiceCore.getInstance().rpcCall(payload, bundle, null, new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>() {
            @Override
            public void onSuccess(final int reqId, String traceId,InvokeRequest.InvokeResponse invokeResponse) {
                try {
                    final long rtt = System.currentTimeMillis() - bTime;
                    HiidoReport.CReportResponse report = new HiidoReport.CReportResponse();
                    report.mRtt = rtt;
                    report.mEventType = "quickBindLogin";

                    report.mUserInfo = token;
                    QuickBindLgnRes thirdLoginRes = QuickBindLgnRes.newBuilder()
                            .mergeFrom(invokeResponse.mResponseData)
                            .build();
                    // The result code is compared as the string "0"; any other value takes the
                    // failure branch.
                    if ( thirdLoginRes.getRescode().equals("0") ) {
                        report.mErrCode = 0;
                        report.mErrType = 0;
                        report.mSucceed = 0;

                        // The data field is parsed as JSON; malformed text throws JSONException,
                        // which the catch below turns into a category-3 failure with no report
                        // sent.
                        JSONObject jsonObject = new JSONObject(thirdLoginRes.getData());
                        ThirdInfo thirdInfo = new ThirdInfo();
                        ThirdInfoUtils.unPack(jsonObject, thirdInfo);
                        // The server timestamp is multiplied by 1000L in long arithmetic, so a
                        // value of 3,000,000 becomes 3,000,000,000 without overflowing int's limit
                        // of 2,147,483,647.
                        AuthInfo.saveAuth(thirdInfo.mUid, thirdInfo.mCredit,
                                thirdInfo.mTS *  1000L);
                        LoginLog.success(tag, method, method + " success"
                                + ",chanel=" + channel + ",reqId=" + reqId + ",resCode:"
                                + thirdLoginRes.getRescode() + ",resDesc:" + thirdLoginRes.getResmsg());
                        LoginLog.printSep(tag, method);
                        callback.onSuccess(reqId, thirdInfo);
                    } else {
                        // A non-zero code goes through CodeUtils.parseCode with 99 as its second
                        // argument and reaches the callback as category 4; the server message
                        // fills both description arguments.
                        int errCode = CodeUtils.parseCode(thirdLoginRes.getRescode(), 99);
                        report.mErrType = 5;
                        report.mErrCode = errCode;
                        report.mSucceed = 2;
                        report.mErrDesc = thirdLoginRes.getResmsg();
                        LoginLog.fail(tag, method, method + " fail"
                                + ",chanel=" + channel + ",reqId=" + reqId + ",resCode:"
                                + thirdLoginRes.getRescode() + ",resDesc:" + thirdLoginRes.getResmsg());
                        LoginLog.printSep(tag, method);
                        callback.onFail(reqId, 4, errCode, thirdLoginRes.getResmsg(), thirdLoginRes.getResmsg());
                    }
                    // Both branches meet here, so the report is completed and sent to both sinks
                    // only after the callback has returned.
                    report.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    report.mTraceId = traceId;
                    HiidoReport.getInstance().report2Hido(report);
                    HiidoReport.getInstance().report2Metric(report);
                } catch (Exception e) {
                    LoginLog.fail(tag, method, method + " exception"
                            + ",chanel=" + channel + ",reqId=" + reqId + ",exceptionDesc:" + e.getMessage());
                    LoginLog.printSep(tag, method);
                    callback.onFail(reqId, 3, ResCodeDef.AuthSdkErrorCode.CLIENT_ERROR, e.getMessage(), "");
                }
            }

            @Override
            public void onFail(int reqId, String traceId,int svcSdkCode, int svcSrvCode, Exception svcEx) {
                final long rtt = System.currentTimeMillis() - bTime;
                HiidoReport.CReportResponse report = new HiidoReport.CReportResponse();
                report.mRtt = rtt;
                report.mEventType = "quickBindLogin";
                report.mSucceed = 2;
                report.mUserInfo = token;

                LoginLog.fail(tag, method, method + " fail"
                        + ",reqId= " + reqId + ",svcSdkCode:" + svcSdkCode
                        + ",svcSrvCode: " + svcSrvCode + ",svcEx:" + svcEx.getMessage());

                // Only adds a log line when the device address is IPv6; the callback and report
                // are unaffected.
                if ( IpUtils.getIPAddress(appContext).isIPv6) {
                    LoginLog.fail(tag, method, "TYPE_MOBILE,ipv6");
                }

                LoginLog.printSep(tag, method);
                // sdk code 1: the error was reported by the server
                if (svcSdkCode != 1) {
                    // SDK-side branch: category 0 with the SDK code and its SdkErrorDescriptions
                    // text, for any svcSdkCode other than 1.
                    report.mErrType = 1;
                    report.mErrCode = svcSdkCode;
                    report.mErrDesc = SdkErrorDescriptions.desc(svcSdkCode);
                    callback.onFail(reqId, 0, svcSdkCode, SdkErrorDescriptions.desc(svcSdkCode), "");
                } else {
                    // Server-side branch: category 1 with svcSrvCode and its
                    // ServiceErrorDescriptions text in place of the SDK code.
                    report.mErrType = 2;
                    report.mErrCode = svcSrvCode;
                    report.mErrDesc = ServiceErrorDescriptions.desc(svcSrvCode);
                    callback.onFail(reqId, 1, svcSrvCode, ServiceErrorDescriptions.desc(svcSrvCode), "");
                }
                report.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                report.mTraceId = traceId;
                HiidoReport.getInstance().report2Hido(report);
                HiidoReport.getInstance().report2Metric(report);
            }
        });
    }
}
