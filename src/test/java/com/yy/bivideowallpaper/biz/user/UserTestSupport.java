package com.yy.bivideowallpaper.biz.user;

import com.ixtebex.lang.wup.WupMaster;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.biz.user.loginudb.LoginUDBClient;
import com.yy.bivideowallpaper.request.LoginRequest;
import com.yy.bivideowallpaper.wup.VZM.LoginType;
import com.yy.platform.baseservice.UdbService;
import com.yy.platform.loginlite.AuthCore;
import com.yy.platform.loginlite.IGetCodeCallback;
import com.yy.platform.loginlite.ISmsLoginCallback;
import com.yy.platform.loginlite.NextVerify;
import com.yy.platform.loginlite.YYInfo;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** What the user-part tests share: the server replacement, waiting on the main looper, a phone login. */
final class UserTestSupport {
    private UserTestSupport() {
    }

    static void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    static void stopServer() {
        AppTestSupport.stopServer();
    }

    static void waitFor(BooleanSupplier done) {
        AppTestSupport.waitFor(done);
    }

    /** Asks the sign-in channel for an SMS code for phone and returns the code it sent. */
    static String requestSmsCode(String phone) {
        AtomicReference<String> result = new AtomicReference<>();
        AuthCore.getInstance().getSms(phone, "0", "6", "", new IGetCodeCallback() {
            @Override
            public void onSuccess(int reqId) {
                result.set("ok");
            }

            @Override
            public void onFail(int reqId, int codeType, int resCode, String resDesc) {
                result.set("fail " + resCode);
            }

            @Override
            public void onNext(int reqId, int resCode, String resDesc, NextVerify nextVerify) {
                result.set("next " + resCode);
            }
        });
        waitFor(() -> result.get() != null);
        return "ok".equals(result.get()) ? UdbService.smsCodeFor(phone) : null;
    }

    /** SMS login on the sign-in channel: the account info, or null with the refusal in failure[0]. */
    static YYInfo smsLogin(String phone, String code, String[] failure) {
        AtomicReference<Object> result = new AtomicReference<>();
        AuthCore.getInstance().smsLogin(phone, code, "", new ISmsLoginCallback() {
            @Override
            public void onSuccess(int reqId, YYInfo info) {
                result.set(info);
            }

            @Override
            public void onFail(int reqId, int codeType, int resCode, String resDesc) {
                result.set("refused " + resCode + " " + resDesc);
            }

            @Override
            public void onNext(int reqId, int resCode, String resDesc, NextVerify nextVerify) {
                result.set("next " + resCode);
            }
        });
        waitFor(() -> result.get() != null);
        if (result.get() instanceof YYInfo) {
            return (YYInfo) result.get();
        }
        failure[0] = (String) result.get();
        return null;
    }

    /**
     * Logs in by phone the way the app does after the sign-in channel: keeps the credit and token,
     * then sends the app's own login request to the server, which keeps the user. Returns the uid.
     */
    static long loginByPhone(String phone) {
        YYInfo info = smsLogin(phone, requestSmsCode(phone), new String[1]);
        LoginCache.saveCredit(info.mUid, info.mCredit);
        LoginCache.saveAccessToken(info.mUid, LoginUDBClient.Companion.getInstance().getOtp2());
        WupMaster.request(new LoginRequest(LoginUDBClient.Companion.getInstance().buildUserId(info.mUid),
                LoginType.phone, false)).execute();
        return info.mUid;
    }
}
