/*
 * The upload runs synchronously on whichever thread runs it, so fileInfo must be assigned
 * beforehand.
 */
package com.yy.bivideowallpaper.util;

import com.ixtebex.lang.utils.TaskExecutor;

/**
 * 执行上传并把结果交给回调
 */
class FileDataTaskRunnable implements Runnable {
    FileUtils.Uploader2 fileInfo;
    TaskExecutor.Callback callback;

    @Override
    public void run() {
        TaskExecutor.postResult(callback, fileInfo.doUpload());
    }
}
