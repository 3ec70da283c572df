/*
 * Two-step QQ login for a uid the caller already knows. An HTTP call must return a JSON errcode of
 * 0; the returned access token and credit are then cached, and a blocking WUP LoginRequest follows
 * whose return code replaces result.code and clears msg. On an error the result keeps whatever
 * code it had reached, only SSL-type errors flag the client, and a cancelled call posts nothing.
 */
package com.yy.bivideowallpaper.biz.user.login;

import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.WupCall;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.request.LoginRequest;
import com.yy.bivideowallpaper.wup.VZM.LoginType;

import org.json.JSONObject;

class QqLoginTask implements Runnable {
    LoginClient.HttpCall call;
    long uid;
    LoginClient client;
    TaskExecutor.Callback callback;

    @Override
    public void run() {
        LoginClient.LoginResult result = new LoginClient.LoginResult();
        try {
            String rsp = call.execute();
            JSONObject json = new JSONObject(rsp);
            result.msg = json.getString("errmsg");
            result.code = json.getInt("errcode");
            result.uid = uid;
            if (result.code == 0) {

                LoginCache.saveAccessToken(uid, json.getString("access_token"));
                LoginCache.saveCredit(uid, json.getString("credit"));

                WupRequest[] requests = {
                        new LoginRequest(client.createUserId(uid), LoginType.qq, false),
                };

                WupCall wupCall = WupMaster.newCall(requests);
                // Registered with the HTTP call wrapper, which keeps it in its pending list.
                call.addPending(wupCall);

                result.code = wupCall.execute().getRetCode(LoginRequest.class);
                result.msg = "";
            }
        } catch (Exception ex) {
            if (client.isSslError(ex)) {
                client.failed = true;
            }
        }
        if (call.isCancelled()) {
            return;
        }
        TaskExecutor.postCallback(callback, result);
    }
}
