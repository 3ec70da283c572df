/*
 * Calls fileInfo.doDownload() on whichever thread runs this runnable and passes the result to
 * callback through TaskExecutor.postResult.
 */
package com.yy.bivideowallpaper.util;

import com.ixtebex.lang.utils.TaskExecutor;

class CallbackTaskRunnable implements Runnable {
    TaskExecutor.Callback callback;
    FileUtils.Downloader fileInfo;

    @Override
    public void run() {
        TaskExecutor.postResult(callback, fileInfo.doDownload());
    }
}
