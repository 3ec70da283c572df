package com.yy.platform.loginlite;

/** Result of a login or registration; onNext when a second verification is needed first. */
public interface IPassportRegisterCallback {
    void onSuccess(int reqId, YYInfo info);

    void onFail(int reqId, int codeType, int resCode, String resDesc);

    void onNext(int reqId, int resCode, String resDesc, NextVerify nextVerify);
}
