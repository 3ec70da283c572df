/*
 * Sends a QuickBindMobile request to the ThirdloginObj service and reports the outcome to an
 * IBaseCallBack. The constructor builds the request once and logs only whether the otp and token
 * are present. execute sends it with the region set, when present, and a retry list of five
 * entries of 10000. A result code of "0" calls onSuccess with just the request id; other codes,
 * transport failures and the two caught parse exceptions call onFail with a category number. A
 * metrics report follows the callback, except after a caught exception.
 */
package com.yy.platform.loginlite;

import android.os.Bundle;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.YYServiceCore;
import com.yy.platform.baseservice.errors.SdkErrorDescriptions;
import com.yy.platform.baseservice.errors.ServiceErrorDescriptions;
import com.yy.platform.baseservice.rpc.InvokeRequest;
import com.yy.platform.loginlite.proto.QuickBindMobileReq;
import com.yy.platform.loginlite.proto.QuickBindMobileRes;
import com.yy.platform.loginlite.utils.CodeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 快速绑定手机号登录
 */

public class QuickBindMobile {

    /**
     * Used only in log lines and as the report's user field, written there as a decimal string.
     */
    private long uid ;
    private IBaseCallBack callback;
    /**
     * Built once in the constructor; each execute serializes this same request again.
     */
    private QuickBindMobileReq req;

    /**
     * The quickToken argument is sent as the otp field, and the context field is always empty.
     */
    public  QuickBindMobile(String appid,long uid, String quickToken, String channel,
                            String token, String thirdAppid, String userip, String
                                    region, Map<String ,String> ext , IBaseCallBack callback){
        this.uid = uid;
        this.callback = callback;
        // The otp and token values are logged only as null or not null; the other arguments appear
        // as given.
        LoginLog.i("QuickBindMobile run, uid: "
                + uid + ", otp: " + ((quickToken == null ? "null": " not null"))
                + ", channel:" + channel
                + ", token:" + ((token == null ? "null": " not null"))
                + ", thirdAppid:" + thirdAppid
                + ",userIp:" + userip
                + ", region: " + region
                + ", ext: " + ext

        );

        req = QuickBindMobileReq.newBuilder()
                .setContext("")
                .setAppid(appid)
                .setUid(uid)
                .setOtp(quickToken)
                .setChannel(channel)
                .setToken(token)
                .setThirdAppid(thirdAppid)
                .setUserip(userip)
                .setRegion(region)
                .putAllExt(ext)
                .build();
    }

    /**
     * Returns rpcCall's return value at once; the outcome reaches callback later through the
     * handlers below.
     */
    public int execute(){
        // The region-set entry is added only when AuthInfo has one; otherwise an empty map is
        // sent.
        Map<String, String> mapRegion = new HashMap<>();
        String regionSet = AuthInfo.getRegionSet();
        if(null != regionSet ){
            mapRegion.put(AuthInfo.getRegionSetKey(), regionSet);
        }
        InvokeRequest.InvokePayload payload = new InvokeRequest.InvokePayload(
                "",
                "UdbApp.ThirdloginServer.ThirdloginObj",
                "QuickBindMobile",
                req.toByteArray(),
                "",
                mapRegion, null, null);

        // A new retry list of five entries, each 10000, is made on every call and passed under the
        // retrystrategy key.
        ArrayList<Integer> strategy = new ArrayList( Collections.nCopies(5, new Integer(10000)) );
        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);
        bundle.putIntegerArrayList("retrystrategy", strategy);
        // Start time for the rtt reported by both handlers.
        final long bTime = System.currentTimeMillis();
        return YYServiceCore.getInstance().rpcCall(payload, bundle,null,new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>(){
            @Override
            public void onFail(int reqId,String mTraceId, int mErrCode, int mErrCode1, Exception e) {
                final long rtt = System.currentTimeMillis() - bTime;

                HiidoReport.CReportResponse report = new HiidoReport.CReportResponse();
                report.mRtt = rtt;
                report.mEventType = "QuickBindMobile";
                report.mSucceed = 2;
                report.mUserInfo = ""+uid;

                LoginLog.i("QuickBindMobile for service fail, reqId= " + reqId+ ",svcSdkCode:"+mErrCode+",svcSrvCode: "+mErrCode1+",svcEx:"+e.getMessage());

                // sdk code 1: the error was reported by the server
                if (mErrCode != 1){
                    // SDK-side branch: category 0 with the SDK code and its SdkErrorDescriptions
                    // text.
                    report.mErrType = 1;
                    report.mErrCode = mErrCode;
                    report.mErrDesc = SdkErrorDescriptions.desc(mErrCode);
                    callback.onFail(reqId,0,mErrCode,SdkErrorDescriptions.desc(mErrCode));
                } else {
                    // Server-side branch: category 1 with the service code and its
                    // ServiceErrorDescriptions text.
                    report.mErrType = 2;
                    report.mErrCode = mErrCode1;
                    report.mErrDesc = ServiceErrorDescriptions.desc(mErrCode1);
                    callback.onFail(reqId, 1, mErrCode1, ServiceErrorDescriptions.desc(mErrCode1));
                }

                // The report is completed and sent only after the callback has run.
                report.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                report.mTraceId = mTraceId;
                HiidoReport.getInstance().report2Hido(report);
                HiidoReport.getInstance().report2Metric(report);
            }

            @Override
            public void onSuccess(int reqId,String traceId,InvokeRequest.InvokeResponse invokeResponse) {
                try {
                    final long rtt = System.currentTimeMillis() - bTime;
                    HiidoReport.CReportResponse report = new HiidoReport.CReportResponse();
                    report.mRtt = rtt;
                    report.mEventType = "QuickBindMobile";

                    report.mUserInfo = ""+uid;

                    QuickBindMobileRes info = QuickBindMobileRes.newBuilder().mergeFrom(invokeResponse.mResponseData).build();
                    // Success gives the callback only the request id; no account data is parsed or
                    // saved.
                    if (info.getRescode().equals("0")) {
                        report.mErrCode = 0;
                        report.mErrType = 0;
                        report.mSucceed = 0;
                        LoginLog.i("QuickBindMobile success, uid:" + uid);
                        callback.onSuccess(reqId);
                    } else {
                        // Non-zero codes go through CodeUtils.parseCode with 99 as its second
                        // argument and reach the callback as category 4 with the server message.
                        int errCode = CodeUtils.parseCode(info.getRescode(),99);
                        report.mErrType = 5;
                        report.mErrCode = errCode;
                        report.mSucceed = 2;
                        report.mErrDesc = info.getResmsg();
                        LoginLog.i("QuickBindMobile failed, uid:" + uid + ", errType:" + report.mErrType + ", resCode:" + report.mErrCode);
                        callback.onFail(reqId,4, errCode,info.getResmsg());
                    }

                    report.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    report.mTraceId = traceId;
                    HiidoReport.getInstance().report2Hido(report);
                    HiidoReport.getInstance().report2Metric(report);
                } catch (InvalidProtocolBufferException e1) {
                    LoginLog.i("QuickBindMobile failed, uid:" + uid + ", reqId=" + reqId+",exceptionDesc:"+e1.getMessage());
                    callback.onFail(reqId,3,ResCodeDef.AuthSdkErrorCode.CLIENT_ERROR,e1.getMessage());
                } catch (NumberFormatException e2) {
                    LoginLog.i("QuickBindMobile failed, account:" + uid + ", reqId=" + reqId+",exceptionDesc:"+e2.getMessage());
                    callback.onFail(reqId,3,ResCodeDef.AuthSdkErrorCode.CLIENT_ERROR,e2.getMessage());
                }
            }

        });
    }

}
