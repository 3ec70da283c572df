package com.yy.platform.loginlite;

/** Result of a QR scan: on success the app information behind the code. */
public interface IQrScanCallback {
    void onSuccess(int reqId, String appInfo);

    void onFail(int reqId, int codeType, int resCode, String resDesc);
}
