package com.duowan.bi.bibaselib.fileloader;

/**
 * <p>文件上传下载线程接口。</p>
 */
public interface FileLoadingListener {

    /**
     * 开始上传或下载事件.
     *
     * @param path     本地路径或服务器地址
     */
    void onLoadingStarted(String path);

    /**
     * 更新进度事件.
     *
     * @param path 路径.
     * @param progress 进度1~100%.
     */
    public void onLoadingProgressUpdate(String path, int progress);

    /**
     * 上传或下载结束事件.
     *
     * @param url   服务器地址（上传时为本地路径）
     * @param resPath  本地路径（上传时为服务器返回内容）
     */
    void onLoadingComplete(String url, String resPath);

    /**
     * 上传或下载失败事件.
     * @param path 本地路径或服务器地址
     * @param msg  错误信息
     */
    void onLoadingFailed(String path, String msg);
}
