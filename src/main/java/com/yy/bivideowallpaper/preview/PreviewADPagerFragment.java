/*
 * Shows one full-screen vertical video ad in a pager, taking ads from the shared
 * VerticalVideoADManager. createContentView inflates the views and fills the like, comment and
 * share counters with random numbers. initViews reads the MomComment argument and asks the manager
 * for an ad; if none is ready it shows a loading view and sets waitingForAd. initListeners
 * registers the fragment as the manager's callback so onLoadedVerVideoAD can ask again once an ad
 * loads. bindAdView fills text and icon from the ad and registers click and creative views with
 * the SDK, reporting clicks and exposures under the comment's ad id.
 */
package com.yy.bivideowallpaper.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.ad.VerticalVideoADManager;
import com.yy.bivideowallpaper.statistics.AdExposureReporter;
import com.yy.bivideowallpaper.util.ADUtil;
import com.yy.bivideowallpaper.util.AppUtils;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.MomComment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 竖屏视频广告页
 */
public class PreviewADPagerFragment
        extends BaseFragment implements VerticalVideoADManager.VerticalVideoADCallback {

    /**
     * Receives the ad's own video view from getAdView.
     */
    private FrameLayout videoAdContainer;

    private TextView tvClickLeft;
    private TextView tvClickRight;
    private SimpleDraweeView adLogo;
    private TextView favorNumTv;
    private TextView commentNumTv;
    private TextView shareNumTv;
    private TextView titleTv;
    private TextView userNameTv;
    private View favorNumLayout;
    private View commentNumLayout;
    private View shareNumLayout;

    private View loadingView;

    /**
     * Used only to derive the ad id passed to the click and exposure reports.
     */
    private MomComment comment;

    /**
     * True only while an earlier request found no ad; lets a later load event fill this fragment
     * once.
     */
    private boolean waitingForAd;

    private TTDrawFeedAd drawAd;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View createRootView = inflater.inflate(R.layout.preview_ad_pager_fragment, null);
        videoAdContainer = createRootView.findViewById(R.id.video_ad_container);

        adLogo = createRootView.findViewById(R.id.ad_logo);
        favorNumTv = createRootView.findViewById(R.id.favor_num_tv);
        commentNumTv = createRootView.findViewById(R.id.comment_num_tv);
        shareNumTv = createRootView.findViewById(R.id.share_num_tv);
        favorNumLayout = createRootView.findViewById(R.id.favor_num_layout);
        commentNumLayout = createRootView.findViewById(R.id.comment_num_layout);
        shareNumLayout = createRootView.findViewById(R.id.share_num_layout);
        titleTv = createRootView.findViewById(R.id.title_tv);
        userNameTv = createRootView.findViewById(R.id.user_name_tv);
        tvClickLeft = createRootView.findViewById(R.id.tv_click_left);
        tvClickRight = createRootView.findViewById(R.id.tv_click_right);

        loadingView = createRootView.findViewById(R.id.loading_view);

        // Counters are not tied to the ad: AppUtils.randomInt gives favors between 50 and 300,
        // comments and shares between 10 and 100.
        favorNumTv.setText(String.valueOf(AppUtils.randomInt(50, 300)));
        commentNumTv.setText(String.valueOf(AppUtils.randomInt(10, 100)));
        shareNumTv.setText(String.valueOf(AppUtils.randomInt(10, 100)));
        return createRootView;
    }

    @Override
    protected void initViews() {
        if (getActivity() == null) {
            return;
        }
        Bundle bd = getArguments();
        if(bd != null){
            // Key must match the one written by newInstance.
            comment = (MomComment) bd.getSerializable("arg_material_item");
        }
        // A null result means no ad is ready yet, so the fragment waits for the manager's
        // callback.
        drawAd = VerticalVideoADManager.getInstance().pollAd();
        if (drawAd != null) {
            videoAdContainer.addView(drawAd.getAdView());
            bindAdView(drawAd);
        } else {
            waitingForAd = true;
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {
        if (getActivity() == null) {
            return;
        }

        // Registers this fragment so onLoadedVerVideoAD is called when the manager loads an ad.
        VerticalVideoADManager.getInstance().setCallback(this);
    }

    @Override
    public void onLoadedVerVideoAD() {
        // Ignored unless this fragment is waiting and visible; a hidden fragment keeps waiting
        // with the loading view shown.
        if (waitingForAd && isVisibleNow()) {
            // Cleared before the activity check, so the load event is consumed even when the
            // fragment is detached.
            waitingForAd = false;
            loadingView.setVisibility(View.GONE);
            if (getActivity() == null) {
                return;
            }

            drawAd = VerticalVideoADManager.getInstance().pollAd();
            if (drawAd != null) {
                videoAdContainer.addView(drawAd.getAdView());
                bindAdView(drawAd);
            } else {
                // The second request can still come back empty, which only shows a toast.
                ToastHelper.showWarningRes(R.string.no_data);
            }
        }
    }

    public static PreviewADPagerFragment newInstance(MomComment comment) {
        PreviewADPagerFragment fragment = new PreviewADPagerFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_material_item", comment);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindAdView(TTDrawFeedAd ttDrawFeedAd) {
        if (ttDrawFeedAd == null) {
            return;
        }

        // Gives the SDK an activity for ads that download an app.
        ttDrawFeedAd.setActivityForDownloadApp(getActivity());

        tvClickLeft.setText(ttDrawFeedAd.getTitle());
        tvClickRight.setText(ttDrawFeedAd.getButtonText());
        titleTv.setText(ttDrawFeedAd.getTitle());
        // The name slot shows the ad's description, styled like a regular video page.
        userNameTv.setText(ttDrawFeedAd.getDescription());
        if (ttDrawFeedAd.getIcon() != null) {
            FrescoImageLoader.loadImage(adLogo, ttDrawFeedAd.getIcon().getImageUrl());
        }

        //可以被点击的view
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(titleTv);
        clickViewList.add(userNameTv);
        clickViewList.add(tvClickLeft);

        //触发创意广告的view
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(adLogo);
        creativeViewList.add(favorNumLayout);
        creativeViewList.add(commentNumLayout);
        creativeViewList.add(shareNumLayout);
        creativeViewList.add(tvClickRight);

        //注册广告容器及可交互的view
        ttDrawFeedAd.registerViewForInteraction(videoAdContainer, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                DebugLog.logObject("onAdClicked ttNativeAd title = " + ad.getTitle());
                AdExposureReporter.report("VerVideoAdsClick", "JRTT", ADUtil.getCommentAdId(comment));
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                DebugLog.logObject("onAdCreativeClick ttNativeAd title = " + ad.getTitle());
                AdExposureReporter.report("VerVideoAdsClick", "JRTT", ADUtil.getCommentAdId(comment));
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                DebugLog.logObject("onAdShow ttNativeAd title = " + ad.getTitle());
                AdExposureReporter.report("VerVideoAdsExposure", "JRTT", ADUtil.getCommentAdId(comment));
            }
        });
    }
}
