/*
 * Sends one email verification code check to the VerifyEmailCode method of
 * UdbApp.RegisterServer.RegisterObj and turns the outcome into an IBaseCallBack result plus a
 * HiidoReport event. The constructor only stores the inputs. execute builds the protobuf request,
 * attaches the region statistic and retry settings, starts the asynchronous rpcCall and returns
 * its request id. The RPC layer later calls onFail or onSuccess on the anonymous handler, which
 * measures round-trip time, classifies the error and reports it. The callback's second argument is
 * 0 for SDK-side failures, 1 for errors the service reported, 3 for an undecodable response and 4
 * for a non-success errcode in a decoded response.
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
import com.yy.platform.loginlite.proto.VerifyEmailCodeReq;
import com.yy.platform.loginlite.proto.VerifyEmailCodeRsp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VerifyEmailCodeRPC {
    private IBaseCallBack callback;
    private String email;
    private String verifyCode;
    private int useType;
    private String otp;
    /**
     * otp and dynCode may be null; execute sends null as an empty string.
     */
    private String dynCode;

    public VerifyEmailCodeRPC(String email, String verifyCode, int useType, String otp, String dynCode, IBaseCallBack callBack) {
        this.email = email;
        this.verifyCode = verifyCode;
        this.useType = useType;
        this.otp = otp;
        this.dynCode = dynCode;
        this.callback = callBack;
    }

    /**
     * Returns the id from YYServiceCore.rpcCall; the same id comes back as reqsvcId in the handler
     * and is passed to every callback, so callers can match results to calls.
     */
    public int execute() {
        LoginLog.i("VerifyEmailCodeRPC run, email:" + email + ", useType:" + useType);
        // protobuf-java builder setters throw NullPointerException for null strings, which is why
        // otp and dynCode are mapped to empty strings before being set.
        VerifyEmailCodeReq request = VerifyEmailCodeReq.newBuilder()
                .setContext("VerifyEmailCodeRPC")
                .setEmail(email)
                .setPrheader(AuthInfo.getHeader())
                .setType(BusiType.forNumber(useType))
                .setOtp(otp == null?"":otp)
                .setDynCode(dynCode == null?"":dynCode)
                .setCode(verifyCode).build();

        Map<String, String> pubStat = new HashMap<String, String>();
        String regionValue = AuthInfo.getRegionSet();
        // The region entry is added only when a region is configured, so pubStat may go out empty.
        if(regionValue != null) {
        	pubStat.put(AuthInfo.getRegionSetKey(), regionValue);
        }
        InvokeRequest.InvokePayload payload = new InvokeRequest.InvokePayload("", "UdbApp.RegisterServer.RegisterObj", "VerifyEmailCode",
                request.toByteArray(), "", pubStat, null , null);

        // Five retry entries, each 10000, passed under the "retrystrategy" key for the RPC layer
        // to interpret.
        ArrayList<Integer> retryStrategy = new ArrayList<Integer>(Collections.nCopies(5, new Integer(10000)));
        Bundle rpcExtendInfo = new Bundle();
        rpcExtendInfo.putBoolean("neverbind", true);
        rpcExtendInfo.putIntegerArrayList("retrystrategy", retryStrategy);

        // Captured just before rpcCall, so mRtt spans from the call to the moment a handler runs;
        // for example bTime 1000 and a handler at 1350 gives mRtt 350.
        final long  bTime = System.currentTimeMillis();
        int requestId = YYServiceCore.getInstance().rpcCall(payload, rpcExtendInfo, null, new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>() {
            @Override
            public void onFail(int reqsvcId, String traceId, int svcSdkCode, int svcSrvCode, Exception svcEx) {
                long endtime = System.currentTimeMillis();
                HiidoReport.CReportResponse hiidoMsg = new HiidoReport.CReportResponse();
                hiidoMsg.mRtt = (endtime - bTime);
                hiidoMsg.mEventType = "VerifyEmailCodeRPC";
                hiidoMsg.mSucceed = 2;
                hiidoMsg.mUserInfo = email;
                LoginLog.i("VerifyEmailCodeRPC for service fail, reqId= " + reqsvcId + ",svcSdkCode:" + svcSdkCode + ",svcSrvCode: " + svcSrvCode + ",svcEx:" + svcEx.getMessage());

                // An SDK code of 1 means the request reached the service and the service reported
                // the error, so svcSrvCode is used. Any other SDK code is reported with error type
                // 1 and category 0.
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
                    hiidoMsg.mEventType = "VerifyEmailCodeRPC";
                    hiidoMsg.mUserInfo = email;
                    // If parsing throws, control jumps to the catch blocks. Those call onFail with
                    // category 3 and CLIENT_ERROR but send no Hiido or metric report.
                    VerifyEmailCodeRsp rsp = VerifyEmailCodeRsp.newBuilder().mergeFrom(response.mResponseData).build();
                    // Only CSUCCESS counts as success. Any other errcode in a well-formed response
                    // is reported with error type 5 and reaches the callback as category 4 with
                    // the server's code and description.
                    if ( rsp.getErrcode() == ClientRegisterErr.CSUCCESS){
                        hiidoMsg.mErrCode = 0;
                        hiidoMsg.mErrType = 0;
                        hiidoMsg.mSucceed = 0;
                        LoginLog.i("VerifyEmailCodeRPC success, email:" + email);
                        callback.onSuccess(reqsvcId);
                    } else {
                        hiidoMsg.mErrType = 5;
                        hiidoMsg.mErrCode = rsp.getErrcodeValue();
                        hiidoMsg.mSucceed = 2;
                        hiidoMsg.mErrDesc = rsp.getDescription();
                        LoginLog.i("VerifyEmailCodeRPC failed, email:" + email + ", errType:" + hiidoMsg.mErrType+ ", resCode:" + hiidoMsg.mErrCode);
                        callback.onFail(reqsvcId, 4, hiidoMsg.mErrCode, rsp.getDescription());
                    }

                    // Both decoded outcomes are reported, with the network optimisation switch and
                    // trace id, to Hiido and to metrics after the callback has run.
                    hiidoMsg.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    hiidoMsg.mTraceId = traceId;
                    HiidoReport.getInstance().report2Hido(hiidoMsg);
                    HiidoReport.getInstance().report2Metric(hiidoMsg);
                } catch (InvalidProtocolBufferException e) {
                    LoginLog.i("VerifyEmailCodeRPC failed, email:" + email + ", reqId=" + reqsvcId + ",exceptionDesc:" + e.getMessage());
                    callback.onFail(reqsvcId, 3, ResCodeDef.AuthSdkErrorCode.CLIENT_ERROR, e.getMessage());
                } catch (NumberFormatException e) {
                    LoginLog.i("VerifyEmailCodeRPC failed, email:" + email + ", reqId=" + reqsvcId + ",exceptionDesc:" + e.getMessage());
                    callback.onFail(reqsvcId, 3, ResCodeDef.AuthSdkErrorCode.CLIENT_ERROR, e.getMessage());
                }
            }
        });
        return requestId;
    }
}
