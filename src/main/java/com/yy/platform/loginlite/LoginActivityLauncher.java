package com.yy.platform.loginlite;

import android.content.Context;
import android.content.Intent;

import com.yy.platform.loginlite.proto.PwdLoginRsp;
import com.yy.platform.loginlite.proto.ThirdloginRsp;

/**
 * Opens the page where the service asks the user to bind a phone before the login can finish.
 * The login itself is not retried from here: when the page closes the caller gets the service's
 * answer as a failure (codeType 4) and may log in again.
 */
final class LoginActivityLauncher {
    private LoginActivityLauncher() {
    }

    static void toThirdLoginBindActivity(AuthCore authCore, Context context, final int reqId, String lang,
                                         String channel, final ThirdloginRsp rsp, final IThirdLoginCallback callback) {
        open(context, rsp.getData(), new Runnable() {
            @Override
            public void run() {
                callback.onFail(reqId, 4, com.yy.platform.loginlite.utils.CodeUtils.parseCode(rsp.getRescode(), 99),
                        rsp.getMessage(), rsp.getStoken());
            }
        });
    }

    static void toPasswordLoginBindActivity(AuthCore authCore, Context context, final int reqId, String lang,
                                            final PwdLoginRsp rsp, final IPasswordLoginCallback callback) {
        open(context, rsp.getUrl(), new Runnable() {
            @Override
            public void run() {
                callback.onFail(reqId, 4, rsp.getErrcodeValue(), rsp.getDescription());
            }
        });
    }

    private static void open(Context context, String page, final Runnable onClosed) {
        Event.getInstance().registerVerifyListener(new Event.IVerifyListener() {
            @Override
            public void onResponse(Event.Inform<Event.VerifyBean> result) {
                Event.getInstance().unRegisterVerifyListener(this);
                onClosed.run();
            }
        });
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("function", page);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
