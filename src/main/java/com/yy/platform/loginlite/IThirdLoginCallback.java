package com.yy.platform.loginlite;

/** Result of a third-party login; on failure second carries the service's session token, if any. */
public interface IThirdLoginCallback {
    void onFail(int reqId, int codeType, int resCode, String resDesc, String second);

    void onSuccess(int reqId, ThirdInfo info);
}
