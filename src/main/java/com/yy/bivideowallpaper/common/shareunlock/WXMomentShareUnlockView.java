/*
 * Adapts the library's WeChat Moments share view to this app's unlock layout, using its Moments
 * item as the clickable share target.
 */
package com.yy.bivideowallpaper.common.shareunlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.duowan.openshare.view.WXMomentShareView;
import com.yy.bivideowallpaper.R;

/**
 * 分享解锁 - 微信朋友圈
 */
public class WXMomentShareUnlockView extends WXMomentShareView {

    public WXMomentShareUnlockView(Context context) {
        super(context);
    }

    public WXMomentShareUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WXMomentShareUnlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This layout must contain tv_wx_circle, because getShareItemView looks the item up in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.wx_moment_share_unlock_layout;
    }

    /**
     * Looks the item up once and caches it in shareItemView, so later calls return the same view.
     */
    @Override
    public View getShareItemView() {
        if (shareItemView == null) {
            shareItemView = findViewById(R.id.tv_wx_circle);
        }
        return shareItemView;
    }

}
