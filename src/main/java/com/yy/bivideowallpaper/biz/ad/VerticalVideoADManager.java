/*
 * Caches TT draw-feed (vertical video) ads in a singleton queue. loadAd requests a batch of two
 * ads only when the cache is empty and the Advertisement passes ADUtil.isAdType4003, reporting
 * each request. Loaded ads are appended, and pollAd hands them out first in, first out. The
 * registered callback fires after both a successful load and an error, so a listener that then
 * polls may get null.
 */
package com.yy.bivideowallpaper.biz.ad;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.yy.bivideowallpaper.statistics.AdExposureReporter;
import com.yy.bivideowallpaper.util.ADUtil;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.wup.VZM.Advertisement;

import java.util.LinkedList;
import java.util.List;

/**
 * 竖版视频广告缓存
 */
public class VerticalVideoADManager {

    private static VerticalVideoADManager instance;

    /**
     * Queue of loaded ads, oldest first; only loadTtAd appends to it and only pollAd removes from
     * it.
     */
    private LinkedList<TTDrawFeedAd> adCache = new LinkedList<>();

    private TTAdNative ttAdNative;

    private VerticalVideoADManager() {
    }

    public static VerticalVideoADManager getInstance() {
        if (instance == null) {
            synchronized (VerticalVideoADManager.class) {
                if (instance == null) {
                    instance = new VerticalVideoADManager();
                }
            }
        }
        return instance;
    }

    public void loadAd(Advertisement verVideoAds) {
        if (verVideoAds == null) {
            return;
        }
        // A non-empty cache suppresses a new request, so loading resumes only after every cached
        // ad has been polled.
        if (adCache == null || adCache.size() <= 0){
            if (ADUtil.isAdType4003(verVideoAds)) {
                loadTtAd(verVideoAds.sExternId);
                // Reported on each request for this ad type, before any result is known.
                AdExposureReporter.report("VerVideoAdsLoad", "JRTT", verVideoAds.sExternId);
            }
        }
    }

    private void loadTtAd(String codeId) {
        // Any exception, including the RuntimeException from getAdManager when the SDK is not
        // initialised, is swallowed, and no load takes place.
        try {
            if (TextUtils.isEmpty(codeId)) return;
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setAdCount(2)
                    .build();
            DebugLog.logObject((Object) "loadTTAd");
            if (ttAdNative == null){
                ttAdNative = AdSdkManager.getAdManager().createAdNative(AppContextUtils.getAppContext());
            }
            ttAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    DebugLog.logObject((Object) ("PreviewActivity onError code = " + code + ",message = " + message));
                    // The callback also fires on error, so a listener that polls here finds
                    // whatever was cached before, possibly nothing.
                    if (callback != null){
                        callback.onLoadedVerVideoAD();
                    }
                    AdExposureReporter.report("VerVideoAdsError", "JRTT", codeId);
                }

                @Override
                public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                    // An empty or null batch returns without calling the callback.
                    if (ads == null || ads.isEmpty()) {
                        DebugLog.logObject((Object) "ads is null");
                        return;
                    }
                    DebugLog.logObject((Object) "onDrawFeedAdLoad");
                    if (adCache == null) adCache = new LinkedList<>();
                    adCache.addAll(ads);
                    for (TTDrawFeedAd ttDrawFeedAd : ads) {
                        DebugLog.logObject((Object) ttDrawFeedAd.getTitle());
                    }
                    if (callback != null){
                        callback.onLoadedVerVideoAD();
                    }
                }
            });
        } catch (Exception e) {
            //ignore
        }
    }

    public TTDrawFeedAd pollAd() {
        // Returns the head of the queue only when it is non-null; with a cache of [a, b], polls
        // return a, then b, then null.
        if (adCache != null && adCache.size() > 0 && adCache.peek() != null) {
            return adCache.remove();
        }
        return null;
    }

    public interface VerticalVideoADCallback {
        void onLoadedVerVideoAD();
    }

    /**
     * Holds a single listener; a new call to setCallback replaces the previous one, and null
     * disables notification.
     */
    private VerticalVideoADCallback callback;

    public void setCallback(VerticalVideoADCallback callback) {
        this.callback = callback;
    }
}
