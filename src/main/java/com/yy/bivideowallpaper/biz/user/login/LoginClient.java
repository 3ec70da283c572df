/*
 * Shared helpers for the login tasks in this package: result holders the tasks fill, an HttpCall
 * wrapper that turns an OkHttp call into a response string, SSL error detection, a UserId built
 * from the cached token, and a logout request. Tasks record SSL-type failures in the
 * package-visible failed flag. Logout sends one LogoutRequest through WupMaster and reports a
 * message plus a success flag through TaskExecutor.postCallback.
 */
package com.yy.bivideowallpaper.biz.user.login;

import android.text.TextUtils;

import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.ResponseCode;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.request.LogoutRequest;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.AppUtils;
import com.yy.bivideowallpaper.wup.VZM.LogoutRsp;
import com.yy.bivideowallpaper.wup.VZM.UserId;

import java.security.GeneralSecurityException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class LoginClient {

    /**
     * Set to true by the login tasks when an exception matches isSslError; nothing here resets it.
     */
    boolean failed;
    private static LoginClient instance = new LoginClient();

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private LoginClient() {
    }

    public static class LoginResult {
        /**
         * Starts at -1, so a result left untouched after a failed request or parse never reads as
         * a zero errcode.
         */
        public int code = -1;
        public String msg = "";
        public long uid;

        @Override
        public String toString() {
            return "code:" + code + " msg:" + msg + " uid:" + uid;
        }
    }

    public static class NewUserLoginResult extends LoginResult {
        public boolean isNewUser;

        @Override
        public String toString() {
            return "code:" + code + " msg:" + msg + " uid:" + uid + " isNewUser:" + isNewUser;
        }
    }

    public static class HttpCall {
        private Call call;
        private List<Object> pending;
        private boolean cancelled;

        /**
         * Returns the body only for a successful response; otherwise it closes the response and
         * returns an empty string. Exceptions that match isFatalError are rethrown so the caller
         * can flag SSL failures. Any other exception, such as an I/O timeout, is printed and also
         * yields an empty string, which then makes the JSON parsing in the tasks throw.
         */
        String execute() throws Exception {
            try {
                Response response = call.execute();
                if (response.isSuccessful()) {
                    return response.body().string();
                }
                response.close();
            } catch (Exception ex) {
                if (this.isFatalError(ex)) {
                    throw ex;
                } else {
                    ex.printStackTrace();
                }
            }
            return "";
        }

        public boolean isCancelled() {
            return cancelled;
        }

        /**
         * Keeps a follow-up call, such as the WupCall a task starts after the HTTP step, in a list
         * created on first use.
         */
        void addPending(Object response) {
            if (pending == null) {
                pending = new ArrayList<>();
            }
            pending.add(response);
        }

        public boolean isFatalError(Exception ex)
        {
            return ex instanceof SSLHandshakeException
                    || ex instanceof CertificateException
                    || ex instanceof CertPathValidatorException
                    || ex instanceof GeneralSecurityException;
        }

    }

    boolean isSslError(Exception ex) {
        return ex instanceof SSLHandshakeException
                || ex instanceof CertificateException
                || ex instanceof CertPathValidatorException
                || ex instanceof GeneralSecurityException;
    }

    /**
     * Reads the access token cached for this uid, so it must run after that token has been saved,
     * as the QQ and WeChat tasks do before building their LoginRequest.
     */
    public UserId createUserId(long uid) {
        UserId user = new UserId();
        user.lUid = uid;
        user.sToken = LoginCache.getAccessToken(uid);
        user.sGuid = AppUtils.getDeviceId();
        user.sVersion = AppUtils.getAppInfo();
        user.iTokenType = 1;
        return user;
    }

    public enum ThirdLoginType {
        QQ,
        WEIXIN,
        WEIBO,
    }

    /**
     * 登出接口
     */
    void logout(final TaskExecutor.Callback2<String, Boolean> callback2) {
        WupRequest[] requests = {
                new LogoutRequest()
        };

        WupMaster.newCall(requests).enqueue(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse wupResponse) {
                // A successful transport with retCode >= 0 reports the success string and true. A
                // negative retCode reports the server's sMsg if it is not empty, else the generic
                // failure string. No network and any other response code both report false, each
                // with its own string. A null callback2, as LoginResultCallback passes, makes
                // every branch silent.
                if (wupResponse.getResponseCode() == ResponseCode.SUCCESS) {
                    int retCode = wupResponse.getRetCode(LogoutRequest.class);
                    LogoutRsp logoutRsp = wupResponse.getRsp(LogoutRequest.class);
                    if (retCode >= 0) {    //请求返回数据成功
                        if (callback2 != null) {
                            TaskExecutor.postCallback(callback2, AppContextUtils.getAppContext().getString(R.string.str_success_to_logout), true);
                        }
                    } else {
                        if (logoutRsp != null && !TextUtils.isEmpty(logoutRsp.sMsg)) {
                            if (callback2 != null) {
                                TaskExecutor.postCallback(callback2, logoutRsp.sMsg, false);
                            }
                        } else {
                            if (callback2 != null) {
                                TaskExecutor.postCallback(callback2, AppContextUtils.getAppContext().getString(R.string.str_fail_to_logout), false);
                            }
                        }
                    }
                } else if (wupResponse.getResponseCode() == ResponseCode.ERR_NET_NULL) {
                    if (callback2 != null) {
                        TaskExecutor.postCallback(callback2, AppContextUtils.getAppContext().getString(R.string.net_null), false);
                    }
                } else {
                    if (callback2 != null) {
                        TaskExecutor.postCallback(callback2, AppContextUtils.getAppContext().getString(R.string.str_fail_to_logout), false);
                    }
                }
            }
        });
    }
}
