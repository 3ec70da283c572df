/*
 * Shows and hides a full-screen edge-flash overlay in a floating window, as an enum singleton
 * whose constructor runs when the class is first used. Public triggers (notifications, SMS,
 * previews) apply a material to the EdgeFlashView through startFlash and post MSG_START_SPLASH; a
 * Handler on the main looper then adds the view to WindowManager and starts its frame loop. When
 * the view reports onComplete it posts MSG_STOP_SPLASH, which stops the loop and removes the view.
 * mIsFlashing and mEdgeMaterial are the state these paths share.
 */
package com.yy.bivideowallpaper.biz.edgeflash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.yy.bivideowallpaper.BivwApplication;
import com.yy.bivideowallpaper.biz.edgeflash.bean.EdgeMaterial;
import com.yy.bivideowallpaper.biz.edgeflash.widget.EdgeFlashView;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.FloatWindowManager;

public enum EdgeFlashManager {

    INSTANCE;
    private static final int MSG_START_SPLASH = 3;
    private static final int MSG_STOP_SPLASH = 4;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWmLp;
    private EdgeFlashView mEdgeFlashView;

    private boolean mIsFlashing;

    private Handler mHandler;

    private EdgeMaterial mEdgeMaterial;

    EdgeFlashManager() {
        mIsFlashing = false;
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Window parameters come from FloatWindowManager and are reused for every addView.
        mWmLp = FloatWindowManager.createNavBarFallbackParams(getContext());

        mEdgeMaterial = EdgeFlashSettings.getCurrentMaterial();
        mEdgeFlashView = new EdgeFlashView(getContext());

        // Apply the saved material, if a ready one exists, so that the first flash already uses
        // the chosen style.
        initFlashSettingBySetting(mEdgeFlashView, mEdgeMaterial);

        mEdgeFlashView.setAnimListener(new EdgeFlashView.IAnimListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
                mHandler.sendEmptyMessage(MSG_STOP_SPLASH);
            }
        });
        
        // Start and stop both run on the main thread through this handler, so the window add and
        // remove calls happen there whatever thread triggered them.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_STOP_SPLASH) {
                    doStopFlash();
                } else if (msg.what == MSG_START_SPLASH) {
                    doFlash();
                }
            }
        };
    }

    private void doFlash() {
        try {
            DebugLog.logObject("doStartSplash");
            // A new start cancels a pending stop; if a flash is already showing, only the style is
            // reset and the view stays attached.
            mHandler.removeMessages(MSG_STOP_SPLASH);
            if (mIsFlashing) {
                DebugLog.logObject("is flashing, update stop time");
                mEdgeFlashView.resetStyle();
                return;
            }

            // Detach a leftover instance before adding it again, so that addView is not called for
            // a view that still has a parent.
            if (mEdgeFlashView.getParent() != null) {
                mWindowManager.removeViewImmediate(mEdgeFlashView);
            }
            if (mEdgeFlashView.getWindowToken() == null) {
                mWindowManager.addView(mEdgeFlashView, mWmLp);
            }
            
            // Set only after the view is added; if addView throws, the catch below leaves
            // mIsFlashing false and the next start tries again.
            mIsFlashing = true;
            mEdgeFlashView.startFrameLoop();

            StatisticsManager.onEvent("EdgeFlashShow");
            StatisticsManager.onResume(getContext());
            StatisticsManager.onPageResume(0, "edge_flash");

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void doStopFlash() {
        try {
            DebugLog.logObject("doStopFlash");
            // Cleared first, so a later start adds the view again even if the removal below
            // throws.
            mIsFlashing = false;
            mEdgeFlashView.stopFrameLoop();
            if (mEdgeFlashView.getParent() != null) {
                mWindowManager.removeViewImmediate(mEdgeFlashView);
            }
            StatisticsManager.onPause(getContext());
            StatisticsManager.onPagePause("edge_flash");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Context getContext() {
        return BivwApplication.getInstance().getApplicationContext();
    }

    //设置里面选择的风格
    //根据用户设置的风格
    private void initFlashSettingBySetting(EdgeFlashView splashView, EdgeMaterial element) {
        if (element != null && EdgeFlashSettings.isMaterialReady(element)) {
            splashView.setFlashStyle(EdgeFlashSettings.createEffect(element));        
        }
    }    
    
    //接收到消息，就改变闪光模式
    private void startFlash(EdgeMaterial element) {
        DebugLog.logObject("startFlash");
        // The style is applied on the calling thread; only the window work is deferred to the
        // handler.
        initFlashSettingBySetting(mEdgeFlashView, element);

        mHandler.sendEmptyMessage(MSG_START_SPLASH);
    }

    //重置闪光设置
    public void clearEdgeStyle() {
        // With no material, receiveNotification and receivedSms start nothing, and justPreview
        // falls back to a fresh EdgeMaterial.
        mEdgeMaterial = null;
    }

    //预览当前的样式
    public void justPreview() {
        startFlash(mEdgeMaterial == null ? new EdgeMaterial() : mEdgeMaterial);
    }

    // 接收到通知
    public void receiveNotification(String receiveFrom) {
        // Flashes only when a material is set, the main toggle is on and the sender is in the
        // valid-app list.
        if (mEdgeMaterial != null && EdgeFlashSettings.isEnabled() && EdgeFlashSettings.isValidApp(receiveFrom)) {
            startFlash(mEdgeMaterial);
        }
    }

    // 接收到短信
    public void receivedSms() {
        // SMS uses the fixed EDGE_FLASH_APP_SMS key, kept in the same valid-app list as package
        // names.
        if (mEdgeMaterial != null && EdgeFlashSettings.isEnabled() && EdgeFlashSettings.isValidApp("EDGE_FLASH_APP_SMS")) {
            startFlash(mEdgeMaterial);
        }
    }

    public void setLoopCount(int loopCount) {
        if (mEdgeFlashView != null) {
            mEdgeFlashView.setLoopCount(loopCount);
        }
    }
    
    //改变闪烁的形式
    public void updateEdgeStyle(EdgeMaterial mEdgeMaterial) {
        // Only stores the material; it reaches the view the next time startFlash applies it.
        this.mEdgeMaterial = mEdgeMaterial;
    }

    //可根据风格改变闪烁
    public void justPreview(EdgeMaterial matItem) {
        startFlash(matItem);
    } 

}
