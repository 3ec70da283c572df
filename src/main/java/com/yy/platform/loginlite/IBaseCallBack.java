package com.yy.platform.loginlite;

/**
 * Result of one request. codeType: 0 channel error, 1 service error, 3 refused arguments or an
 * unreadable answer, 4 or 5 the login or register service's own code (resCode).
 */
public interface IBaseCallBack {
    void onSuccess(int reqId);

    void onFail(int reqId, int codeType, int resCode, String resDesc);
}
