package com.yy.platform.loginlite;

/** Result of asking for a verification code; onNext when a second verification is needed first. */
public interface IGetCodeCallback {
    void onSuccess(int reqId);

    void onFail(int reqId, int codeType, int resCode, String resDesc);

    void onNext(int reqId, int resCode, String resDesc, NextVerify nextVerify);
}
