/*
 * Implements the login client as one shared instance. init loads the native libraries and sets up
 * AuthInfo, the shared report fields, a main-thread Handler, a connectivity receiver and a
 * RiskManager, and the instance methods rely on that state. Most request methods first check their
 * inputs and, on a bad one, call back synchronously with EREQUEST. Otherwise they build a protobuf
 * request around the AuthInfo header, wrap it in an InvokePayload that carries the region set, and
 * hand it to YYServiceCore.rpcCall. The RPC callbacks parse the response, save credentials in
 * AuthInfo when a login succeeds, and report timing and outcome through HiidoReport. Static state
 * such as sSessionData, isSdkAccomplish and the retry lists is shared by every call, so session
 * data returned by one SMS or password step goes out with the next.
 */
package com.yy.platform.loginlite;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.baseservice.ErrorDescriptions;
import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.YYServiceCore;
import com.yy.platform.baseservice.rpc.InvokeRequest;
import com.yy.platform.loginlite.report.LoginEventReporter;
import com.yy.platform.loginlite.proto.BindMobileReq;
import com.yy.platform.loginlite.proto.BindMobileRsp;
import com.yy.platform.loginlite.proto.ClientRegisterErr;
import com.yy.platform.loginlite.proto.CreditLoginReq;
import com.yy.platform.loginlite.proto.CreditLoginRsp;
import com.yy.platform.loginlite.proto.Errcode;
import com.yy.platform.loginlite.proto.ProtoHeader;
import com.yy.platform.loginlite.proto.PwdLoginReq;
import com.yy.platform.loginlite.proto.PwdLoginRsp;
import com.yy.platform.loginlite.proto.QrCancelReq;
import com.yy.platform.loginlite.proto.QrCancelRsp;
import com.yy.platform.loginlite.proto.QrConfirmReq;
import com.yy.platform.loginlite.proto.QrConfirmRsp;
import com.yy.platform.loginlite.proto.QrScanReq;
import com.yy.platform.loginlite.proto.QrScanRsp;
import com.yy.platform.loginlite.proto.SendSmsReq;
import com.yy.platform.loginlite.proto.SendSmsRsp;
import com.yy.platform.loginlite.proto.SmsLoginReq;
import com.yy.platform.loginlite.proto.SmsLoginRsp;
import com.yy.platform.loginlite.proto.SmsModifyPwdReq;
import com.yy.platform.loginlite.proto.SmsModifyPwdRsp;
import com.yy.platform.loginlite.proto.SmsRegisterReq;
import com.yy.platform.loginlite.proto.SmsRegisterRsp;
import com.yy.platform.loginlite.proto.ThirdloginReq;
import com.yy.platform.loginlite.proto.ThirdloginRsp;
import com.yy.platform.loginlite.utils.CodeUtils;
import com.yy.platform.loginlite.utils.IpUtils;
import com.yy.platform.loginlite.utils.LocaleUtils;
import com.yy.platform.loginlite.utils.NetworkUtil;
import com.yy.platform.loginlite.utils.ThirdInfoUtils;
import com.yy.platform.loginlite.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every instance method relies on fields that init fills; callers get the object only through init
 * or getInstance. Error callbacks take a type first: 0 for SDK transport errors, 1 for service
 * errors, 3 for local rejection or parse failure, 4 for a refused login or SMS request, and 5 for
 * a refused register or bind.
 */
public class AuthCore implements IAuthCore {
    /**
     * Tag for the LoginLog start, success, fail and separator lines. It is public and not final,
     * so a change affects every request started afterwards; each request copies it into a local
     * tag when it starts.
     */
    public static String TAG = "authsdk";
    /**
     * Returned to the caller, and passed to the callback as reqId, when a request is rejected
     * before any RPC is made.
     */
    private static final int EREQUEST = -1;
    /**
     * Error code for local failures: rejected input and responses that fail to parse. Every use in
     * this class pairs it with callback type 3.
     */
    private static final int CERROR = -10;
    /**
     * Used in place of CERROR when thirdLogin or thirdLoginWithBindPhone rejects an empty channel;
     * bindThirdToken uses CERROR for the same check.
     */
    private static final int TERROR = -10000;
    /**
     * Passed to CodeUtils.parseCode together with a third-party rescode string; the int it returns
     * becomes the error code handed to callbacks and reports.
     */
    private static final int parseIntErrorCode= 99;
    /**
     * Volatile, so the unsynchronized first check in init sees a fully published reference
     * (double-checked locking).
     */
    private static volatile AuthCore sInstance = null;
    /**
     * Sent with getSms, smsLogin and passwordLogin requests. It is replaced by the session data of
     * every parsed getSms response and of every non-success smsLogin or passwordLogin response, so
     * the next step sends back what the server last returned. One value is shared by all callers.
     */
    private static String sSessionData = "";
    /**
     * Created by init around the ILog given there. LogWrapper.i is static and writes through the
     * static logger inside LogWrapper, not through this reference.
     */
    public static LogWrapper sLog;
    /**
     * Made in init on the main Looper of the context. creditLogin posts its no-credit failure
     * through it, so that callback runs on the main thread after creditLogin has returned.
     */
    private static Handler sMainHandler;
    /**
     * Twelve copies of 5000 (5 * 1000), put into the Bundle under retrystrategy by third-party
     * login, third-party bind, credit login and password login. One list object goes into every
     * such Bundle, so changing its contents changes every later request that uses it.
     */
    private static ArrayList<Integer> sBRetryStrategy5s = new ArrayList(Collections.nCopies(12, new Integer(5 * 1000)));
    /**
     * Five copies of 10000 (10 * 1000), used in the same way by getSms, smsLogin, smsRegister and
     * smsModifyPwd.
     */
    private static ArrayList<Integer> sBRetryStrategy10s = new ArrayList(Collections.nCopies(5, new Integer(10 * 1000)));

    /**
     * When true, a NEXT_VER or VCODE_ERR response is handled inside the SDK through
     * LoginVerifyHelper or LoginActivityLauncher; when false it goes back to the caller through
     * onNext. It is set from AuthConfig in init and setAuthConfig, or directly by
     * isSdkAccomplish(boolean). Several helper RPC classes receive its value when they are
     * constructed.
     */
    private static boolean isSdkAccomplish = true;
    /**
     * Set once from AuthConfig in init and read only by the deprecated thirdLogin overload, which
     * uses it as the isBindPhone flag.
     */
    private static boolean isVerifyViewEnable = false;
    /**
     * Connectivity receiver that init creates and registers on the application context, kept in a
     * protected static field.
     */
    protected static NetworkReceiver sNetWorkReceiver = null;
    /**
     * The Application when init received an Activity or a Service, otherwise the context passed
     * in. It is used for IP checks, helper launches and the delegate RPC classes.
     */
    private Context appContext;
    /**
     * Created at the end of init and returned by getRisk.
     */
    private RiskManager mRiskManager = null;
    /**
     * Extra key-value pairs merged into the ext_info JSON of third-party login. It comes from
     * init's expand map, is replaced by setExtMap, and may be null, in which case nothing is
     * merged.
     */
    private Map<String, String> map;



    /**
     * Forwards log lines to the ILog given to init.
     */
    public static class LogWrapper {
        private static ILog sLog;

        /**
         * Stores the logger in the static field, so the wrapper created last decides where every
         * i() call goes.
         */
        LogWrapper(ILog log) {
            sLog = log;
        }

        /**
         * Synchronized on the LogWrapper class, so lines reach the logger one at a time; the
         * message is dropped when no logger was given.
         */
        public static synchronized void i(String tag, String msg) {
            if (sLog != null) {
                sLog.i(tag, msg);
            }
        }
    }

    /**
     * Always returns true, so in init an empty antiBizName is only logged and the
     * IllegalArgumentException branch is not taken.
     */
    private static boolean isRelease() {
        return true;
    }

    /**
     * Private; the only instance is created inside init.
     */
    private AuthCore() {
    }

    /**
     * Same as the full init with no expand map, so third-party ext_info gets only app_ver besides
     * what the caller supplies.
     */
    public static IAuthCore init (Context appCxt, String appId, String appSecret, String antiBizName,AuthConfig config, ILog log) {
        return init(appCxt, appId, appSecret, antiBizName,config, log,null);
    }

    /**
     * Creates the instance on the first call and returns it on every later call, ignoring the new
     * arguments. config must be non-null, because its getters are called without a check. appCxt
     * is used for library loading, the main Looper and the receiver registration.
     */
    public static IAuthCore init (Context appCxt, String appId, String appSecret, String antiBizName,AuthConfig config, ILog log,Map<String, String> expand) {
        if (sInstance == null) {
            synchronized (AuthCore.class) {
                // Checked again under the class lock, so two threads that both pass the first
                // check still create only one instance.
                if (sInstance == null) {
                    //antiBizName不能为空，非正式环境则抛出异常
                    if (antiBizName == null || antiBizName.trim().length() == 0) {
                        if(!isRelease()){
                            throw new IllegalArgumentException("antiBizName is empty or null");
                        }else   //正式环境仅仅log
                        {
                            LoginLog.i("antiBizName is empty or null");
                        }
                    }
                    // These are static fields shared by every CReportResponse. They are filled
                    // once here, before any request can send a report.
                    HiidoReport.CReportResponse.mAppId = appId;
                    HiidoReport.CReportResponse.mSys = 2;
                    // For example, manufacturer X and model Y give X_Y.
                    HiidoReport.CReportResponse.mDevice = Build.MANUFACTURER + "_" + Build.MODEL;
                    // No separator is added: release 12 gives Android12.
                    HiidoReport.CReportResponse.mOS = "Android" + Build.VERSION.RELEASE;

                    // The native libraries are loaded before AuthInfo is initialised and before
                    // anything can call a native method such as getOtp. The shared runtime and
                    // crypto libraries come ahead of the libraries listed after them.
                    LocalLoadLibraryUtils.loadLibrary(appCxt, "c++_shared");
                    LocalLoadLibraryUtils.loadLibrary(appCxt, "crypto.1.1");
                    LocalLoadLibraryUtils.loadLibrary(appCxt, "ssl.1.1");
                    LocalLoadLibraryUtils.loadLibrary(appCxt, "yyauthlite");
                    LocalLoadLibraryUtils.loadLibrary(appCxt, "DeviceIdentifier");
                    sLog = new LogWrapper(log);
                    // Both flags are read from config only here. setAuthConfig can later change
                    // isSdkAccomplish but not isVerifyViewEnable.
                    isSdkAccomplish = config.isSdkAccomplish();
                    isVerifyViewEnable = config.isVerifyViewEnable();
                    //初始化Info
                    AuthInfo.init(appCxt, appId, appSecret, antiBizName,config.isOverseas(),config.isEnableRisk(),expand);
                    // Bound to the main Looper of appCxt whatever thread init runs on, so posted
                    // Runnables run on the main thread.
                    sMainHandler = new Handler(appCxt.getMainLooper());

                    sInstance = new AuthCore();
                    sInstance.map = expand;
                    // An Activity or Service is replaced by its Application, so the stored context
                    // and the receiver registration are tied to the application, not to one
                    // component.
                    if (appCxt instanceof Activity) {
                        sInstance.appContext = ((Activity) appCxt).getApplication();
                    } else if (appCxt instanceof Service) {
                        sInstance.appContext = ((Service) appCxt).getApplication();
                    } else {
                        sInstance.appContext = appCxt;
                    }
                    //初始化网络状态监控
                    sNetWorkReceiver = new NetworkReceiver(sInstance.appContext);
                    sNetWorkReceiver.getNetWorkType();

                    // The receiver listens for the CONNECTIVITY_CHANGE action and is registered on
                    // the application context chosen above.
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    sInstance.appContext.registerReceiver(sNetWorkReceiver, filter); //注册

                    // Built last, with the new instance and the original appCxt rather than the
                    // application context stored above.
                    sInstance.mRiskManager = new RiskManager(sInstance, appCxt, appId);
                }
            }
        }
        // If an exception is thrown before sInstance is assigned, for example while loading a
        // library, the field stays null and a later init call runs the setup again.
        return sInstance;
    }

    /**
     * Returns null until init has created the instance; it shares the class lock that init takes
     * while creating it.
     */
    public static synchronized IAuthCore getInstance() {
        return sInstance;
    }

    // 本地库实现
    protected static native byte[] getOtp(long uid, long timestamp, byte[] appId, byte[] appSecret, byte[] credit, byte[] data, byte[] deviceId);

    /**
     * Current value of the shared session data; responses and setSessionData change it.
     */
    public static String getSessionData() {
        return sSessionData;
    }

    /**
     * Replaces the session data sent by the next getSms, smsLogin or passwordLogin. Null is
     * allowed: those requests send an empty string instead.
     */
    public static void setSessionData(String sessionData) {
        sSessionData = sessionData;
    }

    /**
     * Hands the metrics API to the HiidoReport singleton, which every report2Metric call in this
     * class goes through.
     */
    @Override
    public void setHiidoMetricsApi(ILoginliteListener.ILoginliteHiidoMetricsStatisApi api){
        HiidoReport.getInstance().setHiidoMetricsStatisApi(api);
    }

    /**
     * A null config is ignored. Only the shared isSdkAccomplish flag and AuthInfo's risk switch
     * change; isVerifyViewEnable and the other values read in init stay as they were.
     */
    public void setAuthConfig(AuthConfig config) {
        if(config != null){
            isSdkAccomplish = config.isSdkAccomplish();
            AuthInfo.setEnableRisk(config.isEnableRisk());
        }
    }

    /**
     * Replaces both the map merged into third-party ext_info here and the one AuthInfo holds; only
     * requests built afterwards see the change.
     */
    public void setExtMap(Map<String,String> extMap){
        map = extMap;
        AuthInfo.setExtMap(extMap);
    }

    /**
     * Static and synchronized on the class, and forwards to AuthInfo. Every request below reads
     * the region set back and, when it is non-null, sends it in the payload attributes under
     * AuthInfo.getRegionSetKey().
     */
    public static synchronized void setRegionSet( String regionSet) {
        AuthInfo.setRegionSet(regionSet);
    }

    /**
     * Static, synchronized on the class, and forwards the type to AuthInfo.
     */
    public static synchronized void setABTest(int type) {
        AuthInfo.setABTest(type);
    }

    /**
     * Sets the same static flag that AuthConfig sets, for every request started afterwards. Helper
     * RPC objects that were already built keep the value they were given.
     */
    public void isSdkAccomplish(boolean isAccomplish) {
        isSdkAccomplish = isAccomplish;
    }

    /**
     * 获取当前用户的服务凭证
     */
    @Override
    public byte[] getServiceToken()
    {
        return AuthInfo.getServiceOtp();
    }

    /**
     * 获取指定用户的服务凭证
     * @param uid 需要获取凭证的uid
     */
    @Override
    public byte[] getServiceToken(long uid)
    {
        // Same as the no-argument form, but for the given uid instead of the current user.
        return AuthInfo.getServiceOtp(uid);
    }

    /**
     * 根据传入的data生成otp，用于跨业务访问云服务
     * @param uid 需要获取OTP的uid
     * @param data 原文的数据
     */
    @Override
    public byte[] getAcrossBusinessAcessOtpToken(long uid,String data)
    {
        return AuthInfo.getOtp(uid, data);
    }

    /**
     * 根据传入的data生成otp，用于跨业务访问云服务
     */
    @Override
    public byte[] getAcrossBusinessAcessOtpToken(String data) {
        return AuthInfo.getOtp(data);
    }

    /**
     * 生成当前用户本业务访问云服务的otp
     */
    @Override
    public byte[] getBusinessOtpToken()
    {
        // Current-user OTP computed by AuthInfo over empty data.
        return AuthInfo.getOtp("");
    }

    /**
     * 生成指定用户本业务访问云服务的otp
     * @param uid 登录用户的uid
     */
    @Override
    public byte[] getBusinessOtpToken(long uid)
    {
        // OTP for the given uid computed by AuthInfo over empty data.
        return AuthInfo.getOtp(uid,"");
    }

    /**
     * 根据传入的data生成指定用户的otp
     * @param uid 登录用户的uid
     * @param data 原文的数据
     */
    @Override
    public byte[] getOtp(long uid,String data) {
        return AuthInfo.getOtp(uid, data);
    }

    @Override
    public byte[] getOtp(String data) {
        return AuthInfo.getOtp( data);
    }

    /**
     * Shared body of the thirdLogin overloads and thirdLoginWithBindPhone. It merges app_ver and
     * the instance map into extInfo, then sends Thirdlogin to
     * UdbApp.ThirdloginServer.ThirdloginObj with sBRetryStrategy5s. On rescode "0" it unpacks the
     * JSON data into a ThirdInfo and saves the credit. Any other rescode either opens the bind
     * activity (isBindPhone) or fails with type 4. Returns whatever rpcCall returns.
     */
    private  int innerThirdLogin(String channel,
                                 final String token,
                                 final int tokenType,
                                 final String openid,
                                 final String authUrl,
                                 String extInfo,
                                 final boolean isBindPhone,
                                 final String lang,
                                 final IThirdLoginCallback callback) {
        try {
            // For empty or null extInfo, a new JSON object gets app_ver (empty when AuthInfo has
            // none) plus every map entry.
            if (TextUtils.isEmpty(extInfo)) {
                JSONObject childJson = new JSONObject();
                String appVer = AuthInfo.getAppVer();
                childJson.put("app_ver", appVer == null ? "" : appVer);
			    if(map != null && map.size() > 0){
                    for (String key : map.keySet()) {
                        childJson.put(key, map.get(key));
                    }
                }
                extInfo = childJson.toString();
            } else {
                // A non-empty extInfo must be a JSON object; app_ver and the map entries are
                // added, overwriting keys of the same name. Example: extInfo
                // {"bind_mobile":"true"}, app version 1.0 and map {k=v} give an object holding
                // bind_mobile true, app_ver 1.0 and k v.
                JSONObject json = new JSONObject(extInfo);
                String appVer = AuthInfo.getAppVer();
                json.put("app_ver", appVer == null ? "" : appVer);
                if(map != null && map.size() > 0){
                    for (String key : map.keySet()) {
                        json.put(key, map.get(key));
                    }
                }
                extInfo = json.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //封装请求
        ThirdloginReq req = ThirdloginReq.newBuilder()
                .setVersion(1)
                .setAppid(AuthInfo.getHeader().getAppId())
                .setChannel(channel)
                .setToken(token)
                .setTokenType(tokenType)
                .setOpenid(openid)
                .setAuthUrl(authUrl)
                .setDeviceid(AuthInfo.getHeader().getDeviceId())
                .setClientSys(AuthInfo.getHeader().getSys())
                .setExtInfo(extInfo)
                .setRegion(AuthInfo.getHeader().getRegion())
                .build();

        // Copied once, so the start, result and separator lines of this request share one tag even
        // if TAG is reassigned while it runs.
        final String tag = TAG;
        LoginLog.printSep(tag, "thirdLogin");
        LoginLog.start(tag, "thirdLogin", "thirdLogin: channel=" + channel + ",openid=" + openid);
        InvokeRequest.InvokePayload payload = null;
        {
            // The region set goes into the attributes only when AuthInfo has one; otherwise an
            // empty map is sent.
            Map<String, String> attr = new HashMap<String, String>();
            String regionSet = AuthInfo.getRegionSet();
            if( regionSet != null )
            {
                attr.put(AuthInfo.getRegionSetKey(), regionSet);
            }
            // Service UdbApp.ThirdloginServer.ThirdloginObj, function Thirdlogin, the serialized
            // request; the remaining arguments are empty strings or null.
            payload = new InvokeRequest.InvokePayload("",
                    "UdbApp.ThirdloginServer.ThirdloginObj",
                    "Thirdlogin", req.toByteArray(), "", attr,null,null);
        }
        // Every RPC in this class sets neverbind to true. This one adds the shared five-second
        // list.
        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);
        bundle.putIntegerArrayList("retrystrategy", sBRetryStrategy5s);

        // Start time for mRtt: each callback subtracts it from its own end time. For example, a
        // start of 1000 and an end of 1250 give an RTT of 250.
        final long bTime = System.currentTimeMillis();
        // Returns rpcCall's result at once; one of the two callbacks below runs later from the RPC
        // layer.
        return YYServiceCore.getInstance().rpcCall(payload, bundle, null, new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>() {
            @Override
            public void onFail(int reqId, String stack, int svcSdkCode, int svcSrvCode, Exception svcEx) {
                final long rTime = System.currentTimeMillis();
                HiidoReport.CReportResponse cReportResponse = new HiidoReport.CReportResponse();
                cReportResponse.mRtt = rTime - bTime;
                cReportResponse.mEventType = "thirdLogin";
                cReportResponse.mSucceed = 2;
                cReportResponse.mUserInfo = openid;
                // svcEx.getMessage() is called without a null check, so this path needs a non-null
                // svcEx.
                LoginLog.fail(tag, "thirdLogin", "thirdLogin fail,reqId= "
                        + reqId
                        + ",svcSdkCode:" + svcSdkCode
                        + ",svcSrvCode: " + svcSrvCode
                        + ",svcEx:" + svcEx.getMessage());
                // Adds an IPv6 marker line to the log when IpUtils reports an IPv6 address for the
                // device.
                if(IpUtils.getIPAddress(appContext).isIPv6){
                    LoginLog.fail(tag, "thirdLogin", "TYPE_MOBILE,ipv6");
                }

                LoginLog.printSep(tag, "thirdLogin");
                if (svcSdkCode != 1) {
                    cReportResponse.mErrType = 1;
                    cReportResponse.mErrCode = svcSdkCode;
                    cReportResponse.mErrDesc = ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode);
                    callback.onFail(reqId, 0, svcSdkCode, ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode), "");
                } else {
                    cReportResponse.mErrType = 2;
                    cReportResponse.mErrCode = svcSrvCode;
                    cReportResponse.mErrDesc = ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode);
                    callback.onFail(reqId, 1, svcSrvCode, ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode), "");
                }
                cReportResponse.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                cReportResponse.mTraceId = stack;
                HiidoReport.getInstance().report2Hido(cReportResponse);
                HiidoReport.getInstance().report2Metric(cReportResponse);
            }

            @Override
            public void onSuccess(int reqId, String stack, InvokeRequest.InvokeResponse response) {
                try {
                    final long rTime = System.currentTimeMillis();
                    HiidoReport.CReportResponse cReportResponse = new HiidoReport.CReportResponse();
                    cReportResponse.mRtt = rTime - bTime;
                    cReportResponse.mEventType = "thirdLogin";
                    cReportResponse.mUserInfo = openid;
                    // mergeFrom throws InvalidProtocolBufferException on malformed bytes. That
                    // exception, and any other thrown in this block, including one from unpacking
                    // the JSON, from callback.onSuccess or from the bind-activity launch, lands in
                    // the catch below. The catch calls onFail with type 3 and sends no report.
                    final ThirdloginRsp rsp = ThirdloginRsp.newBuilder().mergeFrom(response.mResponseData).build();
                    if (rsp.getRescode().equals("0")) {
                        cReportResponse.mErrCode = 0;
                        cReportResponse.mErrType = 0;
                        cReportResponse.mSucceed = 0;
                        // rsp.getData() must be a JSON object string; ThirdInfoUtils.unPack fills
                        // the ThirdInfo whose uid, credit and timestamp are read next.
                        JSONObject json= new JSONObject(rsp.getData());
                        ThirdInfo info = new ThirdInfo();
                        ThirdInfoUtils.unPack(json, info);
                        // The server timestamp is scaled by 1000 before saving, and the 1000L
                        // literal makes the product a long; for example, mTS 1600 gives 1600000.
                        // Saving happens before the callback is called.
                        AuthInfo.saveAuth(info.mUid, info.mCredit, info.mTS * 1000L);
                        LoginLog.success(tag, "thirdLogin", "thirdLogin success," +
                                        "chanel=" + channel +
                                        ",oid=" + openid +
                                        ",reqId=" + reqId +
                                        ",thirdAuthSrvCode:" + rsp.getRescode() +
                                        ",thirdAuthSrvDesc:" + rsp.getMessage());
                        LoginLog.printSep(tag, "thirdLogin");
                        callback.onSuccess(reqId, info);
                        // checkAntiCode runs only after onSuccess has returned.
                        AntiHelper.checkAntiCode(info.mUid);
                    } else {
                            // A non-zero rescode is turned into an int by CodeUtils.parseCode and
                            // reported as a server result (report type 5, mSucceed 2).
                            int resCode = CodeUtils.parseCode(rsp.getRescode(), parseIntErrorCode);
                            cReportResponse.mErrType = 5;
                            cReportResponse.mErrCode = resCode;
                            cReportResponse.mSucceed = 2;
                            cReportResponse.mErrDesc = rsp.getMessage();
                            LoginLog.fail(tag, "thirdLogin", "thirdLogin fail," +
                                    "chanel=" + channel +
                                    ",openid=" + openid +
                                    ",reqId=" + reqId +
                                    ",thirdAuthSrvCode:" + rsp.getRescode() +
                                    ",thirdAuthSrvDesc:" + rsp.getMessage());
                            LoginLog.printSep(tag, "thirdLogin");
                            // With isBindPhone, the response and the callback are handed to
                            // LoginActivityLauncher instead of onFail being called here.
                            if(isBindPhone) {
                                LoginActivityLauncher.toThirdLoginBindActivity(sInstance, appContext, reqId, lang, channel, rsp,callback);
                            } else {
                                // Without bind phone, the failure carries type 4, the parsed code,
                                // the server message and the response stoken.
                                callback.onFail(reqId, 4, resCode, rsp.getMessage(), rsp.getStoken());
                            }
                    }
                    // The report is completed and sent for both the success and the
                    // rescode-failure branch; the trace id is the stack string the RPC layer
                    // supplied.
                    cReportResponse.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    cReportResponse.mTraceId = stack;
                    HiidoReport.getInstance().report2Hido(cReportResponse);
                    HiidoReport.getInstance().report2Metric(cReportResponse);
                } catch (Exception e) {
                    LoginLog.fail(tag, "thirdLogin",
                            "thirdLogin fail," +
                                    "chanel=" + channel +
                                    ",oid=" + openid +
                                    ",reqId=" + reqId +
                                    ",exceptionDesc:" + e.getMessage());
                    LoginLog.printSep(tag, "thirdLogin");
                    callback.onFail(reqId, 3, CERROR, e.getMessage(), "");
                }
            }
        });
    }

    /**
     * 第三方登录(带上手机号验证)
     * @param channel 第三方渠道名,如wechat
     * @param token 第三方token
     * @param tokenType 第三方token类型
     * @param openId 第三方账号id
     * @param authUrl
     * @param lang
     * @return
     */
    @Override
    public int thirdLoginWithBindPhone(String channel, String token, int tokenType, String openId, String authUrl, String lang, IThirdLoginCallback callback){
        // Rejects an empty channel synchronously with TERROR. Otherwise it runs innerThirdLogin
        // with extInfo fixed to bind_mobile true and isBindPhone true, so a non-zero rescode leads
        // to the bind activity with the given lang.
        if (TextUtils.isEmpty(channel)) {
            LoginLog.i("thirdLoginWithBindPhone channel is null or empty");
            callback.onFail(EREQUEST, 3, TERROR, "channel is empty", "");
            return EREQUEST;
        }

        return innerThirdLogin(channel, token, tokenType, openId, authUrl,"{\"bind_mobile\":\"true\"}", true, lang, callback);
    }

    /**
     * 绑定第三方账号
     * @param channel 第三方渠道名,如wechat
     * @param token 第三方token
     * @param tokenType 第三方token类型
     * @param openid 第三方账号id
     * @param uid 用户uid
     * @param optToken
     * @param authUrl
     * @param extInfo
     * @param callback 回调监听
     * @return Service的操作结果
     */
    @Override
    public int bindThirdToken(String channel, String token, int tokenType, String openid, String uid, String optToken, String authUrl, String extInfo, IThirdLoginCallback callback) {
        // Validates the channel, using CERROR where the thirdLogin overloads use TERROR, and
        // passes every argument unchanged to bindThirdTokenFromService.
        if (TextUtils.isEmpty(channel)) {
            LoginLog.i("bindThirdToken channel is null or empty");
            callback.onFail(EREQUEST, 3, CERROR, "channel is empty", "");
            return EREQUEST;
        }
        return bindThirdTokenFromService(channel, token, tokenType, openid, uid, optToken, authUrl, extInfo, callback);
    }

    /**
     * Sends BindThirdUserByUid to the third-login service with uid and optToken added to the
     * request. Unlike innerThirdLogin, it does not check the channel, merges nothing into extInfo
     * and saves no credential. Reports use the event name bindThirdUserByUid and the openid.
     */
    public int bindThirdTokenFromService(String channel, final String token, int tokenType, String openid, String uid, String optToken, String authUrl, String extInfo, IThirdLoginCallback callback) {
        LoginLog.i("bind third token from service,uid=" + uid);
        //封装请求
        ThirdloginReq req = ThirdloginReq.newBuilder()
                .setVersion(1)
                .setAppid(AuthInfo.getHeader().getAppId())
                .setChannel(channel)
                .setToken(token)
                .setTokenType(tokenType)
                .setOpenid(openid)
                .setUid(uid)
                .setOptToken(optToken)
                .setAuthUrl(authUrl)
                .setDeviceid(AuthInfo.getHeader().getDeviceId())
                .setClientSys(AuthInfo.getHeader().getSys())
                .setExtInfo(extInfo)
                .setRegion(AuthInfo.getHeader().getRegion())
                .build();

        InvokeRequest.InvokePayload payload = null;
        {
            Map<String, String> attr = new HashMap<String, String>();
            String regionSet = AuthInfo.getRegionSet();
            if( regionSet != null )
            {
                attr.put(AuthInfo.getRegionSetKey(), regionSet);
            }
            payload = new InvokeRequest.InvokePayload("",
                    "UdbApp.ThirdloginServer.ThirdloginObj",
                    "BindThirdUserByUid", req.toByteArray(), "", attr,null,null);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);
        bundle.putIntegerArrayList("retrystrategy", sBRetryStrategy5s);

        final long bTime = System.currentTimeMillis();
        return YYServiceCore.getInstance().rpcCall(payload, bundle, null, new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>() {
            @Override
            public void onFail(int reqId, String stack, int svcSdkCode, int svcSrvCode, Exception svcEx) {
                final long rTime = System.currentTimeMillis();
                HiidoReport.CReportResponse cReportResponse = new HiidoReport.CReportResponse();
                cReportResponse.mRtt = rTime - bTime;
                cReportResponse.mEventType = "bindThirdUserByUid";
                cReportResponse.mSucceed = 2;
                cReportResponse.mUserInfo = openid;
                LoginLog.i("bind third token for service fail,reqId= " + reqId
                        + ",svcSdkCode:" + svcSdkCode
                        + ",svcSrvCode: " + svcSrvCode
                        + ",svcEx:" + svcEx.getMessage());
                if (svcSdkCode != 1) {
                    cReportResponse.mErrType = 1;
                    cReportResponse.mErrCode = svcSdkCode;
                    cReportResponse.mErrDesc = ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode);
                    callback.onFail(reqId, 0, svcSdkCode, ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode), "");
                } else {
                    cReportResponse.mErrType = 2;
                    cReportResponse.mErrCode = svcSrvCode;
                    cReportResponse.mErrDesc = ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode);
                    callback.onFail(reqId, 1, svcSrvCode, ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode), "");
                }
                cReportResponse.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                cReportResponse.mTraceId = stack;
                HiidoReport.getInstance().report2Hido(cReportResponse);
                HiidoReport.getInstance().report2Metric(cReportResponse);
            }

            @Override
            public void onSuccess(int reqId, String stack, InvokeRequest.InvokeResponse response) {
                try {
                    final long rTime = System.currentTimeMillis();
                    HiidoReport.CReportResponse cReportResponse = new HiidoReport.CReportResponse();
                    cReportResponse.mRtt = rTime - bTime;
                    cReportResponse.mEventType = "bindThirdUserByUid";
                    cReportResponse.mUserInfo = openid;
                    ThirdloginRsp rsp = ThirdloginRsp.newBuilder().mergeFrom(response.mResponseData).build();
                    // On rescode "0", the response data is not read: the callback receives a newly
                    // constructed ThirdInfo.
                    if (rsp.getRescode().equals("0")) {
                        cReportResponse.mErrCode = 0;
                        cReportResponse.mErrType = 0;
                        cReportResponse.mSucceed = 0;
                        ThirdInfo info = new ThirdInfo();
                        callback.onSuccess(reqId, info);
                        AntiHelper.checkAntiCode(info.mUid);
                    } else {
                        // A failure code is parsed the same way as in innerThirdLogin and passed
                        // on with type 4 and the response stoken.
                        int resCode = CodeUtils.parseCode(rsp.getRescode(), parseIntErrorCode);
                        cReportResponse.mErrType = 5;
                        cReportResponse.mErrCode = resCode;
                        cReportResponse.mSucceed = 2;
                        cReportResponse.mErrDesc = rsp.getMessage();
                        LoginLog.i("bind third token fail," +
                                "chanel=" + channel +
                                ",oid=" + openid +
                                ",reqId=" + reqId +
                                ",thidAuthSrvCode:" + rsp.getRescode() +
                                ", thirdAuthSrvDesc:" + rsp.getMessage());
                        callback.onFail(reqId, 4, resCode, rsp.getMessage(), rsp.getStoken());
                    }
                    cReportResponse.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    cReportResponse.mTraceId = stack;
                    HiidoReport.getInstance().report2Hido(cReportResponse);
                    HiidoReport.getInstance().report2Metric(cReportResponse);
                } catch (InvalidProtocolBufferException | NumberFormatException e) {
                    LoginLog.i("bind third token call fail," +
                            "chanel=" + channel +
                            ",oid=" + openid +
                            ",reqId=" + reqId +
                            ",exceptionDesc:" + e.getMessage());
                    callback.onFail(reqId, 3, CERROR, e.getMessage(), "");
                }
            }
        });
    }

    /**
     * 获取手机号验证码
     * @param phoNo 手机号码
     * @param smsType 短信类别
     * @param codelength 验证码长度
     * @param dynCode 动态验证码
     * @param listener 回调监听
     * @return 返回结果
     */
    @Override
    public int getSms(String phoNo, String smsType, String codelength, String dynCode, IGetCodeCallback listener) {
        // An empty phone fails synchronously with type 3 and CERROR, and no event is reported.
        if (TextUtils.isEmpty(phoNo)) {
            LoginLog.i("getSms phone is null or empty");
            listener.onFail(EREQUEST, 3, CERROR, "phone is null or empty");
            return EREQUEST;
        }

        // Reported only after validation passes. The request below falls back to smsType "0",
        // codelength "6", an empty dynCode and empty session data when those inputs are missing.
        LoginEventReporter.report("getSms",phoNo);

        //封装请求
        SendSmsReq req = SendSmsReq.newBuilder()
                .setUser(phoNo)
                .setSmsType(((smsType != null && !smsType.isEmpty()) ? smsType : "0"))
                .setPrheader(AuthInfo.getHeader())
                .setCodelength((codelength != null && codelength.length() != 0 ? codelength : "6"))
                .setDynCode(dynCode == null ? "" : dynCode)
                .setSessiondata(sSessionData != null ? sSessionData : "").build();

        final String tag = TAG;
        LoginLog.printSep(tag, "getSms");
        // Logs the whole request through toString, which includes the phone and the session data.
        LoginLog.start(tag, "getSms", "getSms: " + req.toString());
        InvokeRequest.InvokePayload payload = null;
        {
            Map<String, String> attr = new HashMap<String, String>();
            String regionSet = AuthInfo.getRegionSet();
            if( regionSet != null )
            {
                attr.put(AuthInfo.getRegionSetKey(), regionSet);
            }
            // Sent as LoginSendSms to UdbApp.LoginServer.LoginObj with the ten-second list.
            payload = new InvokeRequest.InvokePayload("",
                    "UdbApp.LoginServer.LoginObj",
                    "LoginSendSms", req.toByteArray(), "", attr,null,null);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);
        bundle.putIntegerArrayList("retrystrategy", sBRetryStrategy10s);

        final long bTime = System.currentTimeMillis();
        return YYServiceCore.getInstance().rpcCall(payload, bundle, null, new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>() {
            @Override
            public void onFail(int reqId, String stack, int svcSdkCode, int svcSrvCode, Exception svcEx) {
                final long rTime = System.currentTimeMillis();
                HiidoReport.CReportResponse cReportResponse = new HiidoReport.CReportResponse();
                cReportResponse.mRtt = rTime - bTime;
                cReportResponse.mEventType = "SendSmsReq";
                cReportResponse.mSucceed = 2;
                cReportResponse.mUserInfo = phoNo;
                LoginLog.fail(tag, "getSms", "getSms fail,phoNo=" + phoNo + ",reqId=" + reqId
                        + ",svcSdkCode:" + svcSdkCode + ",svcSrvCode: " + svcSrvCode + ",svcEx:" + svcEx.getMessage());
                if(IpUtils.getIPAddress(appContext).isIPv6){
                    LoginLog.fail(tag, "getSms", "TYPE_MOBILE,ipv6");
                }

                LoginLog.printSep(tag, "getSms");
                if (svcSdkCode != 1) {
                    cReportResponse.mErrType = 1;
                    cReportResponse.mErrCode = svcSdkCode;
                    cReportResponse.mErrDesc = ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode);
                    listener.onFail(reqId, 0, svcSdkCode, ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode));
                } else {
                    cReportResponse.mErrType = 2;
                    cReportResponse.mErrCode = svcSrvCode;
                    cReportResponse.mErrDesc = ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode);
                    listener.onFail(reqId, 1, svcSrvCode, ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode));
                }
                cReportResponse.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                cReportResponse.mTraceId = stack;
                HiidoReport.getInstance().report2Hido(cReportResponse);
                HiidoReport.getInstance().report2Metric(cReportResponse);
            }

            @Override
            public void onSuccess(int reqId, String stack, InvokeRequest.InvokeResponse response) {
                try {
                    final long rTime = System.currentTimeMillis();
                    HiidoReport.CReportResponse cReportResponse = new HiidoReport.CReportResponse();
                    cReportResponse.mRtt = rTime - bTime;
                    cReportResponse.mEventType = "SendSmsReq";
                    cReportResponse.mUserInfo = phoNo;
                    SendSmsRsp rsp = SendSmsRsp.newBuilder().mergeFrom(response.mResponseData).build();
                    if (rsp.getErrcode() == Errcode.SUCCESS) {
                        sSessionData = rsp.getSessiondata();
                        cReportResponse.mErrCode = 0;
                        cReportResponse.mErrType = 0;
                        cReportResponse.mSucceed = 0;
                        LoginLog.success(tag, "getSms",
                                "getSms success," +
                                        "phoNo=" + phoNo
                                        + ",reqId=" + reqId
                                        + ",authSrvCode:" + rsp.getErrcode()
                                        + ", authSrvDesc:" + rsp.getDescription());
                        LoginLog.printSep(tag, "getSms");
                        listener.onSuccess(reqId);
                    } else if (rsp.getErrcode() == Errcode.NEXT_VER) {
                        //回调二次验证的数据
                        cReportResponse.mErrCode = 0;
                        // NEXT_VER is reported like SUCCESS (code 0, type 0, mSucceed 0), while
                        // the caller is routed to a second verification.
                        cReportResponse.mErrType = 0;
                        cReportResponse.mSucceed = 0;
                        // NextVerify gets only the dyn_ver data from the response.
                        NextVerify nextVerify = new NextVerify();
                        nextVerify.mDynVer = rsp.getDynVer();

                        sSessionData = rsp.getSessiondata();
                        LoginLog.fail(tag, "getSms",
                                "getSms fail," +
                                        "phoNo=" + phoNo
                                        + ",reqId=" + reqId
                                        + ",authSrvCode:" + rsp.getErrcode()
                                        + ", authSrvDesc:" + rsp.getDescription());
                        LoginLog.printSep(tag, "getSms");
                        // With isSdkAccomplish, LoginVerifyHelper receives the original phone,
                        // smsType, codelength and the listener. Without it, the listener gets
                        // onNext with the raw code value and the NextVerify.
                        if( isSdkAccomplish ) {
                            LoginVerifyHelper.getSms(sInstance, appContext, reqId, nextVerify, rsp, phoNo, smsType, codelength, listener);
                        } else {
                            listener.onNext(reqId, rsp.getErrcodeValue(), rsp.getDescription(), nextVerify);
                        }
                    } else if (rsp.getErrcode() == Errcode.VCODE_ERR) {
                        //回调二次验证的数据
                        cReportResponse.mErrCode = rsp.getErrcodeValue();
                        // VCODE_ERR is reported as a failure (type 5, mSucceed 2) but takes the
                        // same verification route as NEXT_VER.
                        cReportResponse.mErrType = 5;
                        cReportResponse.mSucceed = 2;
                        NextVerify nextVerify = new NextVerify();
                        nextVerify.mDynVer = rsp.getDynVer();

                        sSessionData = rsp.getSessiondata();
                        LoginLog.fail(tag, "getSms",
                                "getSms fail," +
                                        "phoNo=" + phoNo
                                        + ",reqId=" + reqId
                                        + ",authSrvCode:" + rsp.getErrcode()
                                        + ", authSrvDesc:" + rsp.getDescription());
                        LoginLog.printSep(tag, "getSms");
                        if( isSdkAccomplish ) {
                            LoginVerifyHelper.getSms(sInstance, appContext, reqId, nextVerify, rsp, phoNo, smsType, codelength, listener);
                        } else {
                            listener.onNext(reqId, rsp.getErrcodeValue(), rsp.getDescription(), nextVerify);
                        }
                    } else {
                        sSessionData = rsp.getSessiondata();
                        // Any other code fails with type 4 and the server's code value and
                        // description.
                        cReportResponse.mErrType = 5;
                        cReportResponse.mErrCode = rsp.getErrcodeValue();
                        cReportResponse.mSucceed = 2;
                        cReportResponse.mErrDesc = rsp.getDescription();
                        LoginLog.fail(tag, "getSms",
                                "getSms fail," +
                                        "phoNo=" + phoNo
                                        + ",reqId=" + reqId
                                        + ",authSrvCode:" + rsp.getErrcode()
                                        + ", authSrvDesc:" + rsp.getDescription());
                        LoginLog.printSep(tag, "getSms");
                        listener.onFail(reqId, 4, rsp.getErrcodeValue(), rsp.getDescription());
                    }

                    cReportResponse.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    cReportResponse.mTraceId = stack;
                    HiidoReport.getInstance().report2Hido(cReportResponse);
                    HiidoReport.getInstance().report2Metric(cReportResponse);
                } catch (InvalidProtocolBufferException e) {
                    LoginLog.fail(tag, "getSms",
                            "getSms fail," +
                                    "phoNo=" + phoNo +
                                    ",reqId=" + reqId +
                                    ",exceptionDesc:" + e.getMessage());
                    LoginLog.printSep(tag, "getSms");
                    listener.onFail(reqId, 3, CERROR, e.getMessage());
                }
            }
        });
    }

    /**
     * 获取邮箱验证码
     * @param email 邮箱号码
     * @param smsType 验证码类别
     * @param busiType 业务码
     * @param codelength 验证码长度
     * @param dynCode 动态验证码
     * @param listener 回调监听
     * @return 返回结果
     */
    @Override
    public int getEmailVerifyCode(String email, String smsType, int busiType, String codelength, String dynCode, IGetCodeCallback listener) {

        // Validates the email, then leaves the whole request to GetEmailVerifyCodeRPC, which gets
        // the current isSdkAccomplish value when it is built. Unlike getSms, no LoginEventReporter
        // event is sent.
        if (TextUtils.isEmpty(email)) {
            LoginLog.i("getEmailVerifyCode email is null or empty");
            listener.onFail(EREQUEST, 3, CERROR, "email is empty");
            return EREQUEST;
        }

       return new GetEmailVerifyCodeRPC(appContext,email,smsType,busiType,codelength,dynCode,isSdkAccomplish,listener).run();
    }

    /**
     * 校验邮箱验证码
     * @param email 邮箱号码
     * @param code 验证码
     * @param busitype
     * @param dynCode 动态验证码
     * @param listener 回调监听
     * @return 返回结果
     */
    @Override
    public int verifyEmailCode(String email, String code, int busitype, String codelength, String dynCode, IBaseCallBack listener) {
        // Only the email is checked; code, busitype, codelength and dynCode go unchanged to
        // VerifyEmailCodeRPC, which is run through execute().
        if (TextUtils.isEmpty(email)) {
            LoginLog.i("verifyEmailCode email is null or empty");
            listener.onFail(EREQUEST, 3, CERROR, "email is empty");
            return EREQUEST;
        }
        
        return new VerifyEmailCodeRPC(email, code, busitype, codelength, dynCode,listener).execute();
    }

    /**
     * 获取验证码
     * @param phoNo 手机号
     * @param smsType 验证码类型
     * @param codelength 验证码长度
     * @param busitype 业务码
     * @param dynCode
     * @param listener 回调监听
     * @return
     */
    @Override
    public int getSmsWithBusiType(String phoNo, String smsType, String codelength, int busitype, String dynCode, String extension,IGetCodeCallback listener) {
        // Validates the phone and reports the event, then delegates to GetSmsWithBusiTypeRPC with
        // the extension string and the current isSdkAccomplish value.
        if (TextUtils.isEmpty(phoNo)) {
            LoginLog.i("getSmsWithBusiType phone is null or empty");
            listener.onFail(EREQUEST, 3, CERROR, "phone is empty");
            return EREQUEST;
        }

        LoginEventReporter.report("getSmsWithBusiType",phoNo);
        return new GetSmsWithBusiTypeRPC(appContext,phoNo,smsType,codelength,busitype,dynCode,extension,isSdkAccomplish,listener).run();
    }

    /**
     * 登录
     * @param phoNo 手机号
     * @param smsPwdIdentData 验证码
     * @param dynCode 二次验证码
     * @param listener 回调监听
     * @return Service的操作结果
     */
    @Override
    public int smsLogin(String phoNo, String smsPwdIdentData, String dynCode, ISmsLoginCallback listener) {
        // Phone and SMS code must both be non-empty; each empty one fails synchronously with its
        // own message before any event is reported.
        if (TextUtils.isEmpty(phoNo)) {
            LoginLog.i("smsLogin phone is null or empty");
            listener.onFail(EREQUEST, 3, CERROR, "phone is empty");
            return EREQUEST;
        }

        if (TextUtils.isEmpty(smsPwdIdentData)) {
            LoginLog.i("smsLogin smsCode is null or empty");
            listener.onFail(EREQUEST, 3, CERROR, "smsCode is empty");
            return EREQUEST;
        }

        // The request sends the shared session data, so a value stored by an earlier getSms
        // response goes along with this login.
        LoginEventReporter.report("smsLogin",phoNo);
        //封装请求
        SmsLoginReq req = null;
        req = SmsLoginReq.newBuilder()
                .setUser(phoNo)
                .setSmscode(smsPwdIdentData)
                .setPrheader(AuthInfo.getHeader())
                .setDynCode(dynCode == null ? "" : dynCode)
                .setSessiondata(sSessionData != null ? sSessionData : "").build();
        final String tag = TAG;
        LoginLog.printSep(tag, "smsLogin");
        LoginLog.start(tag, "smsLogin", "smsLogin phone: " + phoNo);
        if (!TextUtils.isEmpty(dynCode)) {
            LoginLog.i("smsLogin\u4e8c\u6b21\u9a8c\u8bc1\u6210\u529f");
        }
        if (TextUtils.isEmpty(smsPwdIdentData)) {
            LoginLog.i("smsLogin" + "lack of sms code");
        }

        InvokeRequest.InvokePayload payload = null;
        {
            Map<String, String> attr = new HashMap<String, String>();
            String regionSet = AuthInfo.getRegionSet();
            if( regionSet != null )
            {
                attr.put(AuthInfo.getRegionSetKey(), regionSet);
            }
            // Sent as LoginBySms to UdbApp.LoginServer.LoginObj with the ten-second list.
            payload = new InvokeRequest.InvokePayload("",
                    "UdbApp.LoginServer.LoginObj",
                    "LoginBySms", req.toByteArray(), "", attr,null,null);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);
        bundle.putIntegerArrayList("retrystrategy", sBRetryStrategy10s);

        final long bTime = System.currentTimeMillis();
        return YYServiceCore.getInstance().rpcCall(payload, bundle, null,new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>(){
            @Override
            public void onFail(int reqId, String stack, int svcSdkCode, int svcSrvCode, Exception svcEx) {
                final long rTime = System.currentTimeMillis();
                HiidoReport.CReportResponse cReportResponse = new HiidoReport.CReportResponse();
                cReportResponse.mRtt = rTime - bTime;
                cReportResponse.mEventType = "smsLogin";
                cReportResponse.mSucceed = 2;
                cReportResponse.mUserInfo = phoNo;
                LoginLog.fail(tag, "smsLogin", "smsLogin fail,phoNo=" + phoNo + ",reqId=" + reqId
                        + ",svcSdkCode:" + svcSdkCode + ",svcSrvCode: " + svcSrvCode + ",svcEx:" + svcEx.getMessage());
                if(IpUtils.getIPAddress(appContext).isIPv6){
                    LoginLog.fail(tag, "smsLogin", "TYPE_MOBILE,ipv6");
                }

                LoginLog.printSep(tag, "smsLogin");
                if (svcSdkCode != 1) {
                    cReportResponse.mErrType = 1;
                    cReportResponse.mErrCode = svcSdkCode;
                    cReportResponse.mErrDesc = ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode);
                    listener.onFail(reqId, 0, svcSdkCode, ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode));
                } else {
                    cReportResponse.mErrType = 2;
                    cReportResponse.mErrCode = svcSrvCode;
                    cReportResponse.mErrDesc = ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode);
                    listener.onFail(reqId, 1, svcSrvCode, ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode));
                }
                cReportResponse.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                cReportResponse.mTraceId = stack;
                HiidoReport.getInstance().report2Hido(cReportResponse);
                HiidoReport.getInstance().report2Metric(cReportResponse);
            }

            @Override
            public void onSuccess(int reqId, String stack, InvokeRequest.InvokeResponse response) {
                try {
                    final long rTime = System.currentTimeMillis();
                    HiidoReport.CReportResponse cReportResponse = new HiidoReport.CReportResponse();
                    cReportResponse.mRtt = rTime - bTime;
                    cReportResponse.mEventType = "smsLogin";
                    cReportResponse.mUserInfo = phoNo;
                    SmsLoginRsp rsp = SmsLoginRsp.newBuilder().mergeFrom(response.mResponseData).build();
                    // On SUCCESS, the packed user data fills a YYInfo, and the server time,
                    // new-user flag and URL come from their own response fields. The credential is
                    // saved before onSuccess and checkAntiCode runs after it. sSessionData is left
                    // unchanged on success.
                    if (rsp.getErrcode() == Errcode.SUCCESS) {
                        cReportResponse.mErrCode = 0;
                        cReportResponse.mErrType = 0;
                        cReportResponse.mSucceed = 0;
                        YYInfo yyInfo = new YYInfo();
                        UserInfoUtils.unPack(rsp.getUserData(), yyInfo);
                        yyInfo.mTS = rsp.getServerTime();
                        // Only the value 1 counts as new: isnewuser 1 gives true, 0 or 2 gives
                        // false.
                        yyInfo.mIsNewUser = rsp.getIsnewuser() == 1;
                        yyInfo.mUrl = rsp.getUrl();
                        AuthInfo.saveAuth(yyInfo.mUid, yyInfo.mCredit, yyInfo.mTS * 1000L);
                        LoginLog.success(tag, "smsLogin",
                                "smsLogin success,phoNo=" + phoNo
                                        + ",reqId=" + reqId
                                        + ",authSrvCode:" + rsp.getErrcode()
                                        + ", authSrvDesc:" + rsp.getDescription());
                        LoginLog.printSep(tag, "smsLogin");
                        listener.onSuccess(reqId, yyInfo);

                        AntiHelper.checkAntiCode(yyInfo.mUid);
                    } else if (rsp.getErrcode() == Errcode.NEXT_VER) {
                        //回调二次验证的数据
                        cReportResponse.mErrCode = 0;
                        // NEXT_VER is reported as a success, and sSessionData is updated before
                        // the listener or LoginVerifyHelper sees the response, so a retry sends
                        // the new value.
                        cReportResponse.mErrType = 0;
                        cReportResponse.mSucceed = 0;
                        NextVerify nextVerify = new NextVerify();
                        nextVerify.mDynVer = rsp.getDynVer();

                        sSessionData = rsp.getSessiondata();
                        LoginLog.fail(tag, "smsLogin",
                                "smsLogin need NextVerify," +
                                        "phoNo=" + phoNo
                                        + ",reqId=" + reqId
                                        + ",authSrvCode:" + rsp.getErrcode()
                                        + ", authSrvDesc:" + rsp.getDescription());
                        LoginLog.printSep(tag, "smsLogin");
                        if( isSdkAccomplish ) {
                            // The helper receives the original phone and SMS code along with the
                            // response and the NextVerify.
                            LoginVerifyHelper.smsLogin(sInstance, appContext, reqId, rsp, nextVerify, phoNo, smsPwdIdentData, listener);
                        } else {
                            listener.onNext(reqId, rsp.getErrcodeValue(), rsp.getDescription(), nextVerify);
                        }
                    } else if (rsp.getErrcode() == Errcode.VCODE_ERR) {
                        //回调二次验证的数据
                        cReportResponse.mErrCode = rsp.getErrcodeValue();
                        // VCODE_ERR is reported as failure type 5, then routed exactly like
                        // NEXT_VER.
                        cReportResponse.mErrType = 5;
                        cReportResponse.mSucceed = 2;
                        NextVerify nextVerify = new NextVerify();
                        nextVerify.mDynVer = rsp.getDynVer();

                        sSessionData = rsp.getSessiondata();
                        LoginLog.fail(tag, "smsLogin",
                                "smsLogin NextVerify fail," +
                                        "phoNo=" + phoNo
                                        + ",reqId=" + reqId
                                        + ",authSrvCode:" + rsp.getErrcode()
                                        + ", authSrvDesc:" + rsp.getDescription());
                        LoginLog.printSep(tag, "smsLogin");
                        if( isSdkAccomplish ) {
                            LoginVerifyHelper.smsLogin(sInstance, appContext, reqId, rsp, nextVerify, phoNo, smsPwdIdentData, listener);
                        } else {
                            listener.onNext(reqId, rsp.getErrcodeValue(), rsp.getDescription(), nextVerify);
                        }
                    } else {
                        // Other codes fail with type 4; the response session data is still stored.
                        cReportResponse.mErrType = 5;
                        cReportResponse.mErrCode = rsp.getErrcodeValue();
                        cReportResponse.mSucceed = 2;
                        cReportResponse.mErrDesc = rsp.getDescription();
                        sSessionData = rsp.getSessiondata();
                        LoginLog.fail(tag, "smsLogin",
                                "smsLogin fail," +
                                        "phoNo=" + phoNo
                                        + ",reqId=" + reqId
                                        + ",authSrvCode:" + rsp.getErrcode()
                                        + ", authSrvDesc:" + rsp.getDescription());
                        LoginLog.printSep(tag, "smsLogin");
                        listener.onFail(reqId, 4, rsp.getErrcodeValue(), rsp.getDescription());
                    }

                    cReportResponse.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    cReportResponse.mTraceId = stack;
                    HiidoReport.getInstance().report2Hido(cReportResponse);
                    HiidoReport.getInstance().report2Metric(cReportResponse);
                } catch (InvalidProtocolBufferException e) {
                    LoginLog.fail(tag, "smsLogin",
                            "smsLogin fail," +
                                    "phoNo=" + phoNo
                                    + ",reqId=" + reqId
                                    + ",exceptionDesc:" + e.getMessage());
                    LoginLog.printSep(tag, "smsLogin");
                    listener.onFail(reqId, 3, CERROR, e.getMessage());
                }
            }
        });
    }

    /**
     * 三方账号登录
     * @param channel 第三方渠道名,如wechat
     * @param token 第三方token
     * @param tokenType 第三方token类型
     * @param openId 第三方账号id
     * @param authUrl
     * @param extInfo
     * @param callback 操作结果
     * @return Service的操作结果
     */
    @Override
    public int thirdLogin(String channel, String token, int tokenType, String openId, String authUrl, String extInfo, boolean isBindPhone, IThirdLoginCallback callback) {
        // An empty channel fails with TERROR. Otherwise innerThirdLogin runs with an empty lang
        // and the caller's extInfo and isBindPhone.
        if (TextUtils.isEmpty(channel)) {
            LoginLog.i("thirdLogin channel is null or empty");
            callback.onFail(EREQUEST, 3, TERROR, "channel is empty", "");
            return EREQUEST;
        }
        return innerThirdLogin( channel, token, tokenType, openId, authUrl, extInfo, isBindPhone, "", callback);
    }

    /**
     * 第三方账号登录
     * @param channel 第三方渠道名,如wechat
     * @param token 第三方token
     * @param tokenType 第三方token类型
     * @param openId  第三方账号id
     * @param authUrl
     * @param extInfo
     * @param callback 操作结果
     * @return Service的操作结果
     */
    @Override
    @Deprecated
    public int thirdLogin(String channel, String token, int tokenType, String openId, String authUrl, String extInfo, IThirdLoginCallback callback) {
        // Same as the overload above, except that isBindPhone comes from the static
        // isVerifyViewEnable set in init.
        if (TextUtils.isEmpty(channel)) {
            LoginLog.i("thirdLogin channel is null or empty");
            callback.onFail(EREQUEST, 3, TERROR, "channel is empty", "");
            return EREQUEST;
        }

        return innerThirdLogin(channel, token, tokenType, openId, authUrl, extInfo, isVerifyViewEnable, "", callback);
    }

    @Override
    public int quickBindLogin(String channel, String token, String openid, String authCode, String secondName, String avatar, String extInfo,Map<String,String> message, IThirdLoginCallback callback) {
        // No input check here; the QuickBindLogin singleton makes the request with the application
        // context.
        return QuickBindLogin.INSTANCE.doRequest(appContext,channel,token,openid,authCode,secondName,avatar,extInfo,message, callback);
    }

    @Override
    public int quickBindMobile(String phone, long uid, String code, String ident, String verType, String session, String avatar, String nickName, Map<String, String> map, IBaseCallBack callback) {
        // A new QuickBindMobile is built for each call; no input check happens here.
        return new QuickBindMobile(phone,uid,code,ident,verType,session,avatar,nickName,map,callback).execute();
    }

    /**
     * 二维码认证取消
     * @param uid 用户uid
     * @param qrcode 二维码id
     * @param callback 操作结果
     * @return Service的操作结果
     */
    @Override
    public int qrAuthCancel(long uid, String qrcode, IQrCancelCallback callback) {
        // No input checks. The uid is sent as its decimal string (12345 becomes "12345") in a
        // QrCancel call to UdbApp.QrServer.QrObj, with neverbind set, no retry list and no
        // HiidoReport reporting.
        QrCancelReq.Builder builder = QrCancelReq.newBuilder();

        QrCancelReq req = null;

        req = builder.setUser(String.valueOf(uid))
                .setQrcodeId(qrcode)
                .setPrheader(AuthInfo.getHeader())
                .build();

        InvokeRequest.InvokePayload payload = null;
        {
            Map<String, String> attr = new HashMap<String, String>();
            String regionSet = AuthInfo.getRegionSet();
            if( regionSet != null )
            {
                attr.put(AuthInfo.getRegionSetKey(), regionSet);
            }
            payload = new InvokeRequest.InvokePayload("",
                    "UdbApp.QrServer.QrObj",
                    "QrCancel", req.toByteArray(), "", attr,null,null);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);

        return YYServiceCore.getInstance().rpcCall(payload, bundle, null,new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>(){
            @Override
            public void onFail(int reqId, String stack, int svcSdkCode, int svcSrvCode, Exception svcEx) {
                LoginLog.i("qr auth cancel for service fail,uid=" + uid + ",reqId=" + reqId + ",svcSdkCode:" + svcSdkCode
                        + ",svcSrvCode: " + svcSrvCode + ",svcEx:" + svcEx.getMessage());

                // Same SDK-versus-service split as the login calls, but no report is built.
                if (svcSdkCode != 1) {
                    callback.onFail(reqId, 0, svcSdkCode, ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode));
                } else {
                    callback.onFail(reqId, 1, svcSrvCode, ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode));
                }
            }

            @Override
            public void onSuccess(int reqId, String stack, InvokeRequest.InvokeResponse response) {
                try {
                    QrCancelRsp rsp = QrCancelRsp.newBuilder().mergeFrom(response.mResponseData).build();
                    LoginLog.i("qr auth cancel success,uid=" + uid + ",reqId=" + reqId
                            + ",authSrvCode:" + rsp.getErrcode()
                            + ", authSrvDesc:" + rsp.getDescription());
                    // The success log line is written for any parsed response; Errcode SUCCESS
                    // then decides between onSuccess and a type 4 failure.
                    if (rsp.getErrcode() == Errcode.SUCCESS) {
                        callback.onSuccess(reqId);
                    } else {
                        callback.onFail(reqId, 4, rsp.getErrcodeValue(), rsp.getDescription());
                    }
                } catch (InvalidProtocolBufferException e) {
                    LoginLog.i("qr auth cancel fail,uid=" + uid + ",reqId=" + reqId
                            + ",exceptionDesc:" + e.getMessage());
                    callback.onFail(reqId, 3, CERROR, e.getMessage());
                }
            }
        });
    }

    /**
     * 二维码扫码确认，将otp发送给服务端
     * @param uid 用户的UID
     * @param qrcode 二维码id
     * @param callback 操作结果
     * @return Service的操作结果
     */
    @Override
    public int qrAuthConfirm(long uid, String qrcode, IQrConfirmCallback callback) {
        // The current-user OTP over empty data is turned into a String with the platform default
        // charset and sent as the request's otp field.
        String otpStr = new String(AuthInfo.getOtp(""));

        QrConfirmReq.Builder builder = QrConfirmReq.newBuilder();

        QrConfirmReq req = null;
        req = builder.setUser(String.valueOf(uid))
                .setQrcodeId(qrcode)
                .setOtp(otpStr)
                .setPrheader(AuthInfo.getHeader())
                .build();

        InvokeRequest.InvokePayload payload = null;
        {
            Map<String, String> attr = new HashMap<String, String>();
            String regionSet = AuthInfo.getRegionSet();
            if( regionSet != null )
            {
                attr.put(AuthInfo.getRegionSetKey(), regionSet);
            }
            payload = new InvokeRequest.InvokePayload("",
                    "UdbApp.QrServer.QrObj",
                    "QrConfirm", req.toByteArray(), "", attr,null,null);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);

        // Uses the rpcCall overload that takes a plain RPCCallback, so neither callback receives a
        // trace stack.
        return YYServiceCore.getInstance().rpcCall(payload, bundle, new IRPCChannel.RPCCallback<InvokeRequest.InvokeResponse>() {
            @Override
            public void onFail(int reqId, int svcSdkCode, int svcSrvCode, Exception svcEx) {
                LoginLog.i("qr auth confirm for service fail,uid=" + uid + ",reqId=" + reqId + ",svcSdkCode:" + svcSdkCode
                        + ",svcSrvCode: " + svcSrvCode + ",svcEx:" + svcEx.getMessage());

                if (svcSdkCode != 1) {
                    callback.onFail(reqId, 0, svcSdkCode, ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode));
                } else {
                    callback.onFail(reqId, 1, svcSrvCode, ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode));
                }
            }

            @Override
            public void onSuccess(int reqId, InvokeRequest.InvokeResponse response) {
                try {
                    QrConfirmRsp rsp = QrConfirmRsp.newBuilder().mergeFrom(response.mResponseData).build();
                    LoginLog.i("qr auth confirm success,uid=" + uid + ",reqId=" + reqId
                            + ",authSrvCode:" + rsp.getErrcode()
                            + ", authSrvDesc:" + rsp.getDescription());
                    if (rsp.getErrcode() == Errcode.SUCCESS) {
                        callback.onSuccess(reqId);
                    } else {
                        callback.onFail(reqId, 4, rsp.getErrcodeValue(), rsp.getDescription());
                    }
                } catch (InvalidProtocolBufferException e) {
                    LoginLog.i("qr auth confirm fail,uid=" + uid + ",reqId=" + reqId
                            + ",exceptionDesc:" + e.getMessage());
                    callback.onFail(reqId, 3, CERROR, e.getMessage());
                }
            }});
    }

    /**
     * 二维码扫码，成功时返回应用信息
     * @param uid 用户的uid
     * @param qrcode 二维码id
     * @param callback 操作的结果
     * @return Service的操作结果
     */
    @Override
    public int qrScan(long uid, String qrcode, IQrScanCallback callback) {
        // Built like qrAuthCancel but sent as QrScan. On SUCCESS, the callback gets the app info
        // from the response.
        QrScanReq.Builder builder = QrScanReq.newBuilder();

        QrScanReq req = builder.setUser(String.valueOf(uid))
                .setQrcodeId(qrcode)
                .setPrheader(AuthInfo.getHeader())
                .build();

        InvokeRequest.InvokePayload payload = null;
        {
            Map<String, String> attr = new HashMap<String, String>();
            String regionSet = AuthInfo.getRegionSet();
            if( regionSet != null )
            {
                attr.put(AuthInfo.getRegionSetKey(), regionSet);
            }
            payload = new InvokeRequest.InvokePayload("",
                    "UdbApp.QrServer.QrObj",
                    "QrScan", req.toByteArray(), "", attr,null,null);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);

        return YYServiceCore.getInstance().rpcCall(payload, bundle, new IRPCChannel.RPCCallback<InvokeRequest.InvokeResponse>() {
            @Override
            public void onFail(int reqId, int svcSdkCode, int svcSrvCode, Exception svcEx) {
                LoginLog.i("qr scan for service fail,uid=" + uid + ",reqId=" + reqId + ",svcSdkCode:" + svcSdkCode
                        + ",svcSrvCode: " + svcSrvCode + ",svcEx:" + svcEx.getMessage());

                if (svcSdkCode != 1) {
                    callback.onFail(reqId, 0, svcSdkCode, ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode));
                } else {
                    callback.onFail(reqId, 1, svcSrvCode, ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode));
                }
            }

            @Override
            public void onSuccess(int reqId, InvokeRequest.InvokeResponse response) {
                try {
                    QrScanRsp rsp = QrScanRsp.newBuilder().mergeFrom(response.mResponseData).build();
                    LoginLog.i("qr scan success,uid=" + uid + ",reqId=" + reqId + ",authSrvCode:" + rsp.getErrcode()
                            + ", authSrvDesc:" + rsp.getDescription() );
                    if (rsp.getErrcode() == Errcode.SUCCESS) {
                        callback.onSuccess(reqId, rsp.getAppinfo());
                    } else {
                        callback.onFail(reqId, 4, rsp.getErrcodeValue(), rsp.getDescription());
                    }
                } catch (InvalidProtocolBufferException e) {
                    LoginLog.i("qr scan fail,uid=" + uid + ",reqId=" + reqId + ",exceptionDesc:" + e.getMessage());
                    callback.onFail(reqId, 3, CERROR, e.getMessage());
                }
            }
        }
        );
    }

    /**
     * 注销登录
     */
    @Override
    public void logout(boolean clearUidAndName) {
        // LoginLog is cleared before AuthInfo drops the login; clearUidAndName is passed to
        // AuthInfo unchanged.
        LoginLog.clear();
        AuthInfo.logout(clearUidAndName);
    }

    /**
     * 匿名登陆
     * @return Service的操作结果
     */
    @Override
    public int anonymousLogin(long uid, IAnonymousLoginCallback callback) {
        // Delegates to the AnonyLogin singleton with the uid and callback.
        return AnonyLogin.INSTANCE.doRequest(uid,callback);

    }

    /**
     * 使用本地保存的凭证登录
     * @param uid 用户uid
     * @param callback 回调监听
     * @return 返回结果
     */
    @Override
    public int creditLogin(long uid, ICreditLoginCallback callback) {
        // Looks up the stored credit for uid in AuthInfo and continues in the overload below,
        // which rejects uid 0 or an empty credit.
        return creditLogin(uid, AuthInfo.getCredit(uid), callback);
    }

    @Override
    public int creditLogin(final long uid, String credit,  ICreditLoginCallback callback) {
        // uid 0 or an empty credit is rejected without an RPC. credit must be non-null, because
        // isEmpty is called on it directly.
        if (uid == 0 || credit.isEmpty()) {
            LoginLog.i("creditLogin uid is 0, or credit is empty");
            // The current time in milliseconds is cast to int, which keeps only the low 32 bits:
            // 4294967297 becomes 1, and some times give a negative id. This reqId differs from the
            // EREQUEST the method returns.
            final int reqId = (int)System.currentTimeMillis();
            // Posted to the main Handler, so the failure callback runs on the main thread after
            // creditLogin has returned.
            sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        HiidoReport.CReportResponse cReportResponse = new HiidoReport.CReportResponse();
                        cReportResponse.mRtt = 0;
                        cReportResponse.mEventType = "creditLogin";
                        cReportResponse.mUserInfo = String.valueOf(uid);
                        // Reported as error type 4 with NO_CREDIT, zero RTT, mSucceed 1 and the
                        // current time as the trace id; the listener itself gets type 3.
                        cReportResponse.mErrType = 4;
                        cReportResponse.mErrCode = ResCodeDef.AuthSdkErrorCode.NO_CREDIT;
                        cReportResponse.mSucceed = 1;
                        cReportResponse.mErrDesc = ResCodeDef.AuthSdkErrorCode.desc(ResCodeDef.AuthSdkErrorCode.NO_CREDIT);
                        cReportResponse.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                        cReportResponse.mTraceId = String.valueOf(System.currentTimeMillis());
                        HiidoReport.getInstance().report2Hido(cReportResponse);
                        HiidoReport.getInstance().report2Metric(cReportResponse);
                        callback.onFail(reqId, 3, ResCodeDef.AuthSdkErrorCode.NO_CREDIT, ResCodeDef.AuthSdkErrorCode.desc(ResCodeDef.AuthSdkErrorCode.NO_CREDIT));
                    }
                });
            return EREQUEST;
        }

        //封装请求
        CreditLoginReq.Builder builder = CreditLoginReq.newBuilder();
        CreditLoginReq req = null;
        // The uid is sent as its decimal string, together with the credit and the AuthInfo header.
        req = builder.setUser(String.valueOf(uid)).setCredit(credit)
                .setPrheader(AuthInfo.getHeader())
                .build();

        final String tag = TAG;
        LoginLog.printSep(tag, "creditLogin");
        LoginLog.start(tag, "creditLogin", "creditLogin yyuid: " + uid);
        InvokeRequest.InvokePayload payload = null;
        {
            Map<String, String> attr = new HashMap<String, String>();
            String regionSet = AuthInfo.getRegionSet();
            if( regionSet != null )
            {
                attr.put(AuthInfo.getRegionSetKey(), regionSet);
            }
            // Sent as LoginByCredit to UdbApp.LoginServer.LoginObj with the five-second list.
            payload = new InvokeRequest.InvokePayload("",
                    "UdbApp.LoginServer.LoginObj",
                    "LoginByCredit", req.toByteArray(), "", attr,null,null);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);
        bundle.putIntegerArrayList("retrystrategy", sBRetryStrategy5s);

        final long bTime = System.currentTimeMillis();
        return YYServiceCore.getInstance().rpcCall(payload, bundle, null,new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>(){
            @Override
            public void onFail(int reqId, String stack, int svcSdkCode, int svcSrvCode, Exception svcEx) {
                final long rTime = System.currentTimeMillis();
                HiidoReport.CReportResponse cReportResponse = new HiidoReport.CReportResponse();
                cReportResponse.mRtt = rTime - bTime;
                cReportResponse.mEventType = "creditLogin";
                cReportResponse.mSucceed = 2;
                cReportResponse.mUserInfo = String.valueOf(uid);
                LoginLog.fail(tag, "creditLogin", "creditLogin fail,uid=" + uid + ",reqId=" + reqId
                        + ",svcSdkCode:" + svcSdkCode + ",svcSrvCode: " + svcSrvCode + ",svcEx:" + svcEx.getMessage());
                if(IpUtils.getIPAddress(appContext).isIPv6){
                    LoginLog.fail(tag, "creditLogin", "TYPE_MOBILE,ipv6");
                }

                LoginLog.printSep(tag, "creditLogin");
                if (svcSdkCode != 1) {
                    cReportResponse.mErrType = 1;
                    cReportResponse.mErrCode = svcSdkCode;
                    cReportResponse.mErrDesc = ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode);
                    callback.onFail(reqId, 0, svcSdkCode, ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode));
                } else {
                    cReportResponse.mErrType = 2;
                    cReportResponse.mErrCode = svcSrvCode;
                    cReportResponse.mErrDesc = ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode);
                    callback.onFail(reqId, 1, svcSrvCode, ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode));
                }

                cReportResponse.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                cReportResponse.mTraceId = stack;
                // The RPC outcomes of credit login are reported only while NetworkUtil says the
                // device is connected, on failure and success alike. The other calls in this class
                // report without that check.
                if (NetworkUtil.isNetworkConnected()) {
                    HiidoReport.getInstance().report2Hido(cReportResponse);
                    HiidoReport.getInstance().report2Metric(cReportResponse);
                }
            }

            @Override
            public void onSuccess(int reqId, String stack, InvokeRequest.InvokeResponse response) {
                try {
                    final long rTime = System.currentTimeMillis();
                    HiidoReport.CReportResponse cReportResponse = new HiidoReport.CReportResponse();
                    cReportResponse.mRtt = rTime - bTime;
                    cReportResponse.mEventType = "creditLogin";
                    cReportResponse.mUserInfo = String.valueOf(uid);
                    byte[] origin= response.mResponseData;
                    CreditLoginRsp rsp = CreditLoginRsp.newBuilder().mergeFrom(response.mResponseData).build();
                    // Unpacked as in smsLogin, except that mIsNewUser is always false. The
                    // returned credit and scaled time are saved before onSuccess, and
                    // checkAntiCode runs afterwards.
                    if (rsp.getErrcode() == Errcode.SUCCESS) {
                        cReportResponse.mErrCode = 0;
                        cReportResponse.mErrType = 0;
                        cReportResponse.mSucceed = 0;
                        YYInfo yyInfo = new YYInfo();
                        UserInfoUtils.unPack(rsp.getUserData(), yyInfo);
                        yyInfo.mTS = rsp.getServerTime();
                        yyInfo.mIsNewUser = false;
                        yyInfo.mUrl = rsp.getUrl();
                        AuthInfo.saveAuth(yyInfo.mUid, yyInfo.mCredit, yyInfo.mTS * 1000L);
                        LoginLog.success(tag, "creditLogin",
                                "creditLogin success,uid=" + uid
                                        + ",reqId=" + reqId
                                        + ",authSrvCode:" + rsp.getErrcode()
                                        + ", authSrvDesc:" + rsp.getDescription());
                        LoginLog.printSep(tag, "creditLogin");
                        callback.onSuccess(reqId, yyInfo);

                        AntiHelper.checkAntiCode(yyInfo.mUid);
                    } else {
                        // Any code other than SUCCESS fails with type 4; credit login has no
                        // second-verification branch.
                        cReportResponse.mErrType = 5;
                        cReportResponse.mErrCode = rsp.getErrcodeValue();
                        cReportResponse.mSucceed = 2;
                        cReportResponse.mErrDesc = rsp.getDescription();
                        LoginLog.fail(tag, "creditLogin",
                                "creditLogin fail,uid=" + uid
                                        + ",reqId=" + reqId
                                        + ",authSrvCode:" + rsp.getErrcode()
                                        + ", authSrvDesc:" + rsp.getDescription());
                        LoginLog.printSep(tag, "creditLogin");
                        callback.onFail(reqId, 4, rsp.getErrcodeValue(), rsp.getDescription());
                    }

                    cReportResponse.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    cReportResponse.mTraceId = stack;
                    if (NetworkUtil.isNetworkConnected()) {
                        HiidoReport.getInstance().report2Hido(cReportResponse);
                        HiidoReport.getInstance().report2Metric(cReportResponse);
                    }
                } catch (InvalidProtocolBufferException e) {
                    LoginLog.fail(tag, "creditLogin",
                            "creditLogin fail,uid=" + uid
                                    + ",reqId=" + reqId
                                    + ",exceptionDesc:" + e.getMessage());
                    LoginLog.printSep(tag, "creditLogin");
                    callback.onFail(reqId, 3, CERROR, e.getMessage());
                }
            }
        });
    }

    /**
     * Account and SMS code must be non-empty. The password is sent only in its
     * YYLoginliteUtils.getPasswdSha1 form, as RegisterBySms to UdbApp.RegisterServer.RegisterObj
     * with the ten-second list.
     */
    private int smsRegister(String account, String smsCode, String password, ISmsRegisterCallback listener) {
        
            if (TextUtils.isEmpty(account)) {
                LoginLog.i("smsRegister account is null or empty");
                listener.onFail(EREQUEST, 3, CERROR, "account is empty");
                return EREQUEST;
            }
    
            if (TextUtils.isEmpty(smsCode)) {
                LoginLog.i("smsRegister smsCode is null or empty");
                listener.onFail(EREQUEST, 3, CERROR, "smsCode is empty");
                return EREQUEST;
            }
            LoginEventReporter.report("smsRegister",account);
            //封装请求
            SmsRegisterReq req = null;
            req = SmsRegisterReq.newBuilder()
                    .setUser(account)
                    .setSmscode(smsCode)
                    .setSha1Pwd(YYLoginliteUtils.getPasswdSha1(password))
                    .setPrheader(AuthInfo.getHeader())
                    .build();
    
            InvokeRequest.InvokePayload payload = null;
            {
                Map<String, String> attr = new HashMap<String, String>();
                String regionSet = AuthInfo.getRegionSet();
                if( regionSet != null )
                {
                    attr.put(AuthInfo.getRegionSetKey(), regionSet);
                }
                payload = new InvokeRequest.InvokePayload("",
                        "UdbApp.RegisterServer.RegisterObj",
                        "RegisterBySms", req.toByteArray(), "", attr,null,null);
            }
    
            Bundle bundle = new Bundle();
            bundle.putBoolean("neverbind", true);
            bundle.putIntegerArrayList("retrystrategy", sBRetryStrategy10s);
    
            final long bTime = System.currentTimeMillis();
            return YYServiceCore.getInstance().rpcCall(payload, bundle, null,new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>(){
                @Override
                public void onFail(int reqId, String stack, int svcSdkCode, int svcSrvCode, Exception svcEx) {
                    final long rTime = System.currentTimeMillis();
                    HiidoReport.CReportResponse cReportResponse = new HiidoReport.CReportResponse();
                    cReportResponse.mRtt = rTime - bTime;
                    cReportResponse.mEventType = "smsRegister";
                    cReportResponse.mSucceed = 2;
                    cReportResponse.mUserInfo = account;
                    LoginLog.i("register by sms for service fail,acc=" + account + ",reqId=" + reqId
                            + ",svcSdkCode:" + svcSdkCode + ",svcSrvCode: " + svcSrvCode + ",svcEx:" + svcEx.getMessage());

                    if (svcSdkCode != 1) {
                        cReportResponse.mErrType = 1;
                        cReportResponse.mErrCode = svcSdkCode;
                        cReportResponse.mErrDesc = ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode);
                        listener.onFail(reqId, 0, svcSdkCode, ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode));
                    } else {
                        cReportResponse.mErrType = 2;
                        cReportResponse.mErrCode = svcSrvCode;
                        cReportResponse.mErrDesc = ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode);
                        listener.onFail(reqId, 1, svcSrvCode, ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode));
                    }
    
                    cReportResponse.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    cReportResponse.mTraceId = stack;
                    HiidoReport.getInstance().report2Hido(cReportResponse);
                    HiidoReport.getInstance().report2Metric(cReportResponse);
                }
    
                @Override
                public void onSuccess(int reqId, String stack, InvokeRequest.InvokeResponse response) {
                    try {
                        final long rTime = System.currentTimeMillis();
                        HiidoReport.CReportResponse cReportResponse = new HiidoReport.CReportResponse();
                        cReportResponse.mRtt = rTime - bTime;
                        cReportResponse.mEventType = "smsRegister";
                        cReportResponse.mUserInfo = account;
                        SmsRegisterRsp rsp = SmsRegisterRsp.newBuilder().mergeFrom(response.mResponseData).build();
                        LoginLog.i(TAG, "register by sms call success,acc=" + account + ",reqId=" + reqId
                                + ",authSrvCode:" + rsp.getErrcode()
                                + ", authSrvDesc:" + rsp.getDescription());
                        // Success is judged against ClientRegisterErr.CSUCCESS, not Errcode. The
                        // unpacked user data goes only to the listener: nothing is saved in
                        // AuthInfo and checkAntiCode is not run.
                        if (rsp.getErrcode() == ClientRegisterErr.CSUCCESS) {
                            cReportResponse.mErrCode = 0;
                            cReportResponse.mErrType = 0;
                            cReportResponse.mSucceed = 0;
                            YYInfo yyInfo = new YYInfo();
                            UserInfoUtils.unPack(rsp.getUserData(), yyInfo);
                            yyInfo.mTS = rsp.getServerTime();
                            yyInfo.mUrl = rsp.getUrl();
                            listener.onSuccess(reqId, yyInfo);
                        } else {
                            // Register failures use report type 6 and callback type 5.
                            cReportResponse.mErrType = 6;
                            cReportResponse.mErrCode = rsp.getErrcodeValue();
                            cReportResponse.mSucceed = 2;
                            cReportResponse.mErrDesc = rsp.getDescription();
                            listener.onFail(reqId, 5, rsp.getErrcodeValue(), rsp.getDescription());
                        }
                        cReportResponse.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                        cReportResponse.mTraceId = stack;
                        HiidoReport.getInstance().report2Hido(cReportResponse);
                        HiidoReport.getInstance().report2Metric(cReportResponse);
                    } catch (InvalidProtocolBufferException e) {
                        LoginLog.i(TAG, "login by sms call fail,acc=" + account + ",reqId="
                                + reqId + ",exceptionDesc:" + e.getMessage());
                        listener.onFail(reqId, 3, CERROR, e.getMessage());
                    }
                }
            });
    }

    /**
     * 密码登陆
     * @param account 账号
     * @param password 密码
     * @param dynCode 动态验证码
     * @param callback 回调监听
     * @return Service的操作结果
     */
    @Override
    public int passwordLogin(String account, String password, String dynCode, IPasswordLoginCallback callback) {
        // Shortcut that adds no bind-phone header entry and sends the password in its
        // getPasswdSha1 form.
        return passwordLogin(account,password,dynCode,false,true,callback);
    }

    /**
     * 密码登录
     * @param account 账号
     * @param password 密码
     * @param dynCode 动态验证码
     * @param isBindPhone 是否绑定手机号
     * @param isPwdEncrypt 密码是否需要加密(true:加密;false:未加密)
     * @param callback 回调监听
     * @return Service的操作结果
     */
    @Override
    public int passwordLogin(String account, String password, String dynCode, boolean isBindPhone, boolean isPwdEncrypt, IPasswordLoginCallback callback) {
        // Only the account is checked; the password is not checked before it is hashed or sent.
        if (TextUtils.isEmpty(account)) {
            LoginLog.i("passwordLogin account is null or empty");
            callback.onFail(EREQUEST, 3, CERROR, "account is empty");
            return EREQUEST;
        }

        // The header comes from AuthInfo's builder. With isBindPhone, an extmap entry
        // bind_mobile=true is added before the header goes into the request.
        ProtoHeader.Builder headerBuilder = AuthInfo.getHeaderBuilder();
        if(isBindPhone){
            headerBuilder.putExtmap("bind_mobile", "true");
        }
        // isPwdEncrypt true sends the getPasswdSha1 form and false sends the password unchanged.
        // dynCode and session data fall back to empty strings.
        PwdLoginReq.Builder builder = PwdLoginReq.newBuilder()
                .setUser(account)
                .setPassword(isPwdEncrypt?YYLoginliteUtils.getPasswdSha1(password):password)
                .setPrheader(headerBuilder.build())
                .setDynCode(dynCode == null ? "" : dynCode)
                .setSessiondata(sSessionData != null ? sSessionData : "");

        PwdLoginReq req = builder.build();

        final String tag = TAG;
        LoginLog.printSep(tag, "passwordLogin");
        LoginLog.start(tag, "passwordLogin", "passwordLogin account: " + account);
        InvokeRequest.InvokePayload payload = null;
        {
            Map<String, String> attr = new HashMap<String, String>();
            String regionSet = AuthInfo.getRegionSet();
            if( regionSet != null )
            {
                attr.put(AuthInfo.getRegionSetKey(), regionSet);
            }
            // Sent as LoginByPwd to UdbApp.LoginServer.LoginObj with the five-second list.
            payload = new InvokeRequest.InvokePayload("",
                    "UdbApp.LoginServer.LoginObj",
                    "LoginByPwd", req.toByteArray(), "", attr,null,null);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);
        bundle.putIntegerArrayList("retrystrategy", sBRetryStrategy5s);

        final long bTime = System.currentTimeMillis();
        return YYServiceCore.getInstance().rpcCall(payload, bundle, null,new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>(){
            @Override
            public void onFail(int reqId, String stack, int svcSdkCode, int svcSrvCode, Exception svcEx) {
                final long rTime = System.currentTimeMillis();
                HiidoReport.CReportResponse cReportResponse = new HiidoReport.CReportResponse();
                cReportResponse.mRtt = rTime - bTime;
                cReportResponse.mEventType = "passwordLogin";
                cReportResponse.mSucceed = 2;
                cReportResponse.mUserInfo = account;
                LoginLog.fail(tag, "passwordLogin", "passwordLogin fail,acc=" + account + ",reqId=" + reqId
                        + ",svcSdkCode:" + svcSdkCode + ",svcSrvCode: " + svcSrvCode + ",svcEx:" + svcEx.getMessage());
                if(IpUtils.getIPAddress(appContext).isIPv6){
                    LoginLog.fail(tag, "passwordLogin", "TYPE_MOBILE,ipv6");
                }

                LoginLog.printSep(tag, "passwordLogin");
                if (svcSdkCode != 1) {
                    cReportResponse.mErrType = 1;
                    cReportResponse.mErrCode = svcSdkCode;
                    cReportResponse.mErrDesc = ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode);
                    callback.onFail(reqId, 0, svcSdkCode, ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode));
                } else {
                    cReportResponse.mErrType = 2;
                    cReportResponse.mErrCode = svcSrvCode;
                    cReportResponse.mErrDesc = ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode);
                    callback.onFail(reqId, 1, svcSrvCode, ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode));
                }
                cReportResponse.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                cReportResponse.mTraceId = stack;
                HiidoReport.getInstance().report2Hido(cReportResponse);
                HiidoReport.getInstance().report2Metric(cReportResponse);
            }

            @Override
            public void onSuccess(int reqId, String stack, InvokeRequest.InvokeResponse response) {
                try {
                    final long rTime = System.currentTimeMillis();
                    HiidoReport.CReportResponse cReportResponse = new HiidoReport.CReportResponse();
                    cReportResponse.mRtt = rTime - bTime;
                    cReportResponse.mEventType = "passwordLogin";
                    cReportResponse.mUserInfo = account;
                    PwdLoginRsp rsp = PwdLoginRsp.newBuilder().mergeFrom(response.mResponseData).build();
                    // SUCCESS saves the credential before onSuccess and runs checkAntiCode after
                    // it; mIsNewUser is not set here and sSessionData is left unchanged.
                    if (rsp.getErrcode() == Errcode.SUCCESS) {
                        cReportResponse.mErrCode = 0;
                        cReportResponse.mErrType = 0;
                        cReportResponse.mSucceed = 0;
                        YYInfo yyInfo = new YYInfo();
                        UserInfoUtils.unPack(rsp.getUserData(), yyInfo);
                        yyInfo.mTS = rsp.getServerTime();
                        yyInfo.mUrl = rsp.getUrl();
                        AuthInfo.saveAuth(yyInfo.mUid, yyInfo.mCredit, yyInfo.mTS * 1000L);
                        LoginLog.success(tag, "passwordLogin",
                                "passwordLogin success,acc=" + account + ",reqId="
                                        + reqId
                                        + ",authSrvCode:"
                                        + rsp.getErrcode()
                                        + ", authSrvDesc:"
                                        + rsp.getDescription());
                        LoginLog.printSep(tag, "passwordLogin");
                        callback.onSuccess(reqId, yyInfo);

                        AntiHelper.checkAntiCode(yyInfo.mUid);
                    } else if (rsp.getErrcode() == Errcode.NEXT_VER) {
                        //回调二次验证的数据
                        cReportResponse.mErrCode = 0;
                        // NEXT_VER is reported as a success and stores the response session data.
                        // When isSdkAccomplish is set, the extmap value dyn_ver_type picks the
                        // route: "url" opens the password-login bind activity with the system
                        // language, and any other value goes to LoginVerifyHelper.
                        cReportResponse.mErrType = 0;
                        cReportResponse.mSucceed = 0;
                        NextVerify nextVerify = new NextVerify();
                        nextVerify.mDynVer = rsp.getDynVer();

                        sSessionData = rsp.getSessiondata();
                        // Example: with no dyn_ver_type entry the lookup gives null, dynType
                        // becomes "js", and the LoginVerifyHelper route is taken.
                        String dynType = rsp.getExtmapMap().get("dyn_ver_type");
                        if(dynType == null || dynType.isEmpty()){
                          dynType = "js";
                        }
                        LoginLog.fail(tag, "passwordLogin",
                                "passwordLogin need NextVerify," +
                                        "acc=" + account
                                        + ",reqId=" + reqId
                                        + ",authSrvCode:" + rsp.getErrcode()
                                        + " dynType =" + dynType
                                        + ", authSrvDesc:" + rsp.getDescription());
                        LoginLog.printSep(tag, "passwordLogin");

                        if( isSdkAccomplish ) {
                            if(dynType.equals("url")){
                                LoginActivityLauncher.toPasswordLoginBindActivity(sInstance, appContext,
                                        reqId,LocaleUtils.getSystemLanguage(), rsp,callback);
                            }
                            else {
                                // The helper receives the original account, the raw password and
                                // both flags along with the response.
                                LoginVerifyHelper.passwordLogin(sInstance, appContext, reqId, rsp, nextVerify, account, password, isBindPhone,isPwdEncrypt, callback);
                            }
                        } else {
                            callback.onNext(reqId, rsp.getErrcodeValue(), rsp.getDescription(), nextVerify);
                        }
                    } else if (rsp.getErrcode() == Errcode.VCODE_ERR) {
                        //回调二次验证的数据
                        cReportResponse.mErrCode = rsp.getErrcodeValue();
                        // VCODE_ERR is reported as a failure, and when isSdkAccomplish is set it
                        // always goes to LoginVerifyHelper, never to the url route.
                        cReportResponse.mErrType = 5;
                        cReportResponse.mSucceed = 2;
                        NextVerify nextVerify = new NextVerify();
                        nextVerify.mDynVer = rsp.getDynVer();

                        sSessionData = rsp.getSessiondata();
                        LoginLog.fail(tag, "passwordLogin",
                                "passwordLogin NextVerify fail," +
                                        "acc=" + account
                                        + ",reqId=" + reqId
                                        + ",authSrvCode:" + rsp.getErrcode()
                                        + ", authSrvDesc:" + rsp.getDescription());
                        LoginLog.printSep(tag, "passwordLogin");
                        if( isSdkAccomplish ) {
                            LoginVerifyHelper.passwordLogin(sInstance, appContext, reqId, rsp, nextVerify, account, password, isBindPhone,isPwdEncrypt, callback);
                        } else {
                            callback.onNext(reqId, rsp.getErrcodeValue(), rsp.getDescription(), nextVerify);
                        }
                    } else {
                        // Any other code fails with type 4; the response session data is still
                        // stored.
                        cReportResponse.mErrType = 5;
                        cReportResponse.mErrCode = rsp.getErrcodeValue();
                        cReportResponse.mSucceed = 2;
                        cReportResponse.mErrDesc = rsp.getDescription();
                        sSessionData = rsp.getSessiondata();
                        LoginLog.fail(tag, "passwordLogin",
                                "passwordLogin fail," +
                                        "acc=" + account
                                        + ",reqId=" + reqId
                                        + ",authSrvCode:" + rsp.getErrcode()
                                        + ", authSrvDesc:" + rsp.getDescription());
                        LoginLog.printSep(tag, "passwordLogin");
                        callback.onFail(reqId, 4, rsp.getErrcodeValue(), rsp.getDescription());
                    }

                    cReportResponse.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    cReportResponse.mTraceId = stack;
                    HiidoReport.getInstance().report2Hido(cReportResponse);
                    HiidoReport.getInstance().report2Metric(cReportResponse);
                } catch (InvalidProtocolBufferException e) {
                    LoginLog.fail(tag, "passwordLogin",
                            "passwordLogin fail," +
                                    "acc=" + account
                                    + ",reqId=" + reqId
                                    + ",exceptionDesc:" + e.getMessage());
                    LoginLog.printSep(tag, "passwordLogin");
                    callback.onFail(reqId, 3, CERROR, e.getMessage());
                }
            }
        });
    }

    /**
     * 绑定手机号
     * @param phone 手机号
     * @param uid 用户uid
     * @param code 验证码
     * @param callback 回调监听
     * @return Service的操作结果
     */
    @Override
    public int bindMobilePhone(String phone, long uid, String code, IBindMobilePhoneCallback callback) {
        // Phone and SMS code must both be non-empty; each empty one fails synchronously with type
        // 3.
        if (TextUtils.isEmpty(phone)) {
            LoginLog.i("bindMobilePhone phone is null or empty");
            callback.onFail(EREQUEST, 3, CERROR, "phone is empty");
            return EREQUEST;
        }
        if (TextUtils.isEmpty(code)) {
            LoginLog.i("bindMobilePhone smsCode is null or empty");
            callback.onFail(EREQUEST, 3, CERROR, "smsCode is empty");
            return EREQUEST;
        }
        LoginEventReporter.report("bindMobilePhone",phone);
        BindMobileReq request=BindMobileReq.newBuilder().build();

        BindMobileReq req = null;
        // The uid is sent as a decimal string, with an OTP for the current user over empty data,
        // turned into a String with the default charset.
        req = BindMobileReq.newBuilder()
                .setUser(String.valueOf(uid))
                .setMobile(phone)
                .setSmscode(code)
                .setOtp(new String((getOtp(""))))
                .setPrheader(AuthInfo.getHeader())
                .build();

        InvokeRequest.InvokePayload payload = null;
        {
            Map<String, String> attr = new HashMap<String, String>();
            String regionSet = AuthInfo.getRegionSet();
            if( regionSet != null )
            {
                attr.put(AuthInfo.getRegionSetKey(), regionSet);
            }
            // Sent as BindMobile to UdbApp.RegisterServer.RegisterObj; no retry list is set,
            // unlike the SMS and login calls.
            payload = new InvokeRequest.InvokePayload("",
                    "UdbApp.RegisterServer.RegisterObj",
                    "BindMobile", req.toByteArray(), "", attr,null,null);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);

        final long bTime = System.currentTimeMillis();
        return YYServiceCore.getInstance().rpcCall(payload, bundle, null,new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>(){
            @Override
            public void onFail(int reqId, String stack, int svcSdkCode, int svcSrvCode, Exception svcEx) {
                final long rTime = System.currentTimeMillis();
                HiidoReport.CReportResponse cReportResponse = new HiidoReport.CReportResponse();
                cReportResponse.mRtt = rTime - bTime;
                // Reports for this call carry no user info, only the event type, timing and
                // outcome.
                cReportResponse.mEventType = "BindMobile";
                cReportResponse.mSucceed = 2;
                LoginLog.i("bind by sms for service fail,phoNum=" + phone +",uid=" + uid+ ",reqId=" + reqId
                        + ",svcSdkCode:" + svcSdkCode + ",svcSrvCode: " + svcSrvCode + ",svcEx:" + svcEx.getMessage());

                if (svcSdkCode != 1) {
                    cReportResponse.mErrType = 1;
                    cReportResponse.mErrCode = svcSdkCode;
                    cReportResponse.mErrDesc = ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode);
                    callback.onFail(reqId, 0, svcSdkCode, ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode));
                } else {
                    cReportResponse.mErrType = 2;
                    cReportResponse.mErrCode = svcSrvCode;
                    cReportResponse.mErrDesc = ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode);
                    callback.onFail(reqId, 1, svcSrvCode, ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode));
                }

                cReportResponse.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                cReportResponse.mTraceId = stack;
                HiidoReport.getInstance().report2Hido(cReportResponse);
                HiidoReport.getInstance().report2Metric(cReportResponse);
            }

            @Override
            public void onSuccess(int reqId, String stack, InvokeRequest.InvokeResponse response) {
                try {
                    final long rTime = System.currentTimeMillis();
                    HiidoReport.CReportResponse cReportResponse = new HiidoReport.CReportResponse();
                    cReportResponse.mRtt = rTime - bTime;
                    cReportResponse.mEventType = "BindMobile";
                    BindMobileRsp rsp = BindMobileRsp.newBuilder().mergeFrom(response.mResponseData).build();
                    LoginLog.i("bind by sms call success,phoNum=" + phone +",uid=" + uid +",reqId=" + reqId
                            + ",authSrvCode:" + rsp.getErrcode()
                            + ", authSrvDesc:" + rsp.getDescription());
                    // Success is ClientRegisterErr.CSUCCESS; failures use callback type 5 and
                    // report type 6, as in smsRegister.
                    if (rsp.getErrcode() == ClientRegisterErr.CSUCCESS) {
                        cReportResponse.mErrCode = 0;
                        cReportResponse.mErrType = 0;
                        cReportResponse.mSucceed = 0;
                        callback.onSuccess(reqId);
                    } else {
                        cReportResponse.mErrType = 6;
                        cReportResponse.mErrCode = rsp.getErrcodeValue();
                        cReportResponse.mSucceed = 2;
                        cReportResponse.mErrDesc = rsp.getDescription();
                        callback.onFail(reqId, 5, rsp.getErrcodeValue(), rsp.getDescription());
                    }
                    cReportResponse.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    cReportResponse.mTraceId = stack;
                    HiidoReport.getInstance().report2Hido(cReportResponse);
                    HiidoReport.getInstance().report2Metric(cReportResponse);
                } catch (InvalidProtocolBufferException e) {
                    LoginLog.i("bind by sms call fail,phoNum=" + phone +",uid=" + uid +",reqId=" + reqId
                            + ",exceptionDesc:" + e.getMessage());
                    callback.onFail(reqId, 3, CERROR, e.getMessage());
                }
            }
        });
    }

    /**
     * Only the phone is checked. The SMS code is sent as given and the new password in its
     * getPasswdSha1 form, as ModifyPwdBySms with the ten-second list.
     */
    private int smsModifyPwd(String phone, String smsCode, String pwd,ISmsModifyPwdCallback listener) {
        if (TextUtils.isEmpty(phone)) {
            LoginLog.i("smsModifyPwd phone is null or empty");
            listener.onFail(EREQUEST, 3, CERROR, "phone is empty");
            return EREQUEST;
        }
        LoginEventReporter.report("smsModifyPwd",phone);
        SmsModifyPwdReq req = SmsModifyPwdReq.newBuilder()
                .setUser(phone)
                .setSmscode(smsCode)
                .setSha1Pwd(YYLoginliteUtils.getPasswdSha1(pwd))
                .setPrheader(AuthInfo.getHeader()).build();

        InvokeRequest.InvokePayload payload = null;
        {
            Map<String, String> attr = new HashMap<String, String>();
            String regionSet = AuthInfo.getRegionSet();
            if( regionSet != null )
            {
                attr.put(AuthInfo.getRegionSetKey(), regionSet);
            }
            payload = new InvokeRequest.InvokePayload("",
                    "UdbApp.RegisterServer.RegisterObj",
                    "ModifyPwdBySms", req.toByteArray(), "", attr,null,null);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);
        bundle.putIntegerArrayList("retrystrategy", sBRetryStrategy10s);
        final long bTime = System.currentTimeMillis();

        return YYServiceCore.getInstance().rpcCall(payload, bundle, null,new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>(){
            @Override
            public void onFail(int reqId, String stack, int svcSdkCode, int svcSrvCode, Exception svcEx) {
                final long rTime = System.currentTimeMillis();
                HiidoReport.CReportResponse cReportResponse = new HiidoReport.CReportResponse();
                cReportResponse.mRtt = rTime - bTime;
                cReportResponse.mEventType = "smsModifyPwd";
                cReportResponse.mSucceed = 2;
                cReportResponse.mUserInfo = phone;
                LoginLog.i("sms modify password for service fail,phoNo=" + phone + ",reqId=" + reqId
                            + ",svcSdkCode:" + svcSdkCode + ",svcSrvCode: " + svcSrvCode + ",svcEx:" + svcEx.getMessage());
                if (svcSdkCode != 1) {
                    cReportResponse.mErrType = 1;
                    cReportResponse.mErrCode = svcSdkCode;
                    cReportResponse.mErrDesc = ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode);
                    listener.onFail(reqId, 0, svcSdkCode, ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode));
                } else {
                    cReportResponse.mErrType = 2;
                    cReportResponse.mErrCode = svcSrvCode;
                    cReportResponse.mErrDesc = ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode);
                    listener.onFail(reqId, 1, svcSrvCode, ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode));
                }

                cReportResponse.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                cReportResponse.mTraceId = stack;
                HiidoReport.getInstance().report2Hido(cReportResponse);
                HiidoReport.getInstance().report2Metric(cReportResponse);
            }

            @Override
            public void onSuccess(int reqId, String stack, InvokeRequest.InvokeResponse response) {
                try {
                    final long rTime = System.currentTimeMillis();
                    HiidoReport.CReportResponse cReportResponse = new HiidoReport.CReportResponse();
                    cReportResponse.mRtt = rTime - bTime;
                    cReportResponse.mEventType = "smsModifyPwd";
                    // Any parsed response is reported as a success and passed to onSuccess with
                    // the server's code and description, so the listener tells the results apart
                    // by that code.
                    cReportResponse.mErrType = 0;
                    cReportResponse.mSucceed = 0;
                    cReportResponse.mUserInfo = phone;

                    SmsModifyPwdRsp rsp = SmsModifyPwdRsp.newBuilder().mergeFrom(response.mResponseData).build();
                    cReportResponse.mErrCode = rsp.getErrcodeValue();
                    cReportResponse.mErrDesc = rsp.getDescription();
                    LoginLog.i("sms modify password call success,phoNo=" + phone
                            +",reqId=" + reqId  + ",authSrvCode:" + rsp.getErrcode()
                            + ", authSrvDesc:" + rsp.getDescription());
                    listener.onSuccess(reqId, rsp.getErrcodeValue(), rsp.getDescription());
                    cReportResponse.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    cReportResponse.mTraceId = stack;
                    HiidoReport.getInstance().report2Hido(cReportResponse);
                    HiidoReport.getInstance().report2Metric(cReportResponse);
                } catch (InvalidProtocolBufferException e) {
                    LoginLog.i("sms modify password call fail,phoNo=" + phone
                            + ",reqId=" + reqId + ",exceptionDesc:" + e.getMessage());
                    listener.onFail(reqId, 3, CERROR, e.getMessage());
                }
            }
        });
    }

    /**
     * 校验短信验证码
     * @param phone 手机号
     * @param code  验证码
     * @param listener 回调监听
     */
    @Override
    public int verifySmsCode(String phone, String code, int busiType, String codelength, String dynCode, IBaseCallBack listener) {
        // Validates the phone and reports the event, then delegates to VerifySmsCodeRPC through
        // run().
        if (TextUtils.isEmpty(phone)) {
            LoginLog.i("verifySmsCode phone is null or empty");
            listener.onFail(EREQUEST, 3, CERROR, "phone is empty");
            return EREQUEST;
        }

        LoginEventReporter.report("verifySmsCode",phone);
        return new VerifySmsCodeRPC(phone, code,busiType,codelength, dynCode, listener).run();
    }

    /**
     * 通过账号和验证码修改密码
     * @param account 账号
     * @param verifyCode 验证码
     * @param password  密码
     * @param listener 回调监听
     */
    @Override
    public int modifyPwdByVerifyCode(String account, String verifyCode, String password, String dynCode, String secret, IBaseCallBack listener) {
        // Only the account is checked; ModifyPwdByVerifyCodeRPC handles the code, password,
        // dynCode and secret.
        if (TextUtils.isEmpty(account)) {
            LoginLog.i("modifyPwdByVerifyCode account is null or empty");
            listener.onFail(EREQUEST, 3, CERROR, "account is empty");
            return EREQUEST;
        }

       return new ModifyPwdByVerifyCodeRPC(account,verifyCode,password,dynCode,secret,listener).execute();
    }

    @Override
    public int registerByPassport(String passport, String password, String verifyCode, String extension, final String dynCode, IPassportRegisterCallback listener) {
        // The passport must be non-empty; RegisterByPassport gets the application context and the
        // current isSdkAccomplish value.
        if (TextUtils.isEmpty(passport)) {
            LoginLog.i("registerByPassport passport is null or empty");
            listener.onFail(EREQUEST, 3, CERROR, "passport is empty");
            return EREQUEST;
        }

        return new RegisterByPassport(appContext,passport,password,verifyCode,extension,dynCode,isSdkAccomplish,listener).execute();
    }

    /**
     * 账号验证码注册流程
     * @param account 账号
     * @param verifyCode 验证码
     * @param password   密码
     * @param listener   回调监听
     * @return           操作结果
     */
    @Override
    public int registerByVerifyCode(String account, String verifyCode, String password, String dynCode, IAuthInfoCallBack listener) {
        // Only the account is checked before RegisterByVerifyCodeRPC runs.
        if (TextUtils.isEmpty(account)) {
            LoginLog.i("registerByVerifyCode account is null or empty");
            listener.onFail(EREQUEST, 3, CERROR, "account is empty");
            return EREQUEST;
        }

        return new RegisterByVerifyCodeRPC(account,verifyCode,password,dynCode,listener).execute();
    }

    @Override
    public RiskManager getRisk() {
        // The RiskManager made at the end of init with the original context.
        return mRiskManager;
    }
}
