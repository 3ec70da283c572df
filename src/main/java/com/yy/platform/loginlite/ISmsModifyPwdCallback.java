package com.yy.platform.loginlite;

/** Result of changing the password with an SMS code: the service's code and text on success. */
public interface ISmsModifyPwdCallback {
    void onSuccess(int reqId, int resCode, String resDesc);

    void onFail(int reqId, int codeType, int resCode, String resDesc);
}
