/*
 * Blinks the camera flash in timed on/off pulses for a splash category and reports the blinking to
 * statistics as a "splash" page. A single process-wide instance picks a controller by Android
 * version, but builds it only when the device has a flash and camera permission. startFlash posts
 * a FlashRunnable to a main-looper handler. Each step toggles the light and posts the next step
 * until the toggle count reaches zero, and isRunning blocks overlapping starts. stopFlash and the
 * controller's exception callback clear the handler queue to end a chain early.
 */
package com.yy.bivideowallpaper.splash;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.common.WeakHolder;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.PreferenceUtils;

/**
 * 此类用于手机闪光灯闪烁
 */
public class SplashFlashManager implements PostMarshmallowController.OnControllerExceptionCallback {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built manager.
     */
    private static volatile SplashFlashManager instance;
    private FlashLightController flashController;
    private boolean isRunning;
    private Context context;
    /**
     * Bound to the main looper, so every flash step and its on/off call run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 单例类构造函数私有化，防止被实例化
     **/
    private SplashFlashManager(Context context) {
        if (context == null) {
            return;
        }
        if (flashController != null) {
            return;
        }
        this.context = context;
        if (!SplashUtil.hasFlash(context)
                || !SplashUtil.hasCameraPermission(context)) {
            // Without a flash or camera permission, flashController stays null. FlashRunnable and
            // stopFlash then return early, so nothing blinks.
            return;
        }

        // 区分android6.0前后的闪光灯控制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flashController = new PostMarshmallowController(context);
            ((PostMarshmallowController) flashController).setExceptionCallback(this);
        } else {
            flashController = new PreMarshmallowController();
        }
    }

    @Override
    public void onExceptionCallback(Throwable e) {
        // 闪光灯没开成功，把定时执行的操作也撤掉
        handler.removeCallbacksAndMessages(null);
        isRunning = false;
    }

    /**
     * 若开启了 shark_stop 选项，则启动 SplashAdvanceSettingService
     */
    public static void startSharkIfEnabled(Context context) {
        if (context == null) {
            return;
        }
        if (PreferenceUtils.getBooleanRes(R.string.pref_key_splash_shark_stop, false)) {
            SplashAdvanceSettingService.start(context);
        }
    }

    /**
     * 获取该类的实例
     */
    public static SplashFlashManager getInstance(Context context) {
        // A new instance is built on the first call, and also whenever the current one has no
        // controller and a context is given. A call made after the camera permission is granted
        // therefore gets a working manager.
        if (instance == null || (instance.flashController == null && context != null)) {
            synchronized (SplashFlashManager.class) {
                if (instance == null || (instance.flashController == null && context != null)) {
                    instance = new SplashFlashManager(context);
                }
            }
        }
        return instance;
    }

    public void startFlash(SplashCategory category) {
        if (category == null || isRunning) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        // The count is twice iCount because each pulse takes one on step and one off step; the
        // first step turns the light on.
        handler.post(new FlashRunnable(this, category.iSplashDuration, category.iGapDuration,
                category.iCount * 2, true));
        // Statistics resume here, before the first step runs. They pause when the chain ends or
        // when stopFlash stops a running sequence.
        StatisticsManager.onResume(context);
        StatisticsManager.onPageResume(0, "splash");
    }

    public void startFlash(SplashCategory category, String eventValue) {
        if (category == null || isRunning) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        handler.post(new FlashRunnable(this, category.iSplashDuration, category.iGapDuration, category.iCount * 2,
                true));
        StatisticsManager.logEventWithContent("FlashLightSplashEvent", eventValue);
        StatisticsManager.onResume(context);
        StatisticsManager.onPageResume(0, "splash");
    }

    public void stopFlash() {
        // Cancels pending steps; does nothing more unless a sequence has started running.
        handler.removeCallbacksAndMessages(null);
        if (flashController == null || !isRunning) {
            return;
        }
        flashController.off();
        isRunning = false;
        StatisticsManager.onPause(context);
        StatisticsManager.onPagePause("splash");
    }

    /**
     * Holds the manager through WeakHolder. If get() returns null, the chain stops. Each step
     * posts a fresh runnable with one step fewer and the light state flipped.
     */
    private class FlashRunnable extends WeakHolder<SplashFlashManager> implements Runnable {
        private int splashDuration; // 亮灯持续时间
        private int gapDuration; // 亮灭交替间隔时间
        private int count; // 剩余亮灭切换次数
        private boolean torch; // true时本次开灯，false时本次关灯

        public FlashRunnable(SplashFlashManager main, int splashDuration, int gapDuration,
                             int count, boolean torch) {
            super(main);
            this.splashDuration = splashDuration;
            this.gapDuration = gapDuration;
            this.count = count;
            this.torch = torch;
        }

        @Override
        public void run() {
            SplashFlashManager main = get();
            if (main == null || main.flashController == null) {
                return;
            }
            // Example with iCount 3: counts 6 down to 1 alternate on, off, on, off, on, off,
            // giving three pulses. The step with count 0 turns the light off and ends the run.
            if (count > 0) {
                main.isRunning = true;
                if (torch) {
                    main.flashController.on();
                } else {
                    main.flashController.off();
                }

                DebugLog.logObject("mFlashHandler.postDelayed splashDuration = " + splashDuration
                        + ",gapDuration = " + gapDuration + ",count = " + count + ",isTorch = "
                        + torch);
                // The next step waits splashDuration after an on step and gapDuration after an off
                // step. count is decremented before the next runnable is built, so the log line
                // above shows the value before the decrement.
                handler.postDelayed(new FlashRunnable(main, splashDuration, gapDuration,
                        --count, !torch), torch ? splashDuration : gapDuration);
            } else {
                // Clears any other queued step so a finished chain leaves nothing behind, then
                // resets isRunning so the next startFlash is accepted.
                handler.removeCallbacksAndMessages(null);
                main.flashController.off();
                main.isRunning = false;
                StatisticsManager.onPause(main.context);
                StatisticsManager.onPagePause("splash");
            }
        }
    }

}
