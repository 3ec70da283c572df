// Stand-in for the Facebook SDK (com.facebook.share.widget): there is no Facebook here, so show()
// takes the link as shared and reports it through the registered callback on the main thread
// (an error when the content has no link).
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private final Activity activity;
    private FacebookCallback callback;

    public ShareDialog(Activity activity) {
        if (!FacebookSdk.isInitialized()) {
            throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void show(final ShareLinkContent content) {
        final FacebookCallback target = callback;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (content == null || content.getContentUrl() == null) {
                    target.onError(new FacebookException("no link to share"));
                } else {
                    target.onSuccess(new Sharer.Result("post_" + System.currentTimeMillis()));
                }
            }
        });
    }
}
