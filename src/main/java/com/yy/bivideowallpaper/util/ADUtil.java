/*
 * Helpers for ad entries mixed into MomComment lists: predicates classify ads, moments, splashes
 * and comments by iType codes, id getters pick an external ad id or a fixed fallback, and list
 * methods count, remove, renumber or insert ad items. List methods that return a list edit it in
 * place and return the same object. Two static fields are shared by every caller: displayMode
 * drives getDefaultAdSize and applyAdLayout, and lastAdExternId is written by countBannerAds and
 * reportFeedAds and read by getLastAdExternId, so those must run first for the id to match the
 * current list. Native express ad views are also sized, laid out and described here.
 */
package com.yy.bivideowallpaper.util;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.yy.bivideowallpaper.biz.ad.AdIdPool;
import com.yy.bivideowallpaper.entity.ShowMomComment;
import com.yy.bivideowallpaper.entity.Splash;
import com.yy.bivideowallpaper.wup.VZM.Advertisement;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.Moment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ADUtil {

    /**
     * Mutable global mode; with the default 1, getDefaultAdSize returns the scaled width and
     * applyAdLayout changes nothing, since only mode 2 edits child layouts.
     */
    public static int displayMode = 1;

    /**
     * Source-only marker on getAdSize's parameter; it lists no values, so any int compiles and
     * unknown modes show up only as a null size.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScaleType {}

    public interface IAdDataProvider<T> {
        void fetchMomentDetailAd(int position);

        T providerAdData();
    }


    public static ADSize getDefaultAdSize() {
        return getAdSize(displayMode);
    }

    public static ADSize getAdSize(@ScaleType int scaleMode) {
        int adWidth = 0;

        // Modes 0 and 2 share full width with automatic height; any mode other than 0, 1 or 2
        // falls through to null, so callers must handle a null size.
        if(scaleMode == 0x00 || scaleMode == 0x02){
            return  new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        }else if (scaleMode == 0x01) {
            // Half the screen width is multiplied by 1.7777778, cut to an int, multiplied by
            // 0.6666667 and passed to DensityUtil.px2dip; a 1080 width gives 540, then 960, then
            // 640 before that call.
            adWidth = DensityUtil.px2dip((int) ((int) (DensityUtil.getScreenWidth() / 2 * 1.7777778F) * 0.6666667F));
            return new ADSize(adWidth, ADSize.AUTO_HEIGHT);
        }


        return null;
    }

    public static void applyAdLayout(View adLayout) {
        applyAdLayoutByType(adLayout,ADUtil.displayMode);
    }

    public static void applyAdLayoutByType(View adLayout,int type) {
        try {
            // Only mode 2 on a ViewGroup is handled; any other type, or a plain View, leaves the
            // layout as it is.
            if (type == 2 && adLayout instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) adLayout).getChildCount(); i++) {
                    ViewGroup.LayoutParams lp = ((ViewGroup) adLayout).getChildAt(i).getLayoutParams();
                    // Each known LayoutParams kind gets the same centring and 17dp top margin
                    // through its own API; other kinds are set back unchanged.
                    if (lp instanceof FrameLayout.LayoutParams) {
                        ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
                        ((FrameLayout.LayoutParams) lp).topMargin = DensityUtil.dip2px(17);
                    } else if (lp instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_IN_PARENT);
                        ((RelativeLayout.LayoutParams) lp).topMargin = DensityUtil.dip2px(17);
                    } else if (lp instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) lp).gravity = Gravity.CENTER;
                        ((LinearLayout.LayoutParams) lp).topMargin = DensityUtil.dip2px(17);
                    }
                    ((ViewGroup) adLayout).getChildAt(i).setLayoutParams(lp);
                }
            }
        } catch (Throwable e) {
            // Any Throwable is printed and swallowed, so a failure midway leaves the earlier
            // children updated and never reaches the caller.
            e.printStackTrace();
        }
    }

    /**
     * Last external id seen by countBannerAds or reportFeedAds; it starts null and is never
     * cleared, so a list with no matching ads keeps the id from an earlier call.
     */
    private static String lastAdExternId ;

    public static boolean isAdType1(Advertisement ad){
        return ad != null && ad.iType == 1;
    }

    public static boolean isAdType2(Advertisement ad){
        return ad != null && ad.iType == 2;
    }

    public static boolean isAdType4(Advertisement ad){
        return ad != null && ad.iType == 4;
    }

    public static boolean isAdType4003(Advertisement ad){
        return ad != null && ad.iType == 4003;
    }

    /**
     * Moment predicates require the moment itself to be iType 2 before testing tAd.iType, so an ad
     * on a moment of another type never matches.
     */
    public static boolean isMomentAdType1(Moment moment){
        return moment != null && moment.tAd != null && moment.iType == 2 && moment.tAd.iType == 1;
    }

    /**
     * Tests only tAd.iType, not the moment's iType, so items built by wrapAdAsComment match it.
     */
    public static boolean isAdType4003Comment(MomComment momComment){
        return momComment != null && momComment.tMoment != null && momComment.tMoment.tAd != null && momComment.tMoment.tAd.iType == 4003;
    }

    public static boolean isMomentAdType2(Moment moment){
        return moment != null && moment.tAd != null&& moment.iType == 2 && moment.tAd.iType == 2;
    }

    public static boolean isMomentAdType5(Moment moment){
        return moment != null && moment.tAd != null&& moment.iType == 2 && moment.tAd.iType == 5;
    }

    public static boolean isMomentAdType4(Moment moment){
        return moment != null && moment.tAd != null&& moment.iType == 2 && moment.tAd.iType == 4;
    }

    public static boolean isSplashType1(Splash splash){
        return splash != null  && splash.iType == 1;
    }

    public static boolean isSplashType2(Splash splash){
        return splash != null && splash.iType == 2;
    }

    public static boolean isSplashType4(Splash splash){
        return splash != null && splash.iType == 4;
    }

    public static String getAdExternId(Advertisement ad){
        // Type 2 and type 4 ads return their sExternId when non-empty and their own fallback
        // otherwise; every other type, and a null ad, gets the type 2 fallback.
        return isAdType2(ad) ? (!TextUtils.isEmpty(ad.sExternId)?ad.sExternId:"YOUR_TYPE2_AD_ID") :
                (isAdType4(ad) ? (TextUtils.isEmpty(ad.sExternId) ? "YOUR_TYPE4_AD_ID" : ad.sExternId) : "YOUR_TYPE2_AD_ID");
    }


    public static String getSplashAdId(Splash splash){
        return isSplashType2(splash) ? (!TextUtils.isEmpty(splash.sExternAdId)?splash.sExternAdId:"YOUR_TYPE2_SPLASH_AD_ID") :
                (isSplashType4(splash) ? (TextUtils.isEmpty(splash.sExternAdId) ? "YOUR_TYPE4_SPLASH_AD_ID" : splash.sExternAdId) : "YOUR_TYPE2_SPLASH_AD_ID");
    }

    /**
     * 按广告类型返回最近记录的广告id，为空时使用默认id
     */
    public static String getLastAdExternId(int adType){
        // Same choice as getAdExternId, but made on the shared lastAdExternId, so the answer
        // depends on the latest countBannerAds or reportFeedAds call rather than on an ad object.
        if (adType == 2) {
            return !TextUtils.isEmpty(lastAdExternId) ? lastAdExternId : "YOUR_TYPE2_DEFAULT_AD_ID";
        }
        if (adType == 4) {
            return TextUtils.isEmpty(lastAdExternId) ? "YOUR_TYPE4_DEFAULT_AD_ID" : lastAdExternId;
        }
        return "YOUR_TYPE2_DEFAULT_AD_ID";
    }

    public static int countBannerAds(List<MomComment> data){
        // Null or empty input gives 0; elements must be non-null, because each one's tMoment is
        // read directly.
        if (data == null || data.size() <= 0) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            if (isMomentAdType2(data.get(i).tMoment)) {
                // The loop runs forward and overwrites on each match, so the last matching item's
                // id wins.
                lastAdExternId = data.get(i).tMoment.tAd.sExternId;
                count++;
            }
        }
        return count;
    }

    public static int reportFeedAds(List<MomComment> data){
        if (data == null || data.size() <= 0) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            if (isMomentAdType4(data.get(i).tMoment)) {
                lastAdExternId = data.get(i).tMoment.tAd.sExternId;
                // Unlike countBannerAds, each matching type 4 id is also handed to the AdIdPool
                // singleton as it is found.
                AdIdPool.getInstance().addAdId(lastAdExternId);
                count++;
            }
        }

        return count;
    }

    public static int findAdPosition(Advertisement ad , ArrayList<MomComment> data) {
        int adAdPostion = 0;
        if(ad != null && data != null){
            int dataSize = data.size();
            // Scanning from the end makes the match nearest the tail count; iType must agree and
            // sExternId must be non-null and equal.
            for (int i = dataSize - 1; i >= 0; i--) {
                MomComment c = data.get(i);
                if (c != null && c.tMoment != null && c.tMoment.tAd != null
                        && c.tMoment.tAd.sExternId != null  && c.tMoment.tAd.iType == ad.iType
                        && c.tMoment.tAd.sExternId.equals(ad.sExternId)) {
                    // The result is the distance from the last element: with 10 items and a match
                    // at index 7 it is 2, while a match at the last index gives 0, the same value
                    // as no match.
                    int diff = dataSize - 1 - i;
                    diff = (diff > 0 ? diff : adAdPostion);
                    return diff;
                }
            }
        }
        return 0;
    }

    public static List<MomComment> removeBannerAdsInRange(List<MomComment> data, int start,
                                                                 int end) {
        // Start must be below end and inside the list; end is clamped to the last index, so with 5
        // items, start 1 and end 10, indices 4 down to 1 are checked, both ends inclusive.
        if (data != null && data.size() > start && (start < end)) {
            if (end >= data.size()) {
                end = data.size() - 1;
            }
            // Walking backwards means a removal only shifts items already visited, so no index is
            // skipped.
            for (int i = end; i >= start; i--) {
                if (isMomentAdType2(data.get(i).tMoment)) {
                    data.remove(i);
                }
            }
        }
        return data;
    }

    public static List<MomComment> removeFeedAdsInRange(List<MomComment> data, int start,
                                                          int end) {
        // Same guard and clamping as removeBannerAdsInRange, written as an early return.
        if (data == null || data.size() <= start || (start >= end)) {
            return data;
        }
        if (end >= data.size()) {
            end = data.size() - 1;
        }
        for (int i = end; i >= start; i--) {
            if (isMomentAdType4(data.get(i).tMoment)) {
                data.remove(i);
            }
        }
        return data;
    }

    public static List<MomComment> removeType5AdsInRange(List<MomComment> data, int start,
                                                        int end) {
        if (data != null && data.size() > start && (start < end)) {
            if (end >= data.size()) {
                end = data.size() - 1;
            }
            for (int i = end; i >= start; i--) {
                if (isMomentAdType5(data.get(i).tMoment)) {
                    data.remove(i);
                }
            }
        }
        return data;
    }
    public static ArrayList<MomComment> assignJumpOperTypes(int jumpOperType , ArrayList<MomComment> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (isMomentAdType2(list.get(i).tMoment)) {
                    // Pre-increment numbers matching items from jumpOperType + 1 in list order, so
                    // a start of 10 with two matches gives 11 and 12; the caller's counter is
                    // unchanged because the int is passed by value.
                    list.get(i).tMoment.iJumpUrlOperType = ++jumpOperType;
                }
            }
        }
        return list;
    }

    /**
     * 为类型4的广告依次分配跳转操作类型
     */
    public static ArrayList<MomComment> assignJumpOperTypesType4(int jumpOperType , ArrayList<MomComment> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (isMomentAdType4(list.get(i).tMoment)) {
                    // Same numbering as assignJumpOperTypes, limited to type 2 moments carrying a
                    // type 4 ad.
                    list.get(i).tMoment.iJumpUrlOperType = ++jumpOperType;
                }
            }
        }
        return list;
    }

    public static MomComment wrapAdAsComment(Advertisement ad){
        // Each call builds new MomComment, Moment and Advertisement objects, so inserted items
        // never share state.
        MomComment momentCommentToShow = new MomComment();
        momentCommentToShow.tMoment = new Moment();
        momentCommentToShow.tMoment.tAd = new Advertisement();
        // A 4003 ad keeps its own type and id; any other ad, or null, becomes a 4003 ad with the
        // fixed banner id, so every wrapped item passes isAdType4003Comment.
        if(ADUtil.isAdType4003(ad)){
            momentCommentToShow.tMoment.tAd.iType = ad.iType;
            momentCommentToShow.tMoment.tAd.sExternId = ad.sExternId;
        }else{
            momentCommentToShow.tMoment.tAd.iType = 4003;
            momentCommentToShow.tMoment.tAd.sExternId = "YOUR_BANNER_AD_ID";
        }

        return momentCommentToShow;
    }

    /**
     * Inserts ads in place. Nothing happens unless the list holds at least offset items, max and
     * offset are non-negative and gap is above 1. The forward pass must run first, because the
     * backward pass inserts at lower indices and would shift its positions. Each insert grows the
     * list, so consecutive ads sit gap - 1 items apart.
     */
    public static ArrayList<MomComment> insertAdsEvery(Advertisement ad, ArrayList<MomComment> list, int max, int offset , int gap){
        if(list == null || ad == null){
            return list;
        }
        if(max < 0 || offset < 0 || gap <= 1){
            return list;
        }
        if(list.size() >= offset){
            // The forward pass starts at max + offset and appends when that index equals the size;
            // with 10 items, max 3, offset 2 and gap 4, ads go to 5 and 9, then 13 exceeds the
            // grown size of 12 and the pass stops.
            int start2End = (max + offset);
            // Each insert adds one item while the index grows by gap, so gap above 1 is what lets
            // this loop end.
            while(start2End <= list.size()){
                if(start2End == list.size()){
                    list.add(wrapAdAsComment(ad));
                }else{
                    list.add(start2End , wrapAdAsComment(ad));
                }
                start2End += gap;
            }

            // The backward pass starts at max - offset + 1 and steps down by gap - 1 until it goes
            // negative; in the example it inserts once at 2, which moves the earlier ads to 6 and
            // 10.
            int end2Start = (max - offset + 1);
            while (end2Start >= 0){
                // Indices past the end are skipped, not appended, while the loop keeps stepping
                // down.
                if (end2Start <= list.size()) {
                    list.add(end2Start , wrapAdAsComment(ad));
                }
                // 每次向前移动 gap - 1 位
                end2Start++;
                end2Start -= gap;
            }
        }

        return list;

    }

    public static ArrayList<MomComment> insertAdsAtInterval(Advertisement ad, ArrayList<MomComment> list, int max, int gap){
        if(list == null || ad == null){
            return list;
        }
        if(gap <= 1){
            return list;
        }
        // The first ad goes at gap - 1 - max, clamped to 0, then one every gap positions,
        // appending when the index reaches the size; with 6 items, gap 5 and max 2, ads land at 2
        // and 7, the second appended.
        int start2End = gap - 1 - max;
        if(start2End < 0){
            start2End = 0;
        }
        while (start2End <= list.size()){
            if(start2End == list.size()){
                list.add( wrapAdAsComment(ad));
            }else{
                list.add( start2End, wrapAdAsComment(ad));
            }
            start2End += gap;
        }

        return list;
    }

    public static boolean isShowCommentType5Ad(ShowMomComment comment){
        return comment != null
                && comment.getMomComment() != null
                && comment.getMomComment().tMoment != null
                && comment.getMomComment().tMoment.tAd != null
                && comment.getMomComment().tMoment.iType == 2
                && comment.getMomComment().tMoment.tAd.iType == 5;
    }

    public static boolean isTTFeedAdImageMode16(TTFeedAd ttFeedAd){
        return ttFeedAd != null && ttFeedAd.getImageMode() == 16;
    }


    public static String describeAd(NativeExpressADView view) {
        // The view must be non-null; a view with no bound AdData yields null.
        AdData adData = view.getBoundData();
        if (adData != null) {
            StringBuilder info = new StringBuilder();
            info.append("title:").append(adData.getTitle()).append(",");
            info.append("desc:").append(adData.getDesc()).append(",");
            info.append("patternType:").append(adData.getAdPatternType());
            if (adData.getAdPatternType() == 2) { // 2代表视频广告
                // describeVideoPlayer may return null, which StringBuilder appends as the text
                // null.
                info.append(", video info: ").append(describeVideoPlayer(adData.getProperty(AdData.VideoPlayer.class)));
            }
            return info.toString();
        }
        return null;
    }

    private static String describeVideoPlayer(AdData.VideoPlayer player) {
        if (player != null) {
            return "state:" + player.getVideoState() + ",duration:" + player.getDuration() +
                    ",position:" + player.getCurrentPosition();
        }
        return null;
    }

    /**
     * 获取4003类型评论广告的广告id
     */
    public static String getCommentAdId(MomComment info) {
        // Comments that are not 4003 ads, or have an empty id, fall back to the same fixed banner
        // id that wrapAdAsComment uses.
        if(isAdType4003Comment(info) && !TextUtils.isEmpty(info.tMoment.tAd.sExternId)){
            return info.tMoment.tAd.sExternId;
        }
        return "YOUR_BANNER_AD_ID";

    }

    /** The same as getSplashAdId. */
    public static String getAdCodeId(Splash splash) {
        return getSplashAdId(splash);
    }

    /** The same as getLastAdExternId. */
    public static String getAdIdByType(int adType) {
        return getLastAdExternId(adType);
    }
}
