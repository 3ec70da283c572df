/*
 * Runs once per process as the application object. onCreate stores the instance in a static field,
 * then sets up in order: the context helpers, the WUP server layer and the clients that take its
 * HTTP client, sharing, images, music downloads, push and ads. The static getters hand out that
 * instance and one Handler on the main looper. getInstance and getAppContext return null until
 * onCreate has run.
 */
package com.yy.bivideowallpaper;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.duowan.bi.bibaselib.fileloader.FileLoader;
import com.dralavo.common.AppHost;
import com.dralavo.common.AppHostInfoCallback;
import com.dralavo.common.AppIdentity;
import com.dralavo.net.wup.converter.WupConverterFactory;
import com.sydero.share.ShareManager;
import com.sydero.share.config.IQQShareConfig;
import com.sydero.share.config.IWXShareConfig;
import com.sydero.share.config.ShareConfig;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.util.AppUtils;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.duowan.dwpush.PushManagerHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ixtebex.lang.wup.WupMaster;
import com.yy.bimodule.music.MusicDownloader;
import com.yy.bivideowallpaper.biz.ad.AdSdkManager;
import com.yy.bivideowallpaper.biz.datetime.helper.DateTimePrefs;
import com.yy.bivideowallpaper.biz.home.BiMainActivity;
import com.yy.bivideowallpaper.biz.pay.WeChatPayManager;
import com.yy.bivideowallpaper.biz.user.loginudb.LoginUDBClient;
import com.yy.bivideowallpaper.push.PushTokens;
import com.yy.bivideowallpaper.request.address.WupAddressProvider;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.ContextUtil;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.view.ToastHelper;

/**
 * The application: sets up, before any screen, what the app's code takes as given (app context,
 * preferences, toasts, the WUP server layer, images, statistics, push and ads) and
 * gives out the app and its main-thread handler.
 */
public class BivwApplication extends Application {

    private static BivwApplication instance;
    /**
     * Created when the class loads and bound to the main looper, so its posts run on the UI thread
     * whatever thread posts them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static BivwApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Returns the same handler as getMainHandler.
     */
    public static Handler getHandler() {
        return mainHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any setup below, so any code those setups reach can already get the app
        // through getInstance or getAppContext.
        instance = this;

        AppContextUtils.initAppContext(this);
        ContextUtil.init(this);
        PreferenceUtils.initPreferences(this);
        DateTimePrefs.init(this);
        ToastHelper.init(this);

        // the app's server, through the WUP layer
        WupMaster.init(this, new WupAddressProvider());

        // sign-in channel (platform login) and payments with their pay records
        LoginUDBClient.Companion.getInstance().init(this);
        WeChatPayManager.getInstance().init(this);
        // uploads and downloads of the file loader report on the main thread
        FileLoader.instance.initHandler(mainHandler);
        // This second file loader sends its requests through WupMaster's HTTP client, which is
        // asked for only after WupMaster.init has run.
        com.dralavo.commonutil.fileloader.FileLoader.INSTANCE.setHttpClient(WupMaster.getHttpClient());
        // the Aliyun uploader asks the WUP server (through Retrofit) for its upload credentials
        final Retrofit retrofit = new Retrofit.Builder().baseUrl("http://api.wallpaper.example/")
                .client(WupMaster.getHttpClient()).addConverterFactory(WupConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        // The one Retrofit built above is returned by every getRetrofit call.
        AppHost.INSTANCE.init(this, new AppHostInfoCallback() {
            @Override
            public Retrofit getRetrofit() {
                return retrofit;
            }

            @Override
            public AppIdentity getAppIdentity() {
                // Built anew on each call, so the uid comes from LoginCache at the moment of the
                // call.
                return new AppIdentity(0, LoginCache.getCurrentUid(), AppUtils.getAppInfo(), AppUtils.getDeviceId(), "");
            }
        });
        // sharing to WeChat and QQ
        ShareManager.getInstance().init(ShareConfig.Builder.create().withContext(this)
                .withWxConfig(new IWXShareConfig() {
                    @Override
                    public String wxAppId() {
                        return "YOUR_WX_APP_ID";
                    }

                    @Override
                    public int wxDefaultThumbDrawableId() {
                        // The launcher icon is the default thumbnail for WX shares.
                        return R.mipmap.ic_launcher;
                    }
                })
                .withQqConfig(new IQQShareConfig() {
                    @Override
                    public String qqAppId() {
                        return "YOUR_QQ_APP_ID";
                    }

                    @Override
                    public String qqDefaultAppName() {
                        // Read from resources on each call, so the name follows the current
                        // configuration.
                        return getString(R.string.app_name);
                    }

                    @Override
                    public String qqDefaultImgUrl() {
                        return "http://cdn.example/vzm/201810/31/3ad7a920ad4bd95b9306d781d8810000.png?w=96&h=96";
                    }
                }).build());

        // images, kept in Java memory chunks
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        MusicDownloader.init(this);

        // push: notification taps open the main screen; a registered token waits in PushTokens for the
        // login to bind, under the server's platform code (PushPlatform: Umeng 4, Xiaomi 3)
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The token and the push_service code arrive as extras of the registration
                // broadcast.
                String token = intent.getStringExtra("regist_token");
                int pushService = intent.getIntExtra("push_service", 0);
                // Codes 1 and 2 each store the token through their own PushTokens setter. Any
                // other code leaves PushTokens unchanged, including the default 0 when the extra
                // is missing.
                if (pushService == 1) {
                    PushTokens.setHuaweiBindId(token);
                } else if (pushService == 2) {
                    PushTokens.setXgDeviceBindId(token);
                }
            }
        }, new IntentFilter("com.duowan.push.action.regist_success"));
        // Push starts only after the receiver above is registered, so a registration that succeeds
        // during start-up still reaches it. The launcher icon is passed for both icon arguments.
        PushManagerHelper.init(this, getPackageName(), BiMainActivity.class.getName(),
                R.mipmap.ic_launcher, R.mipmap.ic_launcher);
        PushManagerHelper.initUmengPush();

        // ads
        AdSdkManager.init(this);
    }
}
