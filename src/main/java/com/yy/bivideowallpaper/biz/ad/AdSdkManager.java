/*
 * Initialises the TT ad SDK once per process and exposes its manager. init must run before
 * getAdManager, which throws a RuntimeException until the initialized flag is set. The config
 * passed to TTAdSdk.init disables multi-process support. Its custom controller refuses location
 * and phone-state use and supplies no location, IMEI or OAID, while allowing Wi-Fi state and
 * external-storage writes.
 */
package com.yy.bivideowallpaper.biz.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTLocation;
import com.duowan.dwpush.DWPushUtil;
import com.yy.bivideowallpaper.R;

/**
 * 穿山甲广告SDK初始化
 */
public class AdSdkManager {
    /**
     * Set only after TTAdSdk.init returns, so later init calls skip initialisation and
     * getAdManager stops throwing.
     */
    private static boolean initialized;

    public static TTAdManager getAdManager() {
        if (!initialized) {
            // Callers such as BiuAdReward.init and the ad loaders reach the SDK through here, so
            // using them before AdSdkManager.init fails fast with this exception.
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    private static void initSdk(Context context) {
        if (!initialized) {
            TTAdSdk.init(
                    context,
                    buildConfig(context));

            initialized = true;
        }
    }

    /**
     * 初始化穿山甲广告SDK
     */
    public static void init(Context context) {
        initSdk(context);
    }

    private static TTAdConfig buildConfig(Context context) {
        String channel = DWPushUtil.getMetaDataValue(context, "UMENG_CHANNEL");
        if (!"huawei".equals(channel) && "vivo".equals(channel)) {
            int[] networkTypes = new int[1];
            networkTypes[0] = 4;
        }

        // The name the SDK shows comes from the app_name string resource; the title bar uses the
        // dark theme and debug logging stays off.
        return new TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(context.getString(R.string.app_name))
                .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题
                //允许直接下载的网络状态集合
                .directDownloadNetworkType()
                .supportMultiProcess(false)
                .customController(new TTCustomController() {

                    // Returning false here and from isCanUsePhoneState refuses those permissions
                    // to the SDK, and the null returns below mean no location, IMEI or OAID value
                    // is supplied.
                    @Override
                    public boolean isCanUseLocation() {
                        //是否可以使用定位权限
                        return false;
                    }

                    @Override
                    public TTLocation getTTLocation() {
                        //设置定位，如果可以使用定位权限则不回调
                        return null;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        //是否可以使用手机状态权限
                        return false;
                    }

                    @Override
                    public String getDevImei() {
                        //设置Imei
                        return null;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        // Wi-Fi state and external-storage writes are the only two permissions
                        // this controller reports as allowed.
                        return true;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        //是否可以使用写外存权限
                        return true;
                    }

                    @Override
                    public String getDevOaid() {
                        return null;
                    }
                }).build();
    }
}
