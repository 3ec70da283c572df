/*
 * A share button that, when tapped, starts a Facebook link share through FacebookShareHelper and
 * logs the click. It reports the outcome to a host callback as a numeric code. The host must call
 * setShareParams with an activity, a callback and a CallbackManager first. That same
 * CallbackManager must also receive the host's activity results, so the Facebook SDK can fire
 * onSuccess, onCancel or onError here.
 */
package com.yy.bivideowallpaper.common.shareunlock;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.share.FacebookShareHelper;
import com.yy.bivideowallpaper.statistics.StatisticsManager;

/**
 * 分享解锁 - Facebook
 */
public class FacebookShareUnlockView extends FrameLayout
        implements View.OnClickListener {

    /**
     * Shared with the host activity, which forwards its activity results into it; null until
     * setShareParams is called.
     */
    private CallbackManager callbackManager;
    private View shareView;
    private Activity activity;

    private FacebookShareCallback callback;

    public FacebookShareUnlockView(Context context) {
        this(context, null);
    }

    public FacebookShareUnlockView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FacebookShareUnlockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.facebook_share_unlock_layout, this);

        shareView = findViewById(R.id.tv_facebook);
        shareView.setOnClickListener(this);
    }

    /**
     * Call before the button can be tapped: while activity or callbackManager is null, a tap only
     * logs the click and starts no share.
     */
    public void setShareParams(Activity activity, FacebookShareCallback callback, CallbackManager callbackManager) {
        this.activity = activity;
        this.callback = callback;
        this.callbackManager = callbackManager;
    }

    @Override
    public void onClick(View v) {
        if (v == shareView) {
            shareToFacebook();

            StatisticsManager.logEventWithContext(getContext(), ShareUnlockActivity.EVENT_SHARE_UNLOCK_CLICK, "facebook");

        }
    }

    /**
     * Maps Facebook outcomes to codes: 1 for success, 2 for cancel, 3 for error with the
     * exception's toString as the error text. With a null callback the outcome is dropped.
     */
    public void shareToFacebook() {
        if (activity != null && callbackManager != null) {
            new FacebookShareHelper(activity, callbackManager, new FacebookCallback() {
                @Override
                public void onSuccess(Object o) {
                    if (callback != null) {
                        callback.onFacebookShareResult(1, null);
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onFacebookShareResult(2, null);
                    }
                }

                @Override
                public void onError(FacebookException e) {
                    if (callback != null) {
                        callback.onFacebookShareResult(3, e.toString());
                    }
                }
            }).shareLink();
        }
    }

    /**
     * code is 1, 2 or 3 as produced in shareToFacebook; error is non-null only for code 3.
     */
    public interface FacebookShareCallback {
        void onFacebookShareResult(int code, String error);
    }
}
