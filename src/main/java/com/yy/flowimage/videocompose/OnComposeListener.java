package com.yy.flowimage.videocompose;

/**
 * 合成的回调监听
 */
public interface OnComposeListener {

    /**
     * 合成失败-合成失败出现异常
     */
    void onComposeError(Throwable throwable);

    /**
     * 合成进度
     */
    void onComposeProgress(int value);

    /**
     * 合成成功
     */
    void onComposeCompleted();
}
