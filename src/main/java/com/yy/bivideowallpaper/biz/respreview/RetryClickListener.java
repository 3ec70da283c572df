/*
 * Retry click handler that reloads the image path held by an ImageLoadingCallback into that
 * callback's fragment.
 */
package com.yy.bivideowallpaper.biz.respreview;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ImageLoadingCallback callback;

    RetryClickListener(ImageLoadingCallback imageLoadingCallback) {
        this.callback = imageLoadingCallback;
    }

    public void onClick(View view) {
        callback.fragment.loadImage(callback.imagePath);
    }
}
