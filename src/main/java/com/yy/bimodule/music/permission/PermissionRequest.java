package com.yy.bimodule.music.permission;

/**
 * 需要权限请求回调,处理流程控制
 */
public interface PermissionRequest {
    /**
     * 继续执行权限申请流程
     */
    void proceed();

    /**
     * 取消权限申请处理流程
     */
    void cancel();
}
