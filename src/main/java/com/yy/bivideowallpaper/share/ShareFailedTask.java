/*
 * UI-thread step after a failed URL fetch: hides the loading dialog and shows a fixed failure
 * toast.
 */
package com.yy.bivideowallpaper.share;

import com.yy.bivideowallpaper.view.ToastHelper;

class ShareFailedTask implements Runnable {

    final ShareUrlCallback callback;

    ShareFailedTask(ShareUrlCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.loadingHelper.hide();
        ToastHelper.showWarning("分享失败");
    }
}
