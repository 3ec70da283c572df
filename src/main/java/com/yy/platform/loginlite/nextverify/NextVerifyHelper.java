/*
 * Starts a second verification. startJsVerify registers a listener on the shared Event instance,
 * then opens DialogActivity with the verification's name in the "function" extra. The page's
 * answer reaches that listener, which hands it to the caller as onSuccess with the dynamic code or
 * onFail with the result's code.
 */
package com.yy.platform.loginlite.nextverify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yy.platform.loginlite.DialogActivity;
import com.yy.platform.loginlite.Event;
import com.yy.platform.loginlite.NextVerify;

/** Runs a second verification on the verification page and hands back the page's answer. */
public final class NextVerifyHelper {

    /**
     * Receives the outcome of one startJsVerify call; reqId comes back unchanged so a caller can
     * match answers to its requests.
     */
    public interface OnJsVerifyListener {
        void onSuccess(int reqId, String data);

        void onFail(int reqId, int errType);
    }

    private NextVerifyHelper() {
    }

    /** With no verification named in nextVerify, onFail(reqId, -1) at once. */
    public static void startJsVerify(Context context, NextVerify nextVerify, final int reqId,
                                     final OnJsVerifyListener listener) {
        if (nextVerify == null || TextUtils.isEmpty(nextVerify.mDynVer)) {
            listener.onFail(reqId, -1);
            return;
        }
        // Registered before the page is opened, so the listener is already in place whenever the
        // page answers.
        Event.getInstance().registerVerifyListener(new Event.IVerifyListener() {
            @Override
            public void onResponse(Event.Inform<Event.VerifyBean> result) {
                // Removes itself on its first response, so one registration delivers at most one
                // answer.
                Event.getInstance().unRegisterVerifyListener(this);
                if (!result.isFail() && result.data != null && !TextUtils.isEmpty(result.data.dynCode)) {
                    listener.onSuccess(reqId, result.data.dynCode);
                } else {
                    listener.onFail(reqId, result.code);
                }
            }
        });
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("function", nextVerify.mDynVer);
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start the page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
