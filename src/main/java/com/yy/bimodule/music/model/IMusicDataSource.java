package com.yy.bimodule.music.model;

/**
 * 功能 模块数据源管理
 */
public interface IMusicDataSource {
    //取消请求
    void cancel();
}
