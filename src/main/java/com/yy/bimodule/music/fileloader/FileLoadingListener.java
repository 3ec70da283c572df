/*
 * Callbacks a download caller receives; each carries the requested URL, and progress is a whole
 * percentage.
 */
package com.yy.bimodule.music.fileloader;

public interface FileLoadingListener {
    void onLoadingStarted(String url);
    void onLoadingFailed(String url, String errorReason);
    void onLoadingComplete(String url, String filePath);
    void onLoadingProgressUpdate(String url, int progress);
}
