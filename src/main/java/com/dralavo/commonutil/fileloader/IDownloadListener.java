package com.dralavo.commonutil.fileloader;

/**
 * Hears one transfer of FileLoader. Downloads report the url as key and the local path on
 * completion; uploads report the local path as key and the server's answer on completion.
 */
public interface IDownloadListener {

    void onLoadingStarted(String key);

    /**
     * @param progress 0 to 100
     */
    void onLoadingProgressUpdate(String key, int progress);

    void onLoadingComplete(String key, String result);

    void onLoadingFailed(String key, String msg);
}
