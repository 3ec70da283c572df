/*
 * Shares a fixed store link through the Facebook SDK share dialog. The constructor initializes the
 * SDK, creates the dialog and registers the caller's callback with the given callback manager. The
 * caller must forward activity results to that manager for the callback to run.
 */
package com.yy.bivideowallpaper.share;

import android.app.Activity;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Shares the app's store link via Facebook.
 */

public class FacebookShareHelper{
    private Activity activity;
    private ShareDialog shareDialog;
    private String shareUrl;

    public FacebookShareHelper(Activity activity, CallbackManager callbackManager,FacebookCallback callback) {
        this.shareUrl = "https://play.google.com/store/apps/details?id=com.yy.bivideowallpaper&hl=zh_CN";
        this.activity = activity;
        FacebookSdk.sdkInitialize(this.activity);
        shareDialog = new ShareDialog(this.activity);
        shareDialog.registerCallback(callbackManager, callback);
    }

    public void shareLink() {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareUrl))
                .build();
        // The dialog is shown only when the SDK can present link content; otherwise the call does
        // nothing.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            shareDialog.show(content);
        }
    }
}
