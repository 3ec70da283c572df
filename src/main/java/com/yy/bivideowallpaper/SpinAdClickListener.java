/*
 * Hands each click to spinAd's item-click handler, passing the held activity; both fields must be
 * assigned before the first click.
 */
package com.yy.bivideowallpaper;

import android.view.View;

import com.yy.bivideowallpaper.entity.SpinAdRsp;

class SpinAdClickListener implements View.OnClickListener {
    SpinAdRsp spinAd;
    SplashActivity activity;

    @Override
    public void onClick(View v) {
        spinAd.onSpinAdRspItemClick(activity);
    }
}
