package com.yy.platform.loginlite;

/** Result of a login with the saved credit. */
public interface ICreditLoginCallback {
    void onSuccess(int reqId, YYInfo info);

    void onFail(int reqId, int codeType, int resCode, String resDesc);

    void onNext(int reqId, NextVerify nextVerify);
}
