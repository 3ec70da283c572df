/*
 * Handles a response that asks for a second verification step. When the server's NextVerify
 * carries a non-empty mDynVer, each method registers a one-shot listener on the Event singleton
 * and opens DialogActivity with mDynVer as the "function" extra. Once the dialog reports a dynamic
 * code, the method repeats the original AuthCore request with that code. The three methods differ
 * only in which AuthCore call they repeat (getSms, passwordLogin or smsLogin) and which response
 * supplies the fallback error. If mDynVer is missing, or the dialog fails or returns an empty
 * code, the caller's callback gets onFail with the original response's error code and description.
 */
package com.yy.platform.loginlite;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yy.platform.loginlite.proto.PwdLoginRsp;
import com.yy.platform.loginlite.proto.SendSmsRsp;
import com.yy.platform.loginlite.proto.SmsLoginRsp;

/**
 * 需要二次验证时弹出验证页面，拿到动态码后重试请求的辅助类
 */
class LoginVerifyHelper {

    public static final String NextVerify = "com.yy.platform.loginlite.NextVerify";

    public static void getSms(final AuthCore authCore, Context context, final int seq, NextVerify nextVerify, final SendSmsRsp resp, final String phone, final String useType, final String areaCode, final IGetCodeCallback callback){
        // An empty mDynVer counts as no verification requested, so the request fails at once with
        // the error the server already returned.
        if (nextVerify != null && !TextUtils.isEmpty(nextVerify.mDynVer)){
            // The listener is registered before the dialog starts, so a result delivered as soon
            // as the dialog closes still has a receiver.
            Event.getInstance().registerVerifyListener(new Event.IVerifyListener() {

                @Override
                public void onResponse(Event.Inform<Event.VerifyBean> result) {
                    LoginLog.i("getSms resultCode: " + result.code);
                    if (!result.isFail() && !TextUtils.isEmpty(result.data.dynCode)) {
                        // The retry passes the caller's callback through, so the caller hears the
                        // retry's own result rather than anything from this helper.
                        authCore.getSms(phone, useType, areaCode, result.data.dynCode, callback);
                    } else {
                        callback.onFail(seq, 4, resp.getErrcodeValue(), resp.getDescription());
                    }
                    // Unregistering after the first response limits each dialog to one retry or
                    // one failure; without it this listener would also react to later verification
                    // results.
                    Event.getInstance().unRegisterVerifyListener(this);
                }
            });

            Intent intent = new Intent(context, DialogActivity.class);
            intent.putExtra("function", nextVerify.mDynVer);
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context
            // that is not an Activity, such as an application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else {
            callback.onFail(seq, 4, resp.getErrcodeValue(), resp.getDescription());
        }
    }

    public static void passwordLogin(final AuthCore authCore, Context context, final int seq,
                                     final PwdLoginRsp rsp, NextVerify nextVerify,
                                     final String userName, final String password,
                                     final boolean isBindMobile, final boolean isEncrypt, final IPasswordLoginCallback callback) {
        if (nextVerify != null && !TextUtils.isEmpty(nextVerify.mDynVer)){
            Event.getInstance().registerVerifyListener(new Event.IVerifyListener() {

                @Override
                public void onResponse(Event.Inform<Event.VerifyBean> result) {
                    LoginLog.i("passwordLogin resultCode: " + result.code);
                    if (!result.isFail() && !TextUtils.isEmpty(result.data.dynCode)) {
                        // isBindMobile and isEncrypt are replayed unchanged, so the retry matches
                        // the first password request except for the added dynamic code.
                        authCore.passwordLogin(userName, password, result.data.dynCode, isBindMobile, isEncrypt, callback);
                    } else {
                        callback.onFail(seq, 4, rsp.getErrcodeValue(), rsp.getDescription());
                    }
                    Event.getInstance().unRegisterVerifyListener(this);
                }
            });

            Intent intent = new Intent(context, DialogActivity.class);
            intent.putExtra("function", nextVerify.mDynVer);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            callback.onFail(seq, 4, rsp.getErrcodeValue(), rsp.getDescription());
        }
    }


    public static void smsLogin(final AuthCore authCore, Context context, final int seq,
                                final SmsLoginRsp rsp, final NextVerify nextVerify,
                                final String userName, final String verifyCode, final ISmsLoginCallback callback) {
        if (nextVerify != null && !TextUtils.isEmpty(nextVerify.mDynVer)){
            Event.getInstance().registerVerifyListener(new Event.IVerifyListener() {

                @Override
                public void onResponse(Event.Inform<Event.VerifyBean> result) {
                    LoginLog.i("smsLogin resultCode: " + result.code);
                    if (!result.isFail() && !TextUtils.isEmpty(result.data.dynCode)) {
                        // Only userName and verifyCode are replayed, together with the new dynamic
                        // code from the dialog.
                        authCore.smsLogin(userName, verifyCode, result.data.dynCode, callback);
                    } else {
                        callback.onFail(seq, 4, rsp.getErrcodeValue(), rsp.getDescription());
                    }
                    Event.getInstance().unRegisterVerifyListener(this);
                }
            });

            Intent intent = new Intent(context, DialogActivity.class);
            intent.putExtra("function", nextVerify.mDynVer);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else {
            callback.onFail(seq, 4, rsp.getErrcodeValue(), rsp.getDescription());
        }
    }

}
