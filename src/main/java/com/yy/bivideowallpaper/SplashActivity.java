/*
 * Launch screen that asks for privacy consent, fetches the splash config over the network, and
 * shows one of three kinds of splash before moving on to BiMainActivity. After consent,
 * startSplash arms a 3-second timeout and sends the request. A usable response sets splashReady,
 * and showSplashByType then picks a self-served image with its own countdown, a GDT ad or a
 * TouTiao ad; failures schedule a delayed skip instead. The only call that opens the main screen
 * is in skipToMain, which uses the resumed flag as a two-step gate so the jump happens only in the
 * foreground. Delayed work runs as Runnables on the main handler, and onDestroy removes any still
 * pending.
 */
package com.yy.bivideowallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.dwpush.DWPushUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.ResponseCode;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupResponse;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.yy.bivideowallpaper.biz.ad.AdSdkManager;
import com.yy.bivideowallpaper.biz.ad.BiuAdReward;
import com.yy.bivideowallpaper.biz.home.BiMainActivity;
import com.yy.bivideowallpaper.biz.home.view.PrivacyPortalDialog;
import com.yy.bivideowallpaper.biz.home.view.PrivacyTipsDialog;
import com.yy.bivideowallpaper.common.AppConstants;
import com.yy.bivideowallpaper.common.WeakHolder;
import com.yy.bivideowallpaper.entity.Splash;
import com.yy.bivideowallpaper.request.ReportEventTask;
import com.yy.bivideowallpaper.request.SplashRequest;
import com.yy.bivideowallpaper.statistics.AdExposureReporter;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.ADUtil;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.DeepLinkRouter;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.UpgradeUtils;
import com.yy.bivideowallpaper.wup.VZM.SplashRsp;
import com.yy.hiidostatis.api.HiidoSDK;

/**
 * 开屏界面
 */
public class SplashActivity extends AppCompatActivity implements SplashADListener {
    /**
     * 背景布局
     */
    private RelativeLayout rootLayout;

    /**
     * GDT ad created in loadGdtSplashAd; onADClicked reads its ext map.
     */
    private SplashAD splashAD;

    /**
     * 广告视图
     */
    private View splashContainer;
    /**
     * 短描述
     */
    private TextView shortDescText;
    /**
     * 背景
     */
    private SimpleDraweeView splashBg;
    /**
     * 版本号
     */
    private TextView appVersionText;

    /**
     * Parsed splash config, set only from a usable network response; ADUtil reads its type and ad
     * code id from it.
     */
    private Splash splash;
    private ImageView appDescLogo;
    /**
     * skip
     */
    private TextView skipView;
    private ViewGroup adContainer;

    /**
     * Created in initViews; scheduleSkip does nothing while it is null, as on the early-return
     * paths of onCreate.
     */
    private SkipTask skipTask;
    /**
     * Replaced by each countdown step, so it holds the latest one, which onDestroy cancels.
     */
    private CountdownTask countdownTask;
    /**
     * Set once a Splash is built from the response; LaunchTimeoutTask skips to main only while
     * this is still false.
     */
    private boolean splashReady;
    private LaunchTimeoutTask launchTimeoutTask;
    private Dialog privacyDialog;
    /**
     * Doubles as the skipToMain gate: true while in the foreground, and also set by skipToMain
     * when it is called in the background, so that the next onResume completes the jump.
     */
    public boolean resumed = false;

    /**
     * Time the GDT load began; onNoAD uses it to keep the splash up for at least one second in
     * total.
     */
    private long loadStartTime = 0L;

    /**
     * Runs only after privacy consent, so neither the timeout nor the network request exists
     * before the user accepts.
     */
    private void startSplash() {
        scheduleLaunchTimeout();
        requestSplashData();
    }

    private void scheduleLaunchTimeout() {
        // If no usable splash config has arrived within 3000 ms, the task sends the user on to the
        // main screen.
        launchTimeoutTask = new LaunchTimeoutTask(this);
        TaskExecutor.getMainHandler().postDelayed(launchTimeoutTask, 3000);
    }

    public void initData(Bundle savedInstanceState) {
        setupViews();
        checkPrivacyPolicy();
    }

    @Override
    public void onADDismissed() {
        skipToMain();
    }

    @Override
    public void onADPresent() {
        updateAdViewVisibility();
    }

    @Override
    public void onADClicked() {
        String clickLog = "SplashADClicked clickUrl: " + (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : "");
        AdExposureReporter.report("SplashAdsClick", "GDT", ADUtil.getAdCodeId(splash));
    }

    @Override
    public void onADLoaded(long l) {

    }

    @Override
    public void onADExposure() {
        AdExposureReporter.report("SplashAdsExposure", "GDT", ADUtil.getAdCodeId(splash));
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        String tickLog = "SplashADTick " + millisUntilFinished + "ms";
        if (skipView != null) {
            // Rounds to the nearest second, so 2600 ms shows 3 and 400 ms shows 0.
            skipView.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        String msg = String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(), adError.getErrorMsg());
        // Pads the wait so the splash stays at least one second from load start: a failure after
        // 300 ms waits 700 ms more, while a failure after 1500 ms waits 0.
        long waitDur = System.currentTimeMillis() - loadStartTime;
        if (waitDur > 1000) {
            waitDur = 0;
        } else {
            waitDur = 1000 - waitDur;
        }
        AdExposureReporter.report("SplashNoAds", "GDT", ADUtil.getAdCodeId(splash));
        ReportEventTask.reportEvent("GDTSplashADError", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(), adError.getErrorMsg()));
        scheduleSkip(waitDur);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isTaskRoot()) {// 如果当前activity不是该task的根activity,则判断
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                // A launcher relaunch while the task already exists: with an "action" extra the
                // jump goes to the main screen, otherwise this extra copy just closes and the
                // existing task stays.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    //判断当前条件下是否启动main activity
                    Bundle bundle = getIntent().getExtras();
                    //带有 action 参数，则启动Main Activity
                    if (null != bundle && bundle.containsKey("action")) {
                        // resumed is still false here, so this only arms the gate; the onResume
                        // that follows then opens the main screen and finishes.
                        skipToMain();
                        return;
                    }
                    finish();
                    return;
                }
            }
        }

        // initViews must run before initData, which fills in the views it looked up.
        boolean success = initViews(savedInstanceState);
        if (success) {
            initData(savedInstanceState);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every queued task so that none calls skipToMain after destruction, and closes a
        // privacy dialog that is still showing.
        dismissDialog();
        if (skipTask != null) {
            TaskExecutor.getMainHandler().removeCallbacks(skipTask);
        }
        if (countdownTask != null) {
            TaskExecutor.getMainHandler().removeCallbacks(countdownTask);
        }
        if (launchTimeoutTask != null) {
            TaskExecutor.getMainHandler().removeCallbacks(launchTimeoutTask);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back and home keys so they cannot leave the splash; all other keys get default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsManager.onPause(this);
        HiidoSDK.instance().onPause(this, HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
        // Clearing the flag makes a later skipToMain only arm the gate instead of starting the
        // main screen while in the background.
        this.resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsManager.onResume(this);
        HiidoSDK.instance().onResume(0L, this);
        // A skip requested while paused has set the flag, so calling skipToMain now opens the main
        // screen. For example: an ad click opens another app, the ad is dismissed in the
        // background, the user returns, and this performs the jump.
        if (resumed) {
            skipToMain();
        }
        this.resumed = true;
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private void dismissDialog() {
        if (null != privacyDialog && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
    }

    private void requestSplashData() {
        WupRequest[] wupRequests = new WupRequest[]{new SplashRequest()};
        // Network-only fetch with no cache fallback.
        WupMaster.build(wupRequests).execute(CachePolicy.ONLY_NET, new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                // The response can arrive after the activity is gone; in that case it is dropped.
                if (isDestroyed()) {
                    return;
                }
                if (ResponseCode.ERR_NET_NULL != response.getResponseCode()) {
                    // A negative result index, a missing proto body or a null Splash built from it
                    // each count as failure, and each failure waits 1000 ms and then skips.
                    int index = response.getResultCode(SplashRequest.class);
                    SplashRsp rsp = response.getProtoResponse(SplashRequest.class);
                    if (index > -1 && null != rsp) {
                        splash = Splash.newInstance(rsp);
                        if (null != splash) {
                            // Because the pending launch timeout checks this flag when it runs,
                            // setting it here stops the timeout from cutting the ad short.
                            splashReady = true;
                            showSplashByType();
                        } else {
                            scheduleSkip(1000);
                        }
                    } else {
                        scheduleSkip(1000);
                    }
                } else {
                    scheduleSkip(1000);
                }
            }
        });
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, BiMainActivity.class);
        // With clear-top and single-top, a BiMainActivity already in the task is brought forward
        // with the activities above it cleared, instead of a new one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        AppContextUtils.copyIntent(getIntent(), intent);
        startActivity(intent);
    }

    /**
     * Two-step gate on resumed: in the foreground it opens the main screen and finishes; in the
     * background it only sets resumed, and the next onResume sees true and calls back here to
     * complete the jump.
     */
    final void skipToMain() {
        if (resumed) {
            openMainActivity();
            finish();
        } else {
            resumed = true;
        }
    }

    private void showGdtSplash() {
        // Passes this activity as the listener and 0 as the fetch delay; results come back through
        // the SplashADListener methods above.
        loadGdtSplashAd(this, adContainer, skipView, AppConstants.GDT_APP_ID, ADUtil.getAdCodeId(splash), this, 0);
    }

    private void loadTouTiaoSplash() {
        // Deep links enabled, images requested at 1080x1920, and a 3000 ms load timeout passed to
        // loadSplashAd below.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(ADUtil.getAdCodeId(splash))
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        AdSdkManager.getAdManager().createAdNative(this).loadSplashAd(slot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int errCode, String msg) {
                DebugLog.logObject("TT AD onError:" + msg);
                AdExposureReporter.report("SplashAdsError", "JRTT", ADUtil.getAdCodeId(splash));
                ReportEventTask.reportEvent("TTSplashADError", String.format(
                        "LoadSplashADFail, eCode=%d, errorMsg=%s", errCode, msg));
                // Load errors and timeouts go straight to the main screen, while a null ad below
                // waits 1000 ms first.
                skipToMain();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                DebugLog.logObject("TT AD onSplashAdLoad");
                if (ad == null) {
                    scheduleSkip(1000);
                    return;
                }
                // Applies the type-4 rule to the layout's own logo and skip view before
                // appDescLogo is replaced by the new white strip built below.
                updateAdViewVisibility();
                adContainer.removeAllViews();
                //获取SplashView
                View view = ad.getSplashView();
                adContainer.addView(view);
                appDescLogo = new ImageView(SplashActivity.this);
                appDescLogo.setPadding(DensityUtil.dpToPx(90), DensityUtil.dpToPx(30), DensityUtil.dpToPx(90), DensityUtil.dpToPx(30));
                appDescLogo.setImageResource(R.drawable.app_desc_logo);
                appDescLogo.setBackgroundColor(Color.WHITE);
                // Full width and 110 dp tall, pinned to the bottom of rootLayout.
                RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(-1, DensityUtil.dpToPx(110));
                logoLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                appDescLogo.setLayoutParams(logoLp);
                rootLayout.addView(appDescLogo);
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        DebugLog.logObject("TT AD onSplashAdClick");
                        AdExposureReporter.report("SplashAdsClick", "JRTT", ADUtil.getAdCodeId(splash));
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        DebugLog.logObject("TT AD onSplashAdShow");
                        AdExposureReporter.report("SplashAdsExposure", "JRTT", ADUtil.getAdCodeId(splash));
                    }

                    @Override
                    public void onAdSkip() {
                        skipToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        skipToMain();
                    }
                });
            }

            @MainThread
            @Override
            public void onTimeout() {
                DebugLog.logObject("TT AD onTimeout");
                AdExposureReporter.report("SplashAdsTimeOut", "JRTT", ADUtil.getAdCodeId(splash));
                ReportEventTask.reportEvent("TTSplashADError", "LoadSplashADFail, Timeout");
                skipToMain();
            }
        }, 3000);
        AdExposureReporter.report("SplashAdsLoad", "JRTT", ADUtil.getAdCodeId(splash));
    }

    private void updateAdViewVisibility() {
        // Type 4 hides the logo and the skip view; type 2 and all other types show both, and
        // splashContainer is hidden in every branch.
        if (ADUtil.isSplashType4(splash)) {
            splashContainer.setVisibility(View.GONE);
            appDescLogo.setVisibility(View.GONE);
            skipView.setVisibility(View.GONE);
        } else if (ADUtil.isSplashType2(splash)) {
            splashContainer.setVisibility(View.GONE);
            appDescLogo.setVisibility(View.VISIBLE);
            skipView.setVisibility(View.VISIBLE);
        } else {
            splashContainer.setVisibility(View.GONE);
            appDescLogo.setVisibility(View.VISIBLE);
            skipView.setVisibility(View.VISIBLE);
        }
    }

    private void setupViews() {
        // Static background and texts shown while the config loads.
        FrescoImageLoader.loadResImage(splashBg, R.drawable.splash_app_bg);
        appVersionText.setVisibility(View.VISIBLE);
        shortDescText.setVisibility(View.VISIBLE);
        appVersionText.setText(getVersionText());
        setShortDescription();

        DWPushUtil.getMetaDataValue(this, "UMENG_CHANNEL");
    }

    private void setShortDescription() {
        shortDescText.setText(R.string.str_just_for_entertainment_tips);
    }


    /**
     * 按类型展示闪屏。
     */
    private void showSplashByType() {
        if (splash != null) {
            // The second argument is false only for the GDT type.
            BiuAdReward.init(this, !ADUtil.isSplashType2(splash));
            if (ADUtil.isSplashType1(splash)) {// agent
                showAgentSplash(splash);
            } else if (ADUtil.isSplashType2(splash)) {// gdt
                showGdtSplash();
            } else if (ADUtil.isSplashType4(splash)) {// toutiao
                loadTouTiaoSplash();
            } else {// other
                // Unknown types and a null splash both skip after 1000 ms.
                scheduleSkip(1000);
            }
        } else {
            scheduleSkip(1000);
        }
    }


    private void checkPrivacyPolicy() {
        // The flag is written only on acceptance, so a user who declined and closed the app sees
        // the portal again on the next launch.
        if (!PreferenceUtils.getBoolean("privacy_portal_showed", false)) {
            privacyDialog = new PrivacyPortalDialog(this);
            ((PrivacyPortalDialog) privacyDialog).setCallback(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Callback code 2 accepts: the choice is stored and the splash starts. Code 1
                    // declines and moves on to the reject dialog.
                    if (2 == i) {
                        PreferenceUtils.putBoolean2("privacy_portal_showed", true);
                        startSplash();
                    } else if (1 == i) {
                        privacyDialog.dismiss();
                        showPrivacyRejectDialog();
                    }
                }
            });
            privacyDialog.show();
        } else {
            startSplash();
        }
    }

    private void showPrivacyRejectDialog() {
        privacyDialog = new PrivacyTipsDialog(this);
        ((PrivacyTipsDialog) privacyDialog).setCallback(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Accepting here has the same effect as in the portal; declining again closes the
                // activity without starting the splash.
                if (2 == i) {
                    PreferenceUtils.putBoolean2("privacy_portal_showed", true);
                    startSplash();
                } else if (1 == i) {
                    privacyDialog.dismiss();
                    finish();
                }
            }
        });
        privacyDialog.show();
    }


    public boolean initViews(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below.
        setContentView(R.layout.splash_activity);

        rootLayout = (RelativeLayout) findViewById(R.id.rl_root_layout);
        splashContainer = findViewById(R.id.splash_container);
        shortDescText = (TextView) findViewById(R.id.splash_short_desc_tv);
        splashBg = findViewById(R.id.splash_bg_sdv);
        appVersionText = (TextView) findViewById(R.id.app_version_name);
        ImageView yybFirstIcon = (ImageView) findViewById(R.id.yyb_first_icon);

        skipTask = new SkipTask(this);

        adContainer = findViewById(R.id.ad_container);
        skipView = findViewById(R.id.skip_view);
        appDescLogo = findViewById(R.id.app_desc_logo);

        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, content is laid out behind transparent status and navigation
            // bars for a full-screen splash.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        return true;

    }

    private void showAgentSplash(final Splash splash) {
        if (splash == null) return;
        updateAdViewVisibility();
        // A show time of zero or less becomes 1, so the countdown always displays at least one
        // second before skipping.
        countdownTask = new CountdownTask(this, splash.iShowTime > 0 ? splash.iShowTime : 1);
        TaskExecutor.getMainHandler().post(countdownTask);

        SimpleDraweeView img = new SimpleDraweeView(this);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty link, clicks do nothing and are not reported. Otherwise operation
                // type 1 routes the link in-app, and any other type downloads it as an APK with
                // the given app name and package.
                if (!TextUtils.isEmpty(splash.sLink)) {
                    if (splash.iUrlOperType == 1) {
                        DeepLinkRouter.routeUrl(SplashActivity.this, splash.sLink);
                    } else {
                        UpgradeUtils.downloadUpgradeApk(SplashActivity.this, splash.sLink, splash.sAppName, splash.sPkgName);
                    }
                    AdExposureReporter.report("SplashAdsClick", "AGENT", String.valueOf(splash.lAdId));
                }
            }
        });
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipToMain();
            }
        });

        if (!TextUtils.isEmpty(splash.sPicUrl)) {
            // Decodes at screen width by screen height minus 110 dp, the same height as the logo
            // strip the TouTiao path adds.
            ResizeOptions options = new ResizeOptions(DensityUtil.getScreenWidth(this), DensityUtil.getScreenHeight(this) - DensityUtil.dip2px(this, 110));
            FrescoImageLoader.loadImage(img, splash.sPicUrl, options);
        }
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        // FIT_XY stretches the image over the whole container regardless of aspect ratio.
        builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        img.setHierarchy(builder.build());
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        adContainer.addView(img, imgParams);
        // Exposure is reported when the view is added, not when the image finishes loading.
        AdExposureReporter.report("SplashAdsExposure", "AGENT", String.valueOf(splash.lAdId));
    }

    private void scheduleSkip(long delayMillis) {
        if (skipTask != null) {
            // Each call posts the same Runnable again after the given delay.
            TaskExecutor.getMainHandler().postDelayed(skipTask, delayMillis);
        }
    }

    public String getVersionText() {
        // Fallback text kept if the package lookup throws; a RuntimeException is swallowed and
        // also leaves the fallback in place.
        String result = "版本号：V1.4.4";
        try {
            String version = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;
            result = "版本号：V" + version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return result;
        } catch (RuntimeException e) {

        }
        return result;
    }


    /**
     * Delayed skip posted by scheduleSkip; run does nothing when get2 returns null or the activity
     * is already destroyed.
     */
    private static class SkipTask extends WeakHolder<SplashActivity> implements Runnable {

        public SkipTask(SplashActivity holder) {
            super(holder);
        }

        @Override
        public void run() {
            SplashActivity activity = get2();
            if (null != activity && !activity.isDestroyed()) {
                activity.skipToMain();
            }
        }
    }

    /**
     * Posted 3000 ms after startSplash; moves on only when no usable config has arrived by then.
     */
    private static class LaunchTimeoutTask extends WeakHolder<SplashActivity> implements Runnable {

        public LaunchTimeoutTask(SplashActivity holder) {
            super(holder);
        }

        @Override
        public void run() {
            // 闪屏数据未就绪时直接进入主页
            SplashActivity activity = get2();
            if (activity != null) {
                if (!activity.splashReady) {
                    activity.skipToMain();
                }
            }
        }
    }

    /**
     * One countdown step per second. With 3 seconds it shows 3, 2 and 1 at 0, 1 and 2 s, then at 3
     * s shows 0 and calls skipToMain.
     */
    private static class CountdownTask extends WeakHolder<SplashActivity> implements Runnable {
        private int remainingSeconds;

        public CountdownTask(SplashActivity holder, int seconds) {
            super(holder);
            this.remainingSeconds = seconds;
        }

        @Override
        public void run() {
            SplashActivity activity = get2();
            if (null != activity) {
                if (remainingSeconds <= 0) {
                    activity.skipView.setText(String.format("点击跳过 %d", 0));
                    activity.skipToMain();
                } else {
                    activity.skipView.setText(String.format("点击跳过 %d", remainingSeconds));
                    // The pre-decrement makes the next step count one lower, and storing the step
                    // in the activity lets onDestroy cancel the pending one.
                    activity.countdownTask = new CountdownTask(activity, --remainingSeconds);
                    TaskExecutor.getMainHandler().postDelayed(activity.countdownTask, 1000);
                }
            }
        }
    }

    private void loadGdtSplashAd(final Activity activity, ViewGroup adContainer, View skipView,
                                 String appId, String adId, SplashADListener splashADListener, int fetchDelay) {
        // Recorded before the SDK call so that onNoAD measures the whole load.
        loadStartTime = System.currentTimeMillis();
        // skipView is handed to the SDK as its skip control, and onADTick keeps its text updated;
        // events come back through splashADListener, which is this activity.
        splashAD = new SplashAD(activity, skipView, appId, adId, splashADListener, fetchDelay,
                new LinearLayout(this));
        splashAD.fetchAndShowIn(adContainer);
        AdExposureReporter.report("SplashAdsLoad", "GDT", ADUtil.getAdCodeId(splash));
    }
}
