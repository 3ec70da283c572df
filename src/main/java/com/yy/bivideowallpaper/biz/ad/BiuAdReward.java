/*
 * Shows a rewarded video ad and reports through AdRewardCallback whether the user earned the
 * reward. The static useTtAd flag decides whether the TT SDK or the GDT RewardVideoAD is used. The
 * constructor starts preloading at once. requestReward either grants the reward straight away for
 * honor users or shows RewardAdDialogFragment, whose ad button calls showRewardAd. The fields
 * adLoaded, pendingShow, showing and rewarded carry state between the load callbacks, the show
 * call and a 3-second fallback that grants the reward when no ad has been shown.
 */
package com.yy.bivideowallpaper.biz.ad;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ixtebex.lang.utils.TaskExecutor;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.AppUtils;

public class BiuAdReward {
    /**
     * Static, so the choice made in init applies to every instance; getCodeId, loadRewardVideo and
     * showRewardAd all branch on it, so it should be set before an instance is built.
     */
    private static boolean useTtAd = true;
    /**
     * Receives true after a verified reward, for honor users, or when the 3-second fallback fires;
     * receives false when the ad closes without reaching the reward point.
     */
    public interface AdRewardCallback {
        public void onRewardAdComplete(boolean rewarded);
    }

    /**
     * Each type selects its own slot id in getCodeId; MORE is also the fallback for any other
     * value.
     */
    public enum BiuAdRewardType {
        MYDOWNLOAD,
        LAUNCHER,
        PARSE_URL,
        MORE
    }

    /**
     * Set by the load callbacks and reset only by the timeout fallback in showRewardAd.
     */
    private boolean adLoaded = false;
    private boolean rewarded = false;
    private BiuAdRewardType rewardType = BiuAdRewardType.MORE;
    private TTAdNative ttAdNative;
    private TTRewardVideoAd ttRewardVideoAd;
    private RewardVideoAD rewardVideoAd;
    private FragmentActivity activity = null;
    private AdRewardCallback callback = null;
    /**
     * Set when a show is requested before an ad is ready; onRewardVideoCached or onADLoad then
     * calls showRewardAd on their own.
     */
    private boolean pendingShow = false;
    /**
     * Cleared before the fallback timer is posted and set by a successful show, so the timer
     * grants the reward only if no ad was shown within 3000 ms.
     */
    private boolean showing = false;
    public BiuAdReward(FragmentActivity activity, BiuAdRewardType rewardType){
        this.activity = activity;
        this.rewardType = rewardType;
        loadRewardVideo(this.activity);
    }

    private void loadTtRewardVideo(final FragmentActivity activity) {
        if (this.activity == null) {
            Log.e("BiuAdReward", "must BiuAdReward.init first");
            return;
        }
        // Requests one vertical ad for the slot of this rewardType, with the user id taken from
        // AppUtils.getHdid2.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getCodeId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("解锁功能")   //奖励的名称
                .setRewardAmount(1)  //奖励的个数
                .setUserID(AppUtils.getHdid2())//用户id,必传参数
                .setOrientation(TTAdConstant.VERTICAL)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .setMediaExtra("media_extra") //用户透传的信息，可不传
                .build();
        //请求广告，调用激励视频广告异步请求接口
        if(ttAdNative == null) {
            // Created lazily on the first load and reused for later loads from this instance.
            ttAdNative = AdSdkManager.getAdManager().createAdNative(AppContextUtils.getAppContext());
        }
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, final String message){
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad){
                // Marks the ad as loaded as soon as the ad object arrives; a waiting show is
                // triggered later, by onRewardVideoCached.
                adLoaded = true;
                ttRewardVideoAd = ad;
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        //开始展示时重置奖励状态
                        rewarded = false;
                    }
                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose(){
                        // Reports the flag set by onRewardVerify, so closing before the reward
                        // point yields false.
                        notifyCallback(rewarded);
                    }

                    @Override
                    public void onVideoComplete(){
                    }

                    @Override
                    public void onVideoError(){

                    }

                    /**
                     * 视频播放完毕，并达到奖励触发点
                     * @param isRewardValid
                     * @param rewardAmount
                     * @param rewardName
                     */
                    @Override
                    public void onRewardVerify(boolean isRewardValid, int rewardAmount, String rewardName,int errorCode, String errorMsg) {
                        String msg = "verify:" + isRewardValid + " amount:" + rewardAmount + " name:" + rewardName;
                        rewarded = true;
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                ttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                // Shows the ad the user already asked for once its video is cached.
                if(pendingShow){
                    showRewardAd(activity);
                }
            }
        });
    }

    private void loadGdtRewardVideo(final FragmentActivity activity){
        if (this.activity == null) {
            Log.e("BiuAdReward", "must BiuAdReward.init first");
            return;
        }
        // The GDT ad object is created once and bound to the activity passed on the first load;
        // loadAD runs on every call to fetch a fresh ad.
        if(rewardVideoAd == null) {
            rewardVideoAd = new RewardVideoAD(activity, getCodeId(), new RewardVideoADListener() {

                @Override
                public void onADShow() {
                    // Reset on each show so a reward from an earlier showing does not carry over.
                    rewarded = false;
                }

                @Override
                public void onADExpose() {
                }

                @Override
                public void onReward() {
                    //用户播完了激励广告
                    rewarded = true;
                }

                @Override
                public void onADClick() {

                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onADClose() {
                    notifyCallback(rewarded);
                }

                @Override
                public void onError(AdError adError) {

                }

                @Override
                public void onADLoad() {
                    adLoaded = true;
                    if(pendingShow){
                        showRewardAd(activity);
                    }
                }

                @Override
                public void onVideoCached() {

                }
            }, true);
        }
        rewardVideoAd.loadAD();
    }

    public void requestReward(FragmentActivity fragmentActivity){
        // Honor users skip both the dialog and the ad and get the reward at once.
        if (LoginCache.isHonorUser()){
            notifyCallback(true);
        } else {
            RewardAdDialogFragment rewardAdDialogFragment = new RewardAdDialogFragment();
            rewardAdDialogFragment.setClickListener(new RewardAdDialogFragment.RewardDialogClickListener() {
                @Override
                public void chooseAds() {
                    showRewardAd(fragmentActivity);
                }
            });
            rewardAdDialogFragment.showInActivity(fragmentActivity, "RewardAdDialogFragment");
        }
    }

    public void showRewardAd(FragmentActivity fragmentActivity){
        // Needs both the loaded flag and an ad object; after the fallback clears them, a new load
        // must finish before an ad can be shown.
        if(adLoaded && (rewardVideoAd != null || ttRewardVideoAd != null)) {
            showing = true;
            if(useTtAd) {
                //弹出激励视频广告展示
                ttRewardVideoAd.showRewardVideoAd(fragmentActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "empty");
            }else{
                // A GDT ad that was already shown, or is within 1000 ms of expiry, is not shown;
                // for example, with expiry at 50000 ms elapsed and the clock at 49500, 49500 >
                // 49000, so a reload starts and pendingShow lets onADLoad show the fresh ad.
                if(rewardVideoAd.hasShown() || SystemClock.elapsedRealtime() > rewardVideoAd.getExpireTimestamp() - 1000){
                    pendingShow = true;
                    loadRewardVideo(fragmentActivity);
                    return;
                }
                rewardVideoAd.showAD(fragmentActivity);
            }
            // Clears the pending request and preloads the next ad for the following call.
            pendingShow = false;
            loadRewardVideo(fragmentActivity);
        }else {
            // No ad is ready: ask for it to be shown as soon as it loads, then start the fallback
            // timer.
            pendingShow = true;
            loadRewardVideo(fragmentActivity);
            showing = false;
            // 超时仍未展示广告时直接视为获得奖励
            TaskExecutor.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs only if no show succeeded within 3000 ms; drops the ad references and
                    // loaded flag and grants the reward, so the user is not held up by a missing
                    // ad.
                    if(!showing) {
                        pendingShow = false;
                        rewardVideoAd = null;
                        ttRewardVideoAd = null;
                        adLoaded = false;
                        notifyCallback(true);
                    }
                }
            }, 3000);
        }
    }

    public static void init(Context context, boolean useTtAd){
        BiuAdReward.useTtAd = useTtAd;
        // Goes through AdSdkManager.getAdManager, so AdSdkManager.init must have run first or this
        // throws.
        AdSdkManager.getAdManager().requestPermissionIfNecessary(context);
    }

    public void setCallback(AdRewardCallback callback) {
        this.callback = callback;
    }

    private String getCodeId(){
        // Slot ids depend on both the reward type and useTtAd, giving eight possible values.
        switch (rewardType){
            case MYDOWNLOAD:
                return useTtAd ? "TT_REWARD_CODE_ID_MYDOWNLOAD" : "GDT_REWARD_POS_ID_MYDOWNLOAD";
            case PARSE_URL:
                return useTtAd ? "TT_REWARD_CODE_ID_PARSE_URL" : "GDT_REWARD_POS_ID_PARSE_URL";
            case LAUNCHER:
                return useTtAd ? "TT_REWARD_CODE_ID_LAUNCHER" : "GDT_REWARD_POS_ID_LAUNCHER";
            case MORE:
            default:
                return useTtAd ? "TT_REWARD_CODE_ID_MORE" : "GDT_REWARD_POS_ID_MORE";
        }
    }

    private void notifyCallback(boolean rewarded){
        // With no callback set, the completion result is dropped.
        if(this.callback != null){
            callback.onRewardAdComplete(rewarded);
        }
    }

    public void loadRewardVideo(FragmentActivity fragmentActivity){
        if(useTtAd){
            loadTtRewardVideo(fragmentActivity);
        }else{
            loadGdtRewardVideo(fragmentActivity);
        }
    }
}
