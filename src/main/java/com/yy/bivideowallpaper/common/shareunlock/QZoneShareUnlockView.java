/*
 * Adapts the library's QZone share view to this app's unlock layout, using its QQ Zone item as the
 * clickable share target.
 */
package com.yy.bivideowallpaper.common.shareunlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.duowan.openshare.view.QZoneShareView;
import com.yy.bivideowallpaper.R;

/**
 * 分享解锁 - QQ空间
 */
public class QZoneShareUnlockView extends QZoneShareView {

    public QZoneShareUnlockView(Context context) {
        super(context);
    }

    public QZoneShareUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QZoneShareUnlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This layout must contain tv_qq_zone, because getShareItemView looks the item up in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.q_zone_share_unlock_layout;
    }

    /**
     * Looks the item up once and caches it in shareItemView, so later calls return the same view.
     */
    @Override
    public View getShareItemView() {
        if (shareItemView == null) {
            shareItemView = findViewById(R.id.tv_qq_zone);
        }
        return shareItemView;
    }
}
