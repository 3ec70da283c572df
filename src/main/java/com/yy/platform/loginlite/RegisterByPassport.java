/*
 * Sends a RegisterByCode request to RegisterObj built from a passport, account, verification code
 * and password, and handles the server's calls for further verification. On CSUCCESS, execute
 * unpacks the user data into a YYInfo, saves it with AuthInfo.saveAuth and calls onSuccess.
 * checkNextVerify handles the two verification codes in one of two ways. It may run JS
 * verification in the SDK and resubmit through AuthCore.registerByPassport, or it may hand a
 * NextVerify to the caller through onNext. Every other code, transport failure or exception calls
 * onFail with a category number.
 */
package com.yy.platform.loginlite;

import android.content.Context;
import android.os.Bundle;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.YYServiceCore;
import com.yy.platform.baseservice.errors.SdkErrorDescriptions;
import com.yy.platform.baseservice.errors.ServiceErrorDescriptions;
import com.yy.platform.baseservice.rpc.InvokeRequest;
import com.yy.platform.loginlite.nextverify.NextVerifyHelper;
import com.yy.platform.loginlite.proto.ClientRegisterErr;
import com.yy.platform.loginlite.proto.RegisterByCodeReq;
import com.yy.platform.loginlite.proto.RegisterByCodeRsp;
import com.yy.platform.loginlite.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 基于通行证接口注册帐号
 */
public class RegisterByPassport {
    /**
     * The constructor inputs are kept so that a successful in-SDK verification can resubmit the
     * same passport, account, verification code and password.
     */
    private String passport;
    private String account;
    private String verifyCode;
    private String password;
    private String dynCode;
    private Context appContext;
    /**
     * When true, verification runs inside the SDK through NextVerifyHelper instead of being
     * returned to the caller through onNext.
     */
    boolean isSdkAccomplish = false;
    private IPassportRegisterCallback callback;

    public RegisterByPassport(Context appContext,String passport,String accout,String verifycode,String password,String dynCode,boolean isSdkAccomplish,IPassportRegisterCallback callback){
        this.appContext = appContext;
        this.passport = passport;
        this.account = accout;
        this.verifyCode = verifycode;
        this.password = password;
        this.dynCode = dynCode;
        this.isSdkAccomplish = isSdkAccomplish;
        this.callback = callback;
    }

    /**
     * Returns true when the response carried one of the two verification codes and the callback
     * was handled here, false otherwise. It also fills the report's error fields, which the caller
     * sends afterwards.
     */
    private boolean checkNextVerify(final Context context, final int reqId,
                                    final RegisterByCodeRsp res, final HiidoReport.CReportResponse report,
                                    final boolean isSdkAccomplish) {
        // A call for further verification is recorded as success in the report, with code 0 and
        // succeed 0.
        if (res.getErrcode() == ClientRegisterErr.CERR_NEXT_VER) {
            report.mErrCode = 0;
            report.mErrType = 0;
            report.mSucceed = 0;
            final NextVerify nextVerify = new NextVerify();
            nextVerify.mDynVer = res.getDynVer();
            // The response's session data is stored in AuthCore before either path starts.
            AuthCore.setSessionData(res.getSessiondata());
            // A missing or empty dyn_ver_type defaults to js.
            String dyn_ver_type = res.getExtmapMap().get("dyn_ver_type");
            if(dyn_ver_type == null || dyn_ver_type.isEmpty()) {
                dyn_ver_type ="js";
            }
            LoginLog.fail("authsdk", "RegisterByPassword", " need NextVerify,acc="
                    + account + ",reqId=" + reqId + ",authSrvCode:" + res.getErrcode()
                    + " dynType =" + dyn_ver_type
                    + ", authSrvDesc:" + res.getDescription());
            LoginLog.printSep("authsdk", "RegisterByPassword");
            // JS verification starts only when isSdkAccomplish is true and the type is not url.
            // For example, type js with isSdkAccomplish true starts it, while type url, or
            // isSdkAccomplish false, goes to onNext.
            if ( isSdkAccomplish && !dyn_ver_type.equals("url")) {
                NextVerifyHelper.startJsVerify(context, nextVerify,
                        reqId, new NextVerifyHelper.OnJsVerifyListener() {
                            @Override
                            public void onSuccess(final int reqId, String dynValue) {
                                // The verification result becomes the dynamic code of a new
                                // registerByPassport call with the stored inputs and the same
                                // callback, so the final result arrives there.
                                AuthCore.getInstance().registerByPassport(passport, account, verifyCode, password, dynValue, callback);
                            }

                            @Override
                            public void onFail(final int reqId, int retCode) {
                                // The caller gets category 4 with the original server code and
                                // description; retCode is not passed on.
                                callback.onFail(reqId, 4, res.getErrcodeValue(), res.getDescription());
                            }
                        });
            } else {
                // The caller receives the NextVerify and decides how to continue.
                callback.onNext(reqId, res.getErrcodeValue(), res.getDescription(), nextVerify);
            }
            return true;
        } else if (res.getErrcode() == ClientRegisterErr.CERR_VCODE_ERR) {
            report.mErrCode = res.getErrcodeValue();
            report.mErrType = 5;
            report.mSucceed = 2;
            final NextVerify nextVerify = new NextVerify();
            nextVerify.mDynVer = res.getDynVer();
            AuthCore.setSessionData(res.getSessiondata());
            LoginLog.fail("authsdk", "passpoartRegister", " NextVerify fail,acc="
                    + account + ",reqId=" + reqId + ",authSrvCode:" + res.getErrcode()
                    + ", authSrvDesc:" + res.getDescription());
            // vcode catagory error, force js
            if (isSdkAccomplish) {
                // Unlike the branch above, dyn_ver_type is not checked here: with isSdkAccomplish
                // true, JS verification always starts.
                NextVerifyHelper.startJsVerify(context, nextVerify,
                        reqId, new NextVerifyHelper.OnJsVerifyListener() {
                            @Override
                            public void onSuccess(final int reqId, String dynValue) {
                                AuthCore.getInstance().registerByPassport(passport, account, verifyCode, password, dynValue, callback);
                            }

                            @Override
                            public void onFail(final int reqId, int retCode) {
                                callback.onFail(reqId, 4, res.getErrcodeValue(), res.getDescription());
                            }
                        });
            } else{
                callback.onNext(reqId, res.getErrcodeValue(), res.getDescription(), nextVerify);
            }
            return true;
        }
        // Any other code is left to the caller's generic failure path.
        return false;
    }

    public int execute(){
        LoginLog.i("RegisterByPassport run, passport:" + passport
                + ", account:" + account
                + ", verifyCode:" + verifyCode
                + ", password:" + (password == null ? "null" : " not null")
                + ", dynCode:" + dynCode);

        // The password is sent as the value from getPasswdSha1 and the dynamic code as given, and
        // a null for either becomes an empty string. The extmap always carries capsupport set to
        // true.
        RegisterByCodeReq registerByCode = RegisterByCodeReq.newBuilder()
                .setContext("RegisterByPassport")
                .setUsername(passport)
                .setUser(account)
                .setPrheader(AuthInfo.getHeader())
                .setCode(verifyCode)
                .setSha1Pwd((password == null ? "" : YYLoginliteUtils.getPasswdSha1(password)))
                .setDynCode((dynCode == null ? "" : dynCode))
                .putExtmap("capsupport", "true")
                .build();

        // The region-set entry is added only when AuthInfo has one; otherwise an empty map is
        // sent.
        Map<String, String> mapRegion = new HashMap<>();
        String regionSet = AuthInfo.getRegionSet();
        if(null != regionSet ){
            mapRegion.put(AuthInfo.getRegionSetKey(), regionSet);
        }
        InvokeRequest.InvokePayload payload = new InvokeRequest.InvokePayload("", "UdbApp.RegisterServer.RegisterObj", "RegisterByCode"
                , registerByCode.toByteArray(), "", mapRegion,null,null);

        // A new retry list of five entries, each 10000, is made per call and passed with neverbind
        // set to true.
        ArrayList<Integer> strategy = new ArrayList(Collections.nCopies(5, new Integer(10000)));
        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);
        bundle.putIntegerArrayList("retrystrategy", strategy);
        final long bTime = System.currentTimeMillis();

        return YYServiceCore.getInstance().rpcCall(payload, bundle, null, new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>() {
            @Override
            public void onFail(int reqId,String traceId, int mErrCode, int mErrCode1, Exception e) {
                final long rtt = System.currentTimeMillis() - bTime;

                HiidoReport.CReportResponse report = new HiidoReport.CReportResponse();
                report.mRtt = rtt;
                report.mEventType = "RegisterByPassport";
                report.mSucceed = 2;
                report.mUserInfo = account;

                LoginLog.i("RegisterByPassport for service fail, reqId= " + reqId + ",svcSdkCode:" + mErrCode + ",svcSrvCode: " + mErrCode1 + ",svcEx:" + e.getMessage());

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

                report.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                report.mTraceId = traceId;
                HiidoReport.getInstance().report2Hido(report);
                HiidoReport.getInstance().report2Metric(report);
            }

            @Override
            public void onSuccess(int reqId, String traceId ,InvokeRequest.InvokeResponse response) {
                try {
                    final long rtt = System.currentTimeMillis() - bTime;
                    HiidoReport.CReportResponse report = new HiidoReport.CReportResponse();
                    report.mRtt = rtt;
                    report.mEventType = "RegisterByPassport";

                    report.mUserInfo = account;

                    RegisterByCodeRsp info = RegisterByCodeRsp.newBuilder().mergeFrom(response.mResponseData).build();
                    if (info.getErrcode() == ClientRegisterErr.CSUCCESS) {
                        LoginLog.i("RegisterByPassport success, account:" + account);
                        report.mErrCode = 0;
                        report.mErrType = 0;
                        report.mSucceed = 0;

                        YYInfo yyInfo = new YYInfo();
                        // The user data is unpacked into a YYInfo, and its timestamp is then
                        // overwritten with the response's server time.
                        UserInfoUtils.unPack(info.getUserData(), yyInfo);
                        yyInfo.mTS = info.getServerTime();

                        // The cast to long comes before the multiply, so a server time of
                        // 3,000,000 gives 3,000,000,000 in long arithmetic instead of overflowing
                        // int's limit of 2,147,483,647.
                        AuthInfo.saveAuth(yyInfo.mUid, yyInfo.mCredit, ((long) yyInfo.mTS) * 1000);
                        callback.onSuccess(reqId,yyInfo);
                    } else if (!checkNextVerify(appContext,reqId, info, report, isSdkAccomplish)) {
                        // Any remaining code is recorded as category 5 and reaches the caller as
                        // category 4 with the server code and description.
                        report.mErrType = 5;
                        report.mErrCode = info.getErrcodeValue();
                        report.mSucceed = 2;
                        report.mErrDesc = info.getDescription();
                        LoginLog.i("RegisterByPassport failed, account:" + account + ", errType:" + report.mErrType + ", resCode:" + report.mErrCode);
                        callback.onFail(reqId,4, report.mErrCode,info.getDescription());
                    }
                    // The report is sent for success, verification and generic failure alike,
                    // after the callback or the start of verification.
                    report.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    report.mTraceId = traceId;
                    HiidoReport.getInstance().report2Hido(report);
                    HiidoReport.getInstance().report2Metric(report);
                } catch (InvalidProtocolBufferException e1) {
                    LoginLog.i("RegisterByPassport failed, account:" + account + ", reqId=" + reqId+",exceptionDesc:"+e1.getMessage());
                    callback.onFail(reqId,3,ResCodeDef.AuthSdkErrorCode.CLIENT_ERROR,e1.getMessage());
                } catch (NumberFormatException e2) {
                    LoginLog.i("RegisterByPassport failed, account:" + account + ", reqId=" + reqId+",exceptionDesc:"+e2.getMessage());
                    callback.onFail(reqId,3,ResCodeDef.AuthSdkErrorCode.CLIENT_ERROR,e2.getMessage());
                } catch(Exception e3){
                    LoginLog.i("RegisterByPassport failed, account:" + account + ", reqId=" + reqId+",exceptionDesc:"+e3.getMessage());
                    callback.onFail(reqId,3,ResCodeDef.AuthSdkErrorCode.CLIENT_ERROR,e3.getMessage());
                }
            }
        });

    }

}
