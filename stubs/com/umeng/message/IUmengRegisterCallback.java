// Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves; written for this project.
package com.umeng.message;

/** The outcome of PushAgent.register. */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errMsg);
}
