/*
 * Post-processes a login result. For the five error codes in the switch it replaces the message
 * with a local string, sets the current uid to -1, posts a PositionEvent with the result's uid,
 * reports false to the outer callback and sends a logout with no callback. Every other code,
 * including 0 and the -1 left by a failed request, is reported with true, so the outer callback
 * must still check result.code.
 */
package com.yy.bivideowallpaper.biz.user.login;

import android.text.TextUtils;

import com.ixtebex.lang.utils.TaskExecutor;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ebevent.PositionEvent;
import com.yy.bivideowallpaper.util.AppContextUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录完成调用的结果
 */
class LoginResultCallback implements TaskExecutor.Callback<LoginClient.LoginResult> {
    TaskExecutor.Callback2 callback;
    LoginClient client;

    //判定是否需要登出
    @Override
    public void onCallback(LoginClient.LoginResult result) {
        String msg;
        switch (result.code) {
            case 1180005:
                msg = AppContextUtils.getAppContext().getString(R.string.str_credit_expired_login_again);
                break;
            case 1180006:
                msg = AppContextUtils.getAppContext().getString(R.string.str_credit_invalid_login_again);
                break;
            case 1180010:
                msg = AppContextUtils.getAppContext().getString(R.string.str_account_frozon);
                break;
            case 1180011:
                msg = AppContextUtils.getAppContext().getString(R.string.str_account_locked);
                break;
            case 1180012:
                msg = AppContextUtils.getAppContext().getString(R.string.str_account_banned);
                break;
            default:
                msg = null;
        }

        if (!TextUtils.isEmpty(msg)) {
            result.msg = msg;
            LoginCache.saveCurrentUid(-1L);
            EventBus.getDefault().post(new PositionEvent(result.uid));
            if (callback != null) {
                // Called directly rather than through TaskExecutor.postCallback, so it runs on
                // whatever thread delivered this result.
                callback.onCallback(result, false);
            }
            client.logout(null);
        } else {
            if (callback != null) {
                callback.onCallback(result, true);
            }
        }
    }
}
