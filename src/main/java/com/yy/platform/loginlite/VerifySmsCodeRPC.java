/*
 * Asks the VerifySMSCode method of UdbApp.RegisterServer.RegisterObj to check an SMS code for a
 * mobile number, then reports the result through IBaseCallBack and HiidoReport. The constructor
 * just stores its arguments. run assembles the request, adds the region statistic and retry
 * options, fires the asynchronous rpcCall and returns the request id. Transport or service
 * failures arrive in onFail; replies arrive in onSuccess, which decodes them and checks errcode.
 * Callback categories passed as the second argument are 0 for SDK-side failures, 1 for
 * service-reported errors, 3 for an undecodable reply and 4 for a decoded reply whose errcode is
 * not CSUCCESS.
 */
package com.yy.platform.loginlite;

import android.os.Bundle;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.baseservice.ErrorDescriptions;
import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.YYServiceCore;
import com.yy.platform.baseservice.rpc.InvokeRequest;
import com.yy.platform.loginlite.proto.BusiType;
import com.yy.platform.loginlite.proto.ClientRegisterErr;
import com.yy.platform.loginlite.proto.VerifySMSCodeReq;
import com.yy.platform.loginlite.proto.VerifySMSCodeRsp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VerifySmsCodeRPC {
    private IBaseCallBack callback;
    private String phoneNum;
    private String verifyCode;
    private int useType;
    private String otp;
    private String dynCode;

    /**
     * The account argument is stored as phoneNum and sent as the request's mobile field.
     */
    public VerifySmsCodeRPC(String account, String verifyCode, int useType, String otp, String dynCode, IBaseCallBack callBack) {
        this.phoneNum = account;
        this.verifyCode = verifyCode;
        this.useType = useType;
        this.otp = otp;
        this.dynCode = dynCode;
        this.callback = callBack;
    }

    /**
     * The returned request id equals the reqsvcId later passed to the callback, which lets the
     * caller tie a result to this call.
     */
    public int run() {
        LoginLog.i("VerifySmsCodeRPC run, phoneNum:" + phoneNum + ", useType:" + useType);
        // Null otp or dynCode become empty strings, because protobuf-java setters reject null with
        // NullPointerException.
        VerifySMSCodeReq request = VerifySMSCodeReq.newBuilder()
                .setContext("VerifySmsCodeRPC")
                .setMobile(phoneNum)
                .setPrheader(AuthInfo.getHeader())
                .setType(BusiType.forNumber(useType))
                .setOtp(otp == null?"":otp)
                .setDynCode(dynCode == null?"":dynCode)
                .setCode(verifyCode).build();

        Map<String, String> pubStat = new HashMap<String, String>();
        String regionValue = AuthInfo.getRegionSet();
        // The region entry is included only when a region is configured; otherwise pubStat is
        // empty.
        if(regionValue != null) {
        	pubStat.put(AuthInfo.getRegionSetKey(), regionValue);
        }
        InvokeRequest.InvokePayload payload = new InvokeRequest.InvokePayload("", "UdbApp.RegisterServer.RegisterObj", "VerifySMSCode",
                request.toByteArray(), "", pubStat, null , null);

        // The retry list holds five entries of 10000 and is handed to the RPC layer under
        // "retrystrategy".
        ArrayList<Integer> retryStrategy = new ArrayList<Integer>(Collections.nCopies(5, new Integer(10000)));
        Bundle rpcExtendInfo = new Bundle();
        rpcExtendInfo.putBoolean("neverbind", true);
        rpcExtendInfo.putIntegerArrayList("retrystrategy", retryStrategy);

        // Round-trip time is measured from here; a start of 2000 and a handler at 2600 gives mRtt
        // 600.
        final long  bTime = System.currentTimeMillis();
        int requestId = YYServiceCore.getInstance().rpcCall(payload, rpcExtendInfo, null, new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>() {
            @Override
            public void onFail(int reqsvcId, String traceId, int svcSdkCode, int svcSrvCode, Exception svcEx) {
                long endtime = System.currentTimeMillis();
                HiidoReport.CReportResponse hiidoMsg = new HiidoReport.CReportResponse();
                hiidoMsg.mRtt = (endtime - bTime);
                hiidoMsg.mEventType = "VerifySmsCodeRPC";
                hiidoMsg.mSucceed = 2;
                hiidoMsg.mUserInfo = phoneNum;
                LoginLog.i("VerifySmsCodeRPC for service fail, reqId= " + reqsvcId + ",svcSdkCode:" + svcSdkCode + ",svcSrvCode: " + svcSrvCode + ",svcEx:" + svcEx.getMessage());

                // svcSdkCode 1 means the service answered with an error, so svcSrvCode and the
                // service description are used. Every other SDK code is reported with error type 1
                // and category 0.
                if (svcSdkCode != 1) {
                    hiidoMsg.mErrType = 1; //sdk错误
                    hiidoMsg.mErrCode = svcSdkCode;
                    hiidoMsg.mErrDesc = ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode);
                    callback.onFail(reqsvcId, 0, svcSdkCode, ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode));
                } else {
                    hiidoMsg.mErrType = 2;  //服务器返回错误
                    hiidoMsg.mErrCode = svcSrvCode;
                    hiidoMsg.mErrDesc = ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode);
                    callback.onFail(reqsvcId, 1, svcSrvCode, ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode));
                }

                //置加速优化开关
                hiidoMsg.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                hiidoMsg.mTraceId = traceId;
                HiidoReport.getInstance().report2Hido(hiidoMsg);
                HiidoReport.getInstance().report2Metric(hiidoMsg);

            }

            @Override
            public void onSuccess(int reqsvcId, String traceId, InvokeRequest.InvokeResponse response) {
                try {
                    long endtime = System.currentTimeMillis();
                    HiidoReport.CReportResponse hiidoMsg = new HiidoReport.CReportResponse();
                    hiidoMsg.mRtt = (endtime - bTime);
                    hiidoMsg.mEventType = "VerifySmsCodeRPC";
                    hiidoMsg.mUserInfo = phoneNum;
                    // A decode failure skips straight to the catch blocks, which send onFail
                    // category 3 with CLIENT_ERROR and no Hiido or metric report.
                    VerifySMSCodeRsp rsp = VerifySMSCodeRsp.newBuilder().mergeFrom(response.mResponseData).build();
                    // Only CSUCCESS is success. Any other errcode is reported with error type 5
                    // and reaches the callback as category 4 with the server's errcode value and
                    // description.
                    if ( rsp.getErrcode() == ClientRegisterErr.CSUCCESS){
                        hiidoMsg.mErrCode = 0;
                        hiidoMsg.mErrType = 0;
                        hiidoMsg.mSucceed = 0;
                        LoginLog.i("VerifySmsCodeRPC success, phoneNum:" + phoneNum);
                        callback.onSuccess(reqsvcId);
                    } else {
                        hiidoMsg.mErrType = 5;
                        hiidoMsg.mErrCode = rsp.getErrcodeValue();
                        hiidoMsg.mSucceed = 2;
                        hiidoMsg.mErrDesc = rsp.getDescription();
                        LoginLog.i("VerifySmsCodeRPC failed, phoneNum:" + phoneNum + ", errType:" + hiidoMsg.mErrType+ ", resCode:" + hiidoMsg.mErrCode);
                        callback.onFail(reqsvcId, 4, hiidoMsg.mErrCode, rsp.getDescription());
                    }

                    // Reached for both decoded outcomes; the report goes out, with the
                    // optimisation switch and trace id, only after the callback has returned.
                    hiidoMsg.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    hiidoMsg.mTraceId = traceId;
                    HiidoReport.getInstance().report2Hido(hiidoMsg);
                    HiidoReport.getInstance().report2Metric(hiidoMsg);
                } catch (InvalidProtocolBufferException e) {
                    LoginLog.i("VerifySmsCodeRPC failed, phoneNum:" + phoneNum + ", reqId=" + reqsvcId + ",exceptionDesc:" + e.getMessage());
                    callback.onFail(reqsvcId, 3, ResCodeDef.AuthSdkErrorCode.CLIENT_ERROR, e.getMessage());
                } catch (NumberFormatException e) {
                    LoginLog.i("VerifySmsCodeRPC failed, phoneNum:" + phoneNum + ", reqId=" + reqsvcId + ",exceptionDesc:" + e.getMessage());
                    callback.onFail(reqsvcId, 3, ResCodeDef.AuthSdkErrorCode.CLIENT_ERROR, e.getMessage());
                }
            }
        });
        return requestId;
    }
}
