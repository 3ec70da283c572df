package com.yy.platform.loginlite;

/** Result of a request that answers with an account. */
public interface ISmsRegisterCallback {
    void onSuccess(int reqId, YYInfo info);

    void onFail(int reqId, int codeType, int resCode, String resDesc);
}
