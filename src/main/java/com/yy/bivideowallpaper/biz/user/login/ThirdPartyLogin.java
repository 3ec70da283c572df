/*
 * Drives QQ and WeChat sign-in for one Activity. Platform authorization is exchanged through
 * LoginUDBClient.thirdPartyLogin for a uid and credit, and the token, credit and openId are stored
 * in LoginCache. The platform's nickname and avatar are then sent as a register
 * ModUserInfoRequest, followed by a LoginRequest. WeChat results arrive as a WeiXinResultEvent on
 * the main thread, QQ results through listeners fed by onActivityResult. The static listener
 * classes hold this object weakly, and construction registers it with EventBus, so onDestroy must
 * be called to unregister and cancel requests tagged with its hashCode.
 */
package com.yy.bivideowallpaper.biz.user.login;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupResponse;
import com.google.gson.Gson;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.loginudb.LoginUDBClient;
import com.yy.bivideowallpaper.biz.user.loginudb.LoginUDBClient.Companion.ThirdLoginType;
import com.yy.bivideowallpaper.biz.user.loginudb.ThirdInfoBean;
import com.yy.bivideowallpaper.ebevent.WeiXinResultEvent;
import com.yy.bivideowallpaper.entity.WeiXinUserInfo;
import com.yy.bivideowallpaper.request.ModUserInfoRequest;
import com.yy.bivideowallpaper.request.LoginRequest;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.UrlStringUtils;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.LoadingHelper;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.LoginRsp;
import com.yy.bivideowallpaper.wup.VZM.LoginType;
import com.yy.bivideowallpaper.wup.VZM.ModUserInfoRsp;
import com.yy.bivideowallpaper.wup.VZM.UserBase;
import com.yy.bivideowallpaper.wup.VZM.UserId;
import com.yy.bivideowallpaper.wup.VZM.UserProfile;
import com.yy.bivideowallpaper.wup.VZM.UserUpdateType;
import com.yy.platform.loginlite.IThirdLoginCallback;
import com.yy.platform.loginlite.ThirdInfo;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 第三方登录（QQ、微信）
 */

public class ThirdPartyLogin {
    /**
     * Created and registered on the first loginWeiXin call, then reused.
     */
    private IWXAPI wxApi;
    /**
     * Filled from the WeChat ThirdInfoBean on a successful exchange, and reused by login retries
     * and fetchUserInfo to fetch WeChat user info again; the QQ path keeps its openid and token in
     * locals instead.
     */
    private String openId;
    private String accessToken;

    /**
     * Only ever incremented, so the check retryCount <= 3 in sendLoginRequest lets a retry start
     * at values 0 through 3. That gives at most four re-registrations over the life of this
     * object.
     */
    private int retryCount = 0;

    private LoadingHelper loadingDialog;


    /**
     * Set by loginQq, and by loginWeiXin only when WeChat is installed. sendLoginRequest maps QQ
     * to LoginType.qq and any other value to LoginType.weixin, and picks its retry branch from
     * this field.
     */
    private LoginUDBClient.Companion.ThirdLoginType loginType;
    private Activity activity;

    /**
     * Passed into each LoginRequest; stays true unless a login call sets it otherwise.
     */
    private boolean autoFinish = true;


    public ThirdPartyLogin(Activity activity) {
        this.activity = activity;
        // Without this registration onWeixinAuthFinish never receives results; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
    }


    //微信授权结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeixinAuthFinish(WeiXinResultEvent event) {
        // Only SUCCESS continues the flow. FAIL and CANCEL show a toast, and every case other than
        // SUCCESS hides the loading dialog.
        switch (event.result) {
            case SUCCESS://授权成功
                // event.message is the credential handed to the account exchange. A successful
                // exchange continues with the WeChat user-info fetch, which leads to registration
                // and login.
                LoginUDBClient.Companion.getInstance().thirdPartyLogin("wechat", event.message, 0, "", "", "", new IThirdLoginCallback() {

                    @Override
                    public void onFail(int reqId, int code, int resCode, String resMsg, String sig) {
                        DebugLog.logError("onFail( requestId=" + reqId + ", codeType=" + code + ", resCode=" + resCode + ", resDesc=" + resMsg + " )");
                        DebugLog.logMessage("ThirdLoginHelper",AppContextUtils.getAppContext().getString(R.string.str_fail_to_get_credit));
                        ToastHelper.showWarning(AppContextUtils.getAppContext().getString(R.string.str_fail_to_get_credit));
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(int requestId, ThirdInfo thirdInfo) {
                        DebugLog.logError("onSuccess( requestId=" + requestId + ", thirdInfo=" + thirdInfo + " )");
                        ThirdInfoBean thirdInfoBean = null;
                        try {
                            // A parse failure leaves the bean null, which falls through to the
                            // failure toast below.
                            thirdInfoBean = new Gson().fromJson(thirdInfo.mThirdInfo, ThirdInfoBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (thirdInfoBean != null) {
                            // Kept on the instance because a -104 retry in sendLoginRequest, and
                            // fetchUserInfo, fetch WeChat user info again with this same pair.
                            openId = thirdInfoBean.openid;
                            accessToken = thirdInfoBean.accessToken;
                            showLoadingTip(AppContextUtils.getAppContext().getString(R.string.str_login_ing));
                            LoginUDBClient.Companion.getInstance().fetchWeixinUserInfo(openId,accessToken,new WeiXinUserInfoCallback(ThirdPartyLogin.this, thirdInfo.mUid));
                            // The stored access token is the client's OTP bytes turned into a
                            // String, not the WeChat accessToken read just above.
                            LoginCache.saveAccessToken(thirdInfo.mUid,new String(LoginUDBClient.Companion.getInstance().getOtpBytes()));
                            LoginCache.saveCredit(thirdInfo.mUid,thirdInfo.mCredit);
                            LoginCache.saveOpenId(thirdInfo.mUid, thirdInfoBean.openid);
                        } else{
                            ToastHelper.showWarning(AppContextUtils.getAppContext().getString(R.string.str_fail_to_get_credit));
                            dismissLoading();
                        }
                    }
                });
                break;
            case FAIL://授权失败
                ToastHelper.showShort(activity.getString(R.string.str_refuse_to_wx_oauth));
                dismissLoading();
                break;
            case CANCEL://主动取消授权
                ToastHelper.showShort(activity.getString(R.string.str_cancel_to_wx_oauth));
                dismissLoading();
                break;
            default:
                dismissLoading();
                break;
        }
    }


    /**
     * Only sends the authorization request; the answer comes back later through
     * onWeixinAuthFinish, not through this call.
     */
    public void loginWeiXin(boolean autoFinish) {
        this.autoFinish = autoFinish;

        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID", true);
            wxApi.registerApp("YOUR_WEIXIN_APP_ID");
        }
        // loginType changes only when the request can actually be sent, so a missing WeChat app
        // leaves the previous value in place.
        if (wxApi.isWXAppInstalled()) {
            loginType = ThirdLoginType.WEIXIN;
            SendAuth.Req request = new SendAuth.Req();
            request.scope = "snsapi_userinfo";
            // The state value adds the current time in milliseconds to a fixed prefix, so it
            // differs from one request to the next.
            request.state = "bvw_" + System.currentTimeMillis();

            wxApi.sendReq(request);
        } else {
            // Hides the loading dialog, if one is showing, before telling the user WeChat is not
            // installed.
            dismissLoading();
            new BiAlertDialog(activity)
                    .setTitle(activity.getString(R.string.str_wx_not_install_for_oauth))
                    .setOkTextLegacy(activity.getString(R.string.str_know_it))
                    .show();
        }
    }


    //向服务端发起登录请求，返回 -104 时按登录方式重新注册后重试
    private void sendLoginRequest(long uid) {
        UserId userId = LoginUDBClient.Companion.getInstance().buildUserId(uid);

        // Any loginType other than QQ is sent as weixin.
        LoginType requestLoginType = this.loginType == ThirdLoginType.QQ ? LoginType.qq : LoginType.weixin;
        LoginRequest request = new LoginRequest(userId, requestLoginType, true, autoFinish);
        sendRequest(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                //重试登录
                int errCode = response.getResultCode(LoginRequest.class);
                LoginRsp result = response.getResponse(LoginRequest.class);

                // A success finishes the Activity but still falls through to hiding the loading
                // dialog and calling fetchUserInfo below.
                if (errCode == 0 && result != null) {
                    activity.finish();
                } else if (errCode == -104 && retryCount <= 3) {
                    retryCount++;
                    if (loginType == ThirdLoginType.QQ) {
                        Tencent tencent = getTencent();
                        UserInfo userInfo = new UserInfo(activity.getApplicationContext(), tencent.getQQToken());
                        userInfo.getUserInfo(new QqUserInfoListener(ThirdPartyLogin.this, uid));
                        return;
                    } else if (loginType == ThirdLoginType.WEIXIN) {
                        LoginUDBClient.Companion.getInstance().fetchWeixinUserInfo(openId,accessToken,new WeiXinUserInfoCallback(ThirdPartyLogin.this, uid));
                        return;
                    }
                } else{
                    // The toast names the platform (QQ, or the WeChat string for any other type)
                    // and includes the result code.
                    String loginTypeStr = loginType == ThirdLoginType.QQ ? "QQ" : activity.getString(R.string.str_wx);
                    ToastHelper.showWarning(activity.getString(R.string.str_oauth_fail_and_try,loginTypeStr,errCode));
                }

                // This runs for every outcome except a started retry, which returns above.
                dismissLoading();
                fetchUserInfo(loginType);//获取一下用户信息
            }
        }, request);
    }

    /**
     * Shows loading and sets loginType before calling Tencent, so later callbacks already see QQ.
     * The result reaches the shared auth listener that onActivityResult also forwards to.
     */
    public void loginQq(boolean autoFinish) {
        this.autoFinish = autoFinish;
        showLoading();
        loginType = ThirdLoginType.QQ;
        getTencent().login(activity, "all", getQqAuthListener());
    }

    private QqAuthListener qqAuthListener = null;


    /**
     * Built once and reused, so login and onActivityResult hand Tencent the same listener object.
     */
    private QqAuthListener getQqAuthListener() {
        if (qqAuthListener == null) {
            qqAuthListener = new QqAuthListener(this);
        }
        return qqAuthListener;
    }

    /**
     * Handles the QQ authorization result: it puts openid and token on the Tencent instance,
     * exchanges them through LoginUDBClient, stores the results in LoginCache and starts the QQ
     * user-info fetch that leads to registration. It keeps the Tencent instance it was built with
     * but holds the login object only weakly.
     */
    private static class QqAuthListener implements IUiListener {
        final Tencent tencent;

        private WeakReference<ThirdPartyLogin> activityRef;

        QqAuthListener(@NonNull ThirdPartyLogin loginActivity) {
            this.tencent = loginActivity.getTencent();
            this.activityRef = new WeakReference<>(loginActivity);
        }

        @Override
        public void onComplete(Object o) {
            Tencent tencent = this.tencent;
            ThirdPartyLogin activity = activityRef.get();

            final String openId_;
            final String accessToken_;
            try {
                // A result that is not a JSONObject, or a missing openid, access_token or
                // expires_in key, throws here and lands in the catch, which only hides the loading
                // dialog.
                org.json.JSONObject jsonResponse = (JSONObject) o;
                openId_ = jsonResponse.getString("openid");
                accessToken_ = jsonResponse.getString("access_token");
                String expires = jsonResponse.getString("expires_in");
                // Setting these on the shared Tencent instance is what gives the QQToken later
                // passed to UserInfo this login's credentials.
                tencent.setOpenId(openId_);
                tencent.setAccessToken(accessToken_, expires);

                if (activity != null) {
                    activity.showLoadingTip(AppContextUtils.getAppContext().getString(R.string.str_login_ing));
                }

                // Unlike the WeChat path, the QQ token and openid go to the exchange as separate
                // arguments.
                LoginUDBClient.Companion.getInstance().thirdPartyLogin("qqopen", accessToken_, 1, openId_, "", "", new IThirdLoginCallback() {
                    @Override
                    public void onFail(int reqId, int code, int resCode, String resMsg, String sig) {
                        DebugLog.logError("onFail( requestId=" + reqId + ", codeType=" + code + ", resCode=" + resCode + ", resDesc=" + resMsg + " )");
                        DebugLog.logMessage("ThirdLoginHelper",AppContextUtils.getAppContext().getString(R.string.str_fail_to_get_credit));
                        ToastHelper.showWarning(AppContextUtils.getAppContext().getString(R.string.str_qq_oauth_fail_tag_1,resCode));
                        if (activity != null) {
                            activity.dismissLoading();
                        }
                    }

                    @Override
                    public void onSuccess(int requestId, ThirdInfo thirdInfo) {
                        DebugLog.logError("onSuccess( requestId=" + requestId + ", thirdInfo=" + thirdInfo + " )");
                        ThirdInfoBean thirdInfoBean = null;
                        try {
                            thirdInfoBean = new Gson().fromJson(thirdInfo.mThirdInfo, ThirdInfoBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If parsing failed or the login object has been collected, nothing is
                        // saved and the failure toast is shown with -1 as its code.
                        if (thirdInfoBean != null && activity != null) {
                            // As on the WeChat path, the saved access token is the client's OTP
                            // bytes, not the QQ access token.
                            LoginCache.saveAccessToken( thirdInfo.mUid, new String(LoginUDBClient.Companion.getInstance().getOtpBytes()));
                            LoginCache.saveCredit(thirdInfo.mUid,thirdInfo.mCredit);
                            LoginCache.saveOpenId(thirdInfo.mUid, thirdInfoBean.openid);
                            // Here activity is the ThirdPartyLogin, so activity.activity is the
                            // Android Activity it wraps.
                            UserInfo userInfo = new UserInfo(activity.activity.getApplicationContext(), tencent.getQQToken());
                            userInfo.getUserInfo(new QqUserInfoListener(activity, thirdInfo.mUid));

                        } else {
                            ToastHelper.showWarning(AppContextUtils.getAppContext().getString(R.string.str_qq_oauth_fail_tag_1,-1));
                            if (activity != null) {
                                activity.dismissLoading();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                if (activity != null) {
                    activity.dismissLoading();
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            ToastHelper.showShort(AppContextUtils.getAppContext().getString(R.string.str_qq_oauth_login_fail));
        }

        @Override
        public void onCancel() {
            ToastHelper.showShort(AppContextUtils.getAppContext().getString(R.string.str_qq_oauth_cancel));
        }
    }

    /**
     * Takes the QQ nickname and avatar, registers them as the user's profile through
     * ModUserInfoRequest, and calls sendLoginRequest for the same uid when the answer is accepted.
     */
    private static class QqUserInfoListener implements IUiListener {

        private WeakReference<ThirdPartyLogin> activityRef;
        private long uid;


        QqUserInfoListener(@NonNull ThirdPartyLogin loginActivity, long uid) {
            this.activityRef = new WeakReference<>(loginActivity);
            this.uid = uid;

            // 确保 Tencent 实例已创建
            loginActivity.getTencent();
        }

        @Override
        public void onCancel() {
            ThirdPartyLogin activity = activityRef.get();
            if (activity != null) {
                activity.dismissLoading();
            }
            ToastHelper.showWarning(AppContextUtils.getAppContext().getString(R.string.str_user_register_fail_tag_2));
        }

        @Override
        public void onComplete(Object o) {
            ThirdPartyLogin activity = activityRef.get();
            // instanceof already rejects null, so anything that is not a JSONObject goes to the
            // final else and its failure toast.
            if (o != null && o instanceof JSONObject) {
                try {
                    JSONObject jsonObject = (JSONObject) o;
                    UserId userId = LoginUDBClient.Companion.getInstance().buildUserId(uid);

                    //设置用户信息
                    UserBase userBase = new UserBase();
                    userBase.lUid = uid;
                    userBase.iLoginMethod = 2;
                    userBase.sNickname = jsonObject.optString("nickname");
                    // The avatar prefers figureurl_qq_2, falls back to figureurl_qq_1, and
                    // otherwise keeps UserBase's default.
                    if (jsonObject.has("figureurl_qq_2")) {
                        userBase.sIcon = jsonObject.optString("figureurl_qq_2");
                    } else if (jsonObject.has("figureurl_qq_1")) {
                        userBase.sIcon = jsonObject.optString("figureurl_qq_1");
                    }
                    UserProfile userProfile = new UserProfile();
                    userProfile.tBase = userBase;

                    ModUserInfoRequest request = new ModUserInfoRequest(userId, userProfile, UserUpdateType.register.getValue());

                    // If the login object has been collected, the request is not sent and no
                    // message is shown.
                    if (activity != null) {
                        activity.sendRequest(new ProtoCallback() {
                            @Override
                            public void onResponse(WupResponse response) {
                                // Read again from the weak reference because the response can
                                // arrive after the login object is gone.
                                ThirdPartyLogin act = activityRef.get();
                                int errCode = response.getResultCode(ModUserInfoRequest.class);
                                ModUserInfoRsp result = response.getResponse(ModUserInfoRequest.class);

                                if (errCode == 0) {
                                    if (act != null) {
                                        act.sendLoginRequest(uid);
                                    }
                                } else {
                                    //错误码为-1但有返回结果时，仍发起登录请求
                                    if (errCode == -1) {
                                        // With -1 and a response body the login still proceeds,
                                        // but the loading dialog is hidden right after that login
                                        // request is sent.
                                        if (result != null) {
                                            if (act != null) {
                                                act.sendLoginRequest(uid);
                                            }
                                        } else {
                                            ToastHelper.showWarning(AppContextUtils.getAppContext().getString(R.string.str_user_register_fail_tag_4,errCode));
                                        }
                                        if (act != null) {
                                            act.dismissLoading();
                                        }
                                    } else {
                                        // Any other non-zero code shows the code in a toast and
                                        // ends the flow.
                                        ToastHelper.showWarning(AppContextUtils.getAppContext().getString(R.string.str_user_register_fail_tag_4,errCode));
                                        if (act != null) {
                                            act.dismissLoading();
                                        }
                                    }
                                }
                            }
                        }, request);
                    }
                } catch (Exception e) {
                    // Covers exceptions thrown while building or sending the register request.
                    if (activity != null) {
                        activity.dismissLoading();
                    }

                    ToastHelper.showWarning(AppContextUtils.getAppContext().getString(R.string.str_user_register_fail_tag_3));
                }

            } else {
                if (activity != null) {
                    activity.dismissLoading();
                }
                ToastHelper.showWarning(AppContextUtils.getAppContext().getString(R.string.str_qq_oauth_fail_tag_4));
            }
        }

        @Override
        public void onError(UiError uiError) {
            ThirdPartyLogin activity = activityRef.get();
            if (activity != null) {
                activity.dismissLoading();
            }
            ToastHelper.showWarning(AppContextUtils.getAppContext().getString(R.string.str_user_register_fail_tag_1));
        }
    }

    /**
     * Creates one Tencent per login object on first use. The method is synchronized so that
     * concurrent first calls share a single instance.
     */
    private synchronized Tencent getTencent() {
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        }
        return tencent;
    }

    private Tencent tencent;

    private void showLoading() {
        // showLoading and showLoadingTip both create the LoadingHelper lazily, so it stays null
        // until one of them runs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingHelper(activity);
        }
        loadingDialog.showLoading();
    }

    /**
     * Must be called from the hosting Activity's onActivityResult for QQ login to report back;
     * both Tencent calls below use the same cached listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, getQqAuthListener());
        if (requestCode == 10100) {
            if (resultCode == 11101) {
                Tencent.handleResultData(data, getQqAuthListener());
            }
        }
    }

    public void showLoadingTip(String info) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingHelper(activity);
        }
        loadingDialog.show(info);
    }


    /**
     * Cancels every request sent through sendRequest, since they carry this same hashCode as tag,
     * and unregisters from EventBus, which otherwise keeps a reference to this object.
     */
    public void onDestroy() {
        WupMaster.cancelRequests(hashCode());
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing when no loading dialog was ever created.
     */
    public void dismissLoading() {
        LoadingHelper ld = loadingDialog;
        if (ld != null) {
            ld.hide();
        }
    }

    /**
     * 以本对象的 hashCode 作为请求标识发送请求，页面已结束时不再回调
     */
    public void sendRequest(ProtoCallback callback, WupRequest... pack) {
        // Tagging with hashCode() is what lets onDestroy cancel these requests as a group.
        WupMaster.request(hashCode(), pack)
                .start(CachePolicy.ONLY_NET, new ProtoCallback() {
                    @Override
                    public void onResponse(WupResponse response) {
                        if (callback != null) {
                            // Responses that arrive after the Activity has started finishing never
                            // reach the callback.
                            if (!activity.isFinishing()) {
                                callback.onResponse(response);
                            }
                        }
                    }
                });
    }



    //获取用户信息
    public void fetchUserInfo(LoginUDBClient.Companion.ThirdLoginType thirdLoginType) {
        LoginUDBClient.Companion.getInstance().getCurrentUid();
        // Called after every login outcome that does not start a retry. For QQ it relies on the
        // token set on the Tencent instance, and for WeChat on the openId and accessToken fields.
        if (thirdLoginType == ThirdLoginType.QQ) {
            UserInfo userInfo = new UserInfo(activity.getApplicationContext(), getTencent().getQQToken());
            userInfo.getUserInfo(new QqNoopListener());
        } else if (thirdLoginType == ThirdLoginType.WEIXIN) {
            LoginUDBClient.Companion.getInstance().fetchWeixinUserInfo(openId,accessToken,new TaskExecutor.Callback<WeiXinUserInfo>() {
                @Override
                public void onCallback(WeiXinUserInfo weiXinUserInfo) {
                }
            });
        } else if (thirdLoginType == ThirdLoginType.WEIBO) {

        }
    }

    /**
     * Takes the WeChat profile data for the exchanged uid, registers it through ModUserInfoRequest
     * and calls sendLoginRequest on result code 0. Unlike the QQ listener, it does not go on to
     * login on code -1.
     */
    private static class WeiXinUserInfoCallback implements TaskExecutor.Callback<WeiXinUserInfo> {
        private WeakReference<ThirdPartyLogin> activityRef;
        private long uid;

        public WeiXinUserInfoCallback(ThirdPartyLogin loginActivity, long uid) {
            this.activityRef = new WeakReference<>(loginActivity);
            this.uid = uid;
        }

        @Override
        public void onCallback(WeiXinUserInfo weiXinUserInfo) {
            ThirdPartyLogin activity = activityRef.get();

            // A null profile shows the failure toast even when the login object is gone; only
            // hiding the dialog needs that object.
            if (weiXinUserInfo == null) {
                if (activity != null) {
                    activity.dismissLoading();
                }
                ToastHelper.showWarning(AppContextUtils.getAppContext().getString(R.string.str_user_register_fail_tag_5));
                return;
            }

            if (activity == null) {
                return;
            }

            UserId userId = LoginUDBClient.Companion.getInstance().buildUserId(uid);

            //设置用户信息
            UserBase userBase = new UserBase();
            userBase.lUid = uid;
            userBase.iLoginMethod = 3;
            userBase.sNickname = weiXinUserInfo.nickname;
            // An avatar URL that UrlStringUtils rejects is sent as null instead of being passed
            // through.
            if (UrlStringUtils.isValidUrl(weiXinUserInfo.headimgurl)) {
                userBase.sIcon = weiXinUserInfo.headimgurl;
            } else {
                userBase.sIcon = null;
            }
            UserProfile userProfile = new UserProfile();
            userProfile.tBase = userBase;
            ModUserInfoRequest request = new ModUserInfoRequest(userId,userProfile,UserUpdateType.register.getValue());
            activity.sendRequest(new ProtoCallback() {
                @Override
                public void onResponse(WupResponse response) {
                    ThirdPartyLogin act = activityRef.get();
                    int errCode = response.getResultCode(ModUserInfoRequest.class);
                    // Only code 0 continues to login; any other code hides the loading dialog and
                    // shows the code in a toast.
                    if (errCode == 0) {
                        if (act != null) {
                            act.sendLoginRequest(uid);
                        }
                    } else {
                        if (act != null) {
                            act.dismissLoading();
                        }
                        ToastHelper.showWarning(AppContextUtils.getAppContext().getString(R.string.str_user_register_fail_tag_6,errCode));
                    }
                }
            }, request);
        }


    }




    // 只拉取 QQ 用户信息，忽略返回结果
    private static class QqNoopListener implements IUiListener {

        @Override
        public void onComplete(Object jsonObject) {
            if (jsonObject != null && jsonObject instanceof JSONObject) {
                try {
                  JSONObject jsonObj = (JSONObject) jsonObject;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }
}
