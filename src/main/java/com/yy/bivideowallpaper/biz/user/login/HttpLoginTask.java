/*
 * Runs one HTTP login call, parses the JSON reply into a NewUserLoginResult and, when errcode is
 * 0, caches the access token, the credit and the given token as open id under the returned uid.
 * The result goes to the callback unless the call was cancelled, and SSL-type failures also set
 * the client's failed flag.
 */
package com.yy.bivideowallpaper.biz.user.login;

import com.ixtebex.lang.utils.TaskExecutor;

import org.json.JSONObject;

class HttpLoginTask implements Runnable {
    LoginClient.HttpCall call;
    String token;
    LoginClient client;
    TaskExecutor.Callback callback;

    @Override
    public void run() {
        LoginClient.NewUserLoginResult result = new LoginClient.NewUserLoginResult();
        try {
            String rsp = call.execute();

            // An empty reply from HttpCall.execute makes this constructor throw, so the result
            // keeps code -1 and an empty msg.
            JSONObject json = new JSONObject(rsp);
            result.msg = json.getString("errmsg");
            result.code = json.getInt("errcode");
            if (result.code == 0) {
                result.isNewUser = json.getInt("uc_state") == 0;
                result.uid = json.getLong("uid");

                LoginCache.saveAccessToken(result.uid, json.getString("access_token"));
                LoginCache.saveCredit(result.uid, json.getString("credit"));
                LoginCache.saveOpenId(result.uid, token);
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
