/*
 * Receives the banner load result from the ad SDK and either puts the banner view into the
 * container or hides the container. Every failure path does the same two things: it calls
 * bannerContainer.hideAd() and posts a new DialogEvent on the default EventBus. A dislike
 * selection made later does the same.
 */
package com.yy.bivideowallpaper.view;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.yy.bivideowallpaper.ebevent.DialogEvent;

import org.greenrobot.eventbus.EventBus;

class BannerAdLoadListener implements TTAdNative.BannerAdListener {

    /**
     * Must be assigned before the SDK calls back, since every path dereferences it.
     */
    BannerADLayout bannerContainer;

    @Override
    public void onError(int code, String message) {
        DebugLog.logObject("load error code: " + code + ",msg: " + message);
        bannerContainer.hideAd();
        EventBus.getDefault().post(new DialogEvent());
    }

    @Override
    public void onBannerAdLoad(TTBannerAd ad) {
        if (ad == null) {
            bannerContainer.hideAd();
            EventBus.getDefault().post(new DialogEvent());
            return;
        }
        View bannerView = ad.getBannerView();
        if (bannerView == null) {
            bannerContainer.hideAd();
            EventBus.getDefault().post(new DialogEvent());
            return;
        }
        // Clears earlier children so only the newly loaded banner is shown.
        bannerContainer.removeAllViews();
        bannerContainer.addView(bannerView);
        ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                DebugLog.logObject("TT BANNER AD onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                DebugLog.logObject("TT BANNER AD onAdShow");
            }
        });
        // Only a dislike selection hides the banner; cancel and refuse leave it in place.
        ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                bannerContainer.hideAd();
                EventBus.getDefault().post(new DialogEvent());
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {

            }
        });
    }
}
