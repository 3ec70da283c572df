// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves; written for this project.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * The QQ SDK entry point. Without QQ there is nothing to hand a sign-in or share to, so the
 * stand-in answers on the main thread: a sign-in completes with an open id, access token and
 * expiry made from the app id; a share completes with ret 0, through the listener passed or, with
 * none, as the calling activity's result (REQUEST_SHARE, RESULT_OK), which onActivityResultData
 * hands to the listener it is given.
 */
public class Tencent {

    private static final int REQUEST_SHARE = 10071;

    private final QQToken token;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        if (listener != null) {
            mainHandler.post(() -> {
                try {
                    JSONObject answer = new JSONObject();
                    answer.put("ret", 0);
                    answer.put("openid", "standin_openid_" + token.getAppId());
                    answer.put("access_token", "standin_token_" + System.currentTimeMillis());
                    answer.put("expires_in", "7776000");
                    listener.onComplete(answer);
                } catch (JSONException e) {
                    listener.onError(new UiError(-1, e.getMessage(), null));
                }
            });
        }
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerShare(activity, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerShare(activity, listener);
    }

    private void answerShare(final Activity activity, final IUiListener listener) {
        mainHandler.post(() -> {
            if (listener != null) {
                completeShare(listener);
                return;
            }
            try {
                Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(activity, REQUEST_SHARE, Activity.RESULT_OK, new Intent());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static void completeShare(IUiListener listener) {
        try {
            JSONObject answer = new JSONObject();
            answer.put("ret", 0);
            listener.onComplete(answer);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_SHARE || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            completeShare(listener);
        } else {
            listener.onCancel();
        }
        return true;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
