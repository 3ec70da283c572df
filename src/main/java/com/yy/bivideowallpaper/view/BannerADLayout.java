/*
 * Shows one banner ad in a strip: an agent ad, which is an image loaded with Fresco that routes
 * clicks, or a GDT BannerView; otherwise the strip hides. refreshAd is the entry point. It takes
 * the current Advertisement from the data provider if one is set, then, following ADUtil's type
 * checks, shows the image, builds a fresh BannerView, or hides. The GDT path removes the inflated
 * image and close button and adds its own views, and showAdViews attaches the inflated ones again.
 * A close click hides the strip and posts a DialogEvent, and load, exposure and click events go to
 * AdExposureReporter.
 */
package com.yy.bivideowallpaper.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.common.AppConstants;
import com.yy.bivideowallpaper.ebevent.DialogEvent;
import com.yy.bivideowallpaper.statistics.AdExposureReporter;
import com.yy.bivideowallpaper.util.ADUtil;
import com.yy.bivideowallpaper.util.DeepLinkRouter;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.UpgradeUtils;
import com.yy.bivideowallpaper.wup.VZM.Advertisement;

import org.greenrobot.eventbus.EventBus;

public class BannerADLayout extends RelativeLayout implements View.OnClickListener {
    private ImageView closeButton;
    private SimpleDraweeView agentImage;
    private ADUtil.IAdDataProvider<Advertisement> dataProvider;
    private Advertisement advertisement;
    private BannerView bannerView;
    private Activity activity;

    /**
     * Null is ignored, so an earlier activity stays in place. showGdtBanner needs an activity set,
     * because the BannerView and its close button are built with it.
     */
    public void setActivity(Activity activity) {
        if (activity != null) {
            this.activity = activity;
        }
    }

    public void setAdvertisement(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    public void setIAdDataProvider(ADUtil.IAdDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public BannerADLayout(Context context) {
        this(context, null);
    }

    public BannerADLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerADLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout as its children, so rootView is
        // this view.
        View rootView = LayoutInflater.from(context).inflate(R.layout.banner_ad_layout, this);
        closeButton = rootView.findViewById(R.id.close_banner_iv);
        agentImage = findViewById(R.id.agent_ad_iv);
        closeButton.setOnClickListener(this);
    }

    /**
     * Does nothing unless a GDT banner is showing.
     */
    public void reloadBanner() {
        if (bannerView != null) {
            bannerView.loadAD();
            AdExposureReporter.report("PreviewAdsLoad", "GDT", ADUtil.getAdExternId(advertisement));
        }
    }

    private void showAdViews() {
        if (bannerView != null) {
            removeAllViews();
            bannerView.destroy();
            bannerView = null;
        }
        // The agent image's parent is the inflated ad root. After showGdtBanner's removeAllViews
        // it has no parent, so it is added back here.
        View adRoot = (View) agentImage.getParent();
        if (adRoot.getParent() == null) {
            addView(adRoot);
            // Looked up again because showGdtBanner pointed closeButton at an ImageView it created
            // itself.
            closeButton = findViewById(R.id.close_banner_iv);
        }
        closeButton.setVisibility(VISIBLE);
        agentImage.setVisibility(VISIBLE);
    }

    private void showGdtBanner() {
        // This also detaches the inflated close button and agentImage. showAdViews adds them back
        // when an agent ad is shown later.
        removeAllViews();
        if (bannerView != null) {
            bannerView.destroy();
        }
        bannerView = new BannerView(activity, ADSize.BANNER, AppConstants.bannerPosId, ADUtil.getAdExternId(advertisement));
        bannerView.setRefresh(0);
        bannerView.setADListener(new AbstractBannerADListener() {
            @Override
            public void onADReceiv() {
                AdExposureReporter.report("PreviewAdsReceive", "GDT", ADUtil.getAdExternId(advertisement));
            }

            @Override
            public void onNoAD(AdError arg0) {
                String.format("Banner onNoAD，eCode = %d, eMsg = %s", arg0.getErrorCode(), arg0.getErrorMsg());
                AdExposureReporter.report("PreviewNoAds", "GDT", ADUtil.getAdExternId(advertisement));
            }
        });
        addView(bannerView);
        bannerView.loadAD();
        // A 15dp close button pinned to the right, with its own listener that does the same as
        // onClick.
        closeButton = new ImageView(activity);
        closeButton.setImageResource(R.drawable.clear_cross);
        LayoutParams closeLayoutParams = new LayoutParams(DensityUtil.dpToPx(15), DensityUtil.dpToPx(15));
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButton.setLayoutParams(closeLayoutParams);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAd();
                EventBus.getDefault().post(new DialogEvent());
            }
        });
        addView(closeButton);
    }

    /**
     * In GDT mode, removeAllViews also drops the created close button; a later showAdViews
     * attaches the inflated views again.
     */
    public void hideAd() {
        closeButton.setVisibility(GONE);
        agentImage.setVisibility(GONE);
        if (bannerView != null) {
            removeAllViews();
            bannerView.destroy();
            bannerView = null;
        }
    }


    public void refreshAd() {
        if (dataProvider != null) {
            advertisement = dataProvider.providerAdData();
        }
        if (ADUtil.isAdType1(advertisement)) {
            // The agent ad needs at least one picture URL and shows the first one; otherwise the
            // strip hides.
            if (advertisement.vPicUrl != null && advertisement.vPicUrl.size() > 0) {
                showAdViews();
                FrescoImageLoader.loadImage(agentImage, advertisement.vPicUrl.get(0));
                // The listener reads the advertisement field at click time, so a later refresh
                // changes what this click opens. Type 2 downloads the APK, type 1 routes the URL,
                // and any other value only reports the click.
                agentImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (advertisement.iUrlOperType == 2) {
                            UpgradeUtils.downloadUpgradeApk(getContext(), advertisement.sUrl, advertisement.sAppName, advertisement.sPkgName);
                        } else if (advertisement.iUrlOperType == 1) {
                            DeepLinkRouter.routeUrl(getContext(), advertisement.sUrl);
                        }
                        AdExposureReporter.report("PreviewAdsClick", "AGENT", String.valueOf(advertisement.lAdId));
                    }
                });
                AdExposureReporter.report("PreviewAdsExposure", "AGENT", String.valueOf(advertisement.lAdId));
            } else {
                hideAd();
            }
        } else if (ADUtil.isAdType2(advertisement)) {//广点通广告
            showGdtBanner();
        } else {
            hideAd();
        }
    }

    @Override
    public void onClick(View v) {
        // Matches only while closeButton is the inflated button, because the GDT close button has
        // its own listener.
        if (v == closeButton) {
            hideAd();
            EventBus.getDefault().post(new DialogEvent());
        }
    }
}
