/*
 * WeChat variant of the two-step login: the uid comes from the HTTP JSON reply rather than from
 * the caller. When errcode is 0, the access token and credit are cached under that uid, and a
 * blocking WUP LoginRequest then supplies the final code. SSL-type failures flag the client, other
 * exceptions are only printed, and a cancelled call posts nothing.
 */
package com.yy.bivideowallpaper.biz.user.login;

import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.WupCall;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.request.LoginRequest;
import com.yy.bivideowallpaper.wup.VZM.LoginType;

import org.json.JSONObject;

class WxLoginTask implements Runnable {
    LoginClient.HttpCall call;
    TaskExecutor.Callback callback;
    LoginClient client;

    @Override
    public void run() {
        LoginClient.LoginResult result = new LoginClient.LoginResult();
        try {
            String rsp = call.execute();
            JSONObject json = new JSONObject(rsp);
            result.msg = json.getString("errmsg");
            result.code = json.getInt("errcode");
            // getString throws when "jump_token" is missing, so such a reply skips the uid and the
            // WUP step while keeping the errcode and errmsg already read.
            json.getString("jump_token");
            result.uid = json.getLong("uid");
            if (result.code == 0) {

                LoginCache.saveAccessToken(result.uid, json.getString("access_token"));
                LoginCache.saveCredit(result.uid, json.getString("credit"));

                WupRequest[] requests = {
                        new LoginRequest(client.createUserId(result.uid), LoginType.phone, false),
                };

                WupCall wupCall = WupMaster.newCall(requests);
                call.addPending(wupCall);

                result.code = wupCall.execute().getRetCode(LoginRequest.class);
                result.msg = "";
            }
        } catch (Exception ex) {
            if (client.isSslError(ex)) {
                client.failed = true;
            }
            ex.printStackTrace();
        }
        if (call.isCancelled()) {
            return;
        }
        TaskExecutor.postCallback(callback, result);
    }
}
