// Stand-in for the Pangle/TT ad SDK (com.bytedance.sdk.openadsdk), which no registry serves; written for this project.
// No ad is there: every load reports an error to its listener.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** Loads ads: every load answers, on the main thread, that there is none. */
public class TTAdNative {
    public static final int ERROR_NO_AD = 20001;
    private static final String NO_AD = "no ad";

    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    /**
     * The slot and timeout are ignored here: the listener always gets onError with ERROR_NO_AD on
     * the main thread, whereas the real SDK requests an ad and may call onSplashAdLoad or
     * onTimeout.
     */
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NO_AD, NO_AD);
            }
        });
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
        loadSplashAd(slot, listener, 3000);
    }

    /**
     * Feed, draw feed, reward video and banner loads answer the same way.
     */
    public void loadFeedAd(AdSlot slot, final FeedAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NO_AD, NO_AD);
            }
        });
    }

    public void loadDrawFeedAd(AdSlot slot, final DrawFeedAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NO_AD, NO_AD);
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NO_AD, NO_AD);
            }
        });
    }

    public void loadBannerAd(AdSlot slot, final BannerAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NO_AD, NO_AD);
            }
        });
    }
}
