/*
 * UI-thread step after a successful URL fetch. It hides the loading dialog and caches both URLs on
 * the activity so later taps skip the upload. It then installs the matching link entity and clicks
 * the originating view again.
 */
package com.yy.bivideowallpaper.share;

class ShareSuccessTask implements Runnable {

    final ShareUrlCallback callback;
    final String videoUrl;
    final String imageUrl;

    ShareSuccessTask(ShareUrlCallback callback, String videoUrl, String imageUrl) {
        this.callback = callback;
        this.videoUrl = videoUrl;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        callback.loadingHelper.hide();
        callback.activity.videoUrl = videoUrl;
        callback.activity.imageUrl = imageUrl;

        // 1：由 momentShareView 发起；2：由 qzoneShareView 发起
        if (callback.platform == 1) {
            // The re-click runs that view's interceptor again, which now finds both URLs set and
            // returns false.
            callback.activity.shareToQq(callback.activity.videoUrl, callback.activity.imageUrl);
            callback.activity.momentShareView.performClick();
        } else if (callback.platform == 2) {
            callback.activity.shareToWeChat(callback.activity.videoUrl, callback.activity.imageUrl);
            callback.activity.qzoneShareView.performClick();
        }
    }
}
