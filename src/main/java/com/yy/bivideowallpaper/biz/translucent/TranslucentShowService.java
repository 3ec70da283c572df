/*
 * Runs a foreground service that shows a translucent video (showType 1) or image (showType 2)
 * layout through TranslucentShowManager. Callers control it with action intents sent by the static
 * send helpers, and each intent also sets showType. Once started, it polls about once a second,
 * through a Timer on API 19 and up or a repeating alarm intent below that. Each poll runs
 * checkTopApp, which attaches or releases the layout based on screen orientation, the foreground
 * app and the enable flags. Screen on/off events pause and resume the manager and start or stop
 * the polling. A phone-state receiver tracks calls and releases the layout while the phone is
 * ringing.
 */
package com.yy.bivideowallpaper.biz.translucent;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.bi.bibaselib.util.TopActivityUtil;
import com.yy.bivideowallpaper.BivwApplication;
import com.yy.bivideowallpaper.service.ScreenListener;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.FloatWindowPermissionHelper;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class TranslucentShowService extends Service {
    private TranslucentShowManager manager;
    private TranslucentShowLayout videoLayout;
    private TranslucentShowImgLayout imageLayout;


    private ScreenListener screenListener;
    /**
     * 1 selects the video layout and path, 2 the image layout and path; onStartCommand overwrites
     * it from each intent's EXTRA_TYPE.
     */
    private int showType = 1;


    /**
     * Used for polling only when isApiAbove18 is true; otherwise alarmIntent drives the polling.
     */
    private Timer timer;

    private TimerTask timerTask;

    /**
     * Cached across startAlarm calls and cleared by stopAlarm, so one repeating alarm is
     * registered at a time.
     */
    private PendingIntent alarmIntent;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override

    public void onCreate() {
        super.onCreate();

        IntentFilter filter = new IntentFilter();

        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");

        filter.addAction("android.intent.action.PHONE_STATE");

        // Registered here and unregistered in onDestroy, so the pair spans the service's whole
        // life.
        registerReceiver(phoneStateReceiver, filter);

        // The manager must exist before the screen listener starts, because the screen and phone
        // callbacks call into it. The four flags are loaded from stored settings and then kept in
        // sync by handleSwitchAction.
        manager = TranslucentShowManager.getInstance(getApplication());
        allEnabled = TranslucentShowHelper.isFwAllEnabled();
        inAppEnabled = TranslucentShowHelper.isQqWxEnabled();
        qqEnabled = TranslucentShowHelper.isQqFwEnabled();
        wxEnabled = TranslucentShowHelper.isWxFwEnabled();
        screenListener = new ScreenListener(this);
        screenListener.start(screenStateListener);

        // When this is true, checkTopApp releases the layout instead of showing it in apps the
        // enabled switches don't cover.
        skipTopCheck = TopActivityUtil.isUsageSettingsAvailable(getBaseContext());
    }


    @Override
    public void onDestroy() {

        super.onDestroy();

        unregisterReceiver(phoneStateReceiver);

        if (screenListener != null) {
            screenListener.stopPresentDetection();
            screenListener.unregisterListeners();
        }
        // Any pending polling is cancelled and the manager is released. resetShow then also turns
        // off present detection.
        stopAll();

        resetShow();
        alarmStarted = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, which this check
        // skips.
        if (intent != null) {
            String action = intent.getAction();
            // An incoming intent sets showType from its extra. When the extra is missing, as on
            // the check_top_app alarm intent built in startAlarm, the current showType is kept.
            showType = intent.getIntExtra("EXTRA_TYPE", showType);
            TranslucentShowHelper.setLastSetType(showType);
            StatisticsManager.logEventWithContent("TransLocalLastSetTypeEvent",
                    showType == 1 ? "Video" : "Image");
            StatisticsManager.logEventWithContent("TransLocalServiceActionEvent", action);
            if (action != null) {
                if ("com.duowan.trans.fw.action_check_top_app".equals(action)) {
                    checkTopApp();
                } else if (action.equals("com.duowan.trans.action_show")) {
                    // Releasing first means applyMedia attaches a fresh layout built from the
                    // currently stored path rather than keeping the old one.
                    resetShow();
                    applyMedia(!isScreenOn());
                    startShow();
                    StatisticsManager.onResume(this);
                    StatisticsManager.onPageResume(0, "trans_service");
                } else if (action.equals("com.duowan.trans.action_unshow")) {
                    resetShow();
                    stopAll();
                    StatisticsManager.onPause(this);
                    StatisticsManager.onPagePause("trans_service");
                } else if (action.equals("com.duowan.trans.fw.action_change_alpha")) {
                    updateAlpha();
                    StatisticsManager.onResume(this);
                    StatisticsManager.onPagePause("trans_service");
                } else if (action.equals("com.duowan.trans.fw.action_change_volume")) {
                    updateVolume();
                    StatisticsManager.onResume(this);
                    StatisticsManager.onPagePause("trans_service");
                } else if (action.equals("com.duowan.trans.fw.action_change_pause_resume")) {
                    updatePauseResume();
                    StatisticsManager.onResume(this);
                    StatisticsManager.onPagePause("trans_service");
                } else {
                    handleSwitchAction(action);
                }
            }
        }
        return START_STICKY;
    }

    /**
     * Same as sendVideoAction: the type is 1, the video layout.
     */
    public static void sendDefaultAction(Context context, String action) {

        sendActionWithArg(context, action, 1);
    }

    public static void sendImageAction(Context context, String action) {
        sendActionWithArg(context, action, 2);
    }

    public static void sendVideoAction(Context context, String action) {
        sendActionWithArg(context, action, 1);
    }

    private void updatePauseResume() {
        if (videoLayout != null) {
            // Applies only to the video layout; the image layout has no playback to pause.
            boolean pause_resume = TranslucentShowHelper.isPreviewSetActive();
            videoLayout.setMediaPlayerPauseResume(pause_resume);
        }
    }

    private void updateVolume() {
        if (videoLayout != null) {
            boolean volumeOn = TranslucentShowHelper.isVolumeOn();
            videoLayout.setMediaPlayerVolume(volumeOn);
        }
    }

    private void resetShow() {
        // Releases only when something is attached, so repeated polls cost nothing once the layout
        // is gone.
        if (manager.isAttached()) {
            manager.release();
        }
        if (screenListener != null) {
            screenListener.updatePresentDetection(false);
        }
    }

    private void checkTopApp() {

        // Landscape (width greater than height) always releases the layout. In portrait, the
        // foreground app type decides through the ladder below.
        DisplayMetrics dm = BivwApplication.getInstance().getResources().getDisplayMetrics();
        if (dm.widthPixels > dm.heightPixels) {
            resetShow();
        } else {
            int appType = getForegroundAppType(this);
            if (appType == 0
                    || appType == 1
                    || appType == 2) {
                if (allEnabled) {
                    applyMedia(!isScreenOn());
                } else if (inAppEnabled && (appType == 2 || appType == 1)) {
                    applyMedia(!isScreenOn());
                } else if (qqEnabled && appType == 2) {
                    applyMedia(!isScreenOn());
                } else if (wxEnabled && appType == 1) {
                    applyMedia(!isScreenOn());
                } else if ((!inAppEnabled && !wxEnabled && !qqEnabled)) {
                    if (TranslucentShowHelper.isPreviewSetActivityTop(this)) {
                        resetShow();
                    } else {
                        applyMedia(!isScreenOn());
                    }
                } else if ((inAppEnabled || qqEnabled || wxEnabled) && !skipTopCheck) {
                    applyMedia(!isScreenOn());
                } else {
                    resetShow();
                }
            }
        }
    }


    private void applyMedia(boolean playAudio) {
        if (showType == 1) {
            String videoPath = TranslucentShowHelper.getVideoPath();
            DebugLog.logObject("video path:" + videoPath);
            // A stored path whose file no longer exists is cleared in settings and the service is
            // stopped. An empty path skips the attach step entirely.
            if (!TextUtils.isEmpty(videoPath) && !new File(videoPath).exists()) {
                stopService(this);
                videoPath = null;
                TranslucentShowHelper.setVideoPath(null);
            }
            if (!TextUtils.isEmpty(videoPath)) {
                // Attaches only when nothing is attached, so the once-a-second poll doesn't
                // rebuild the layout on every tick. The layout is kept in a field for later alpha,
                // volume and pause updates.
                if (!manager.isAttached()) {
                    videoLayout = TranslucentShowHelper.createShowLayout(
                            getApplicationContext());
                    manager.showWithPath(videoPath, videoLayout);
                    screenListener.updatePresentDetection(true);
                }
            }
        } else if (showType == 2) {
            String imgPath = TranslucentShowHelper.getImgPath();
            DebugLog.logObject("image path:" + imgPath);
            if (!TextUtils.isEmpty(imgPath) && !new File(imgPath).exists()) {
                stopService(this);
                imgPath = null;
                TranslucentShowHelper.setImgPath(null);
            }
            if (!TextUtils.isEmpty(imgPath)) {
                if (!manager.isAttached()) {
                    imageLayout = TranslucentShowHelper.createImgLayout(getApplicationContext());
                    manager.showWithPath(imgPath, imageLayout);
                    screenListener.updatePresentDetection(true);
                }
            }
        }
    }

    public boolean isScreenOn() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Without a PowerManager, the screen counts as off.
        if (pm != null) {
            return pm.isScreenOn();
        }
        return false;
    }

    /**
     * inCall is set by phoneStateReceiver and only gates preparePlayback when the screen turns on.
     */
    private boolean inCall;
    private boolean qqEnabled = false;
    private boolean wxEnabled = false;
    private boolean inAppEnabled = false;
    private boolean allEnabled = false;
    /**
     * timerRunning tracks whether a Timer is active. alarmStarted stops startShow from restarting
     * polling and is cleared in stopAll and onDestroy.
     */
    private boolean timerRunning = false;
    private boolean alarmStarted = false;
    private boolean skipTopCheck = false;

    private BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                inCall = true;
                DebugLog.logObject("ACTION_NEW_OUTGOING_CALL");
            } else {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
                // Ringing releases the layout at once; off-hook only marks the call; idle clears
                // the mark. Other states leave inCall unchanged.
                switch (tm.getCallState()) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        inCall = true;
                        if (manager.isAttached()) {
                            manager.release();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        inCall = true;
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        inCall = false;
                        break;
                }
            }
        }
    };

    private ScreenListener.ScreenStateListener screenStateListener = new ScreenListener.ScreenStateListener() {

        @Override
        public void onScreenOn() {


            DebugLog.logObject("ACTION_SCREEN_ON");
            // Playback is prepared only outside a call and only when floating windows are
            // supported and not blocked for this app.
            manager.resume();
            if (videoLayout != null && !inCall && FloatWindowPermissionHelper.isSupported()
                    && !FloatWindowPermissionHelper.isBlocked(TranslucentShowService.this)) {
                videoLayout.preparePlayback();
            }
            // On API 19 and up, startTimer either starts the Timer or, if it is already running,
            // posts one check right away.
            if (isApiAbove18()) {
                startTimer();
            } else {
                startAlarm(TranslucentShowService.this, 1000);
            }
        }

        @Override
        public void onScreenOff() {

            DebugLog.logObject("ACTION_SCREEN_OFF");
            if (manager.isAttached()) {
                manager.pause();
            }

            if (isApiAbove18()) {
                // Message 1 makes the handler stop the timer on the handler's thread, the same
                // thread where checks from message 0 run.
                handler.sendEmptyMessage(1);
            } else {
                stopAlarm(TranslucentShowService.this);
            }
        }

        @Override
        public void onUserPresent() {
            DebugLog.logObject("Intent.ACTION_USER_PRESENT" + isScreenOn());
            if (videoLayout != null && isScreenOn()) {
                videoLayout.preparePlayback();
            }
        }
    };

    /**
     * True for API 19 and up; on API 18, polling uses the alarm path.
     */
    private boolean isApiAbove18() {
        return Build.VERSION.SDK_INT > 18;
    }

    private void handleSwitchAction(String action) {
        // Every switch action, including an unknown one, first makes sure the service is in the
        // foreground and polling.
        startShow();
        if ("com.duowan.trans.fw.action_switch_show_in_app_on".equals(action)) {
            TranslucentShowHelper.setQqWxEnabled(true);
            inAppEnabled = true;
            qqEnabled = true;
            wxEnabled = true;
            return;
        }
        if ("com.duowan.trans.fw.action_switch_show_in_app_off".equals(action)) {
            TranslucentShowHelper.setQqWxEnabled(false);
            inAppEnabled = false;
            qqEnabled = false;
            wxEnabled = false;
            return;
        }
        if ("com.duowan.trans.fw.action_switch_qq_on".equals(action)) {
            TranslucentShowHelper.setQqFwEnabled(true);
            qqEnabled = true;
            return;
        }
        // Turning off either per-app switch also clears inAppEnabled in memory. That value is not
        // written back through setQqWxEnabled.
        if ("com.duowan.trans.fw.action_switch_qq_off".equals(action)) {
            TranslucentShowHelper.setQqFwEnabled(false);
            qqEnabled = false;
            inAppEnabled = false;
            return;
        }
        if ("com.duowan.trans.fw.action_switch_wx_on".equals(action)) {
            TranslucentShowHelper.setWxFwEnabled(true);
            wxEnabled = true;
            return;
        }
        if ("com.duowan.trans.fw.action_switch_wx_off".equals(action)) {
            TranslucentShowHelper.setWxFwEnabled(false);
            wxEnabled = false;
            inAppEnabled = false;
            return;
        }
        if ("com.duowan.trans.fw.action_switch_all_on".equals(action)) {
            TranslucentShowHelper.setFwAllEnabled(true);
            allEnabled = true;
            return;
        }
        if ("com.duowan.trans.fw.action_switch_all_off".equals(action)) {
            TranslucentShowHelper.setFwAllEnabled(false);
            allEnabled = false;
        }
    }

    public static void sendActionWithArg(Context context, String action,
                                  int showType) {
        Intent intent = new Intent(context,
                TranslucentShowService.class);
        // Every intent carries EXTRA_TYPE, so each action also sets the service's showType.
        intent.putExtra("EXTRA_TYPE", showType);
        intent.setAction(action);
        context.startService(intent);
    }

    /**
     * Created while the service object is built, so messages are handled on the main thread.
     * TimerTask runs post here instead of calling checkTopApp from the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:

                    checkTopApp();
                    break;
                case 1:

                    stopTimer();
                    break;
            }
        }
    };

    private void startTimer() {
        DebugLog.logError("startTimer");

        // If a timer is already running, one immediate check is posted instead of starting a
        // second timer.
        if (timerRunning) {
            handler.sendEmptyMessage(0);
        } else {
            if (timer != null && timerTask != null) {
                if(!timerTask.cancel()) {
                    timer.cancel();
                }
            }
            // Non-daemon Timer with no initial delay and a 1000 ms period, so the first check
            // follows at once.
            timer = new Timer(false);
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            };
            timerRunning = true;
            timer.schedule(timerTask, 0, 1000);
        }
    }

    private void stopTimer() {
        DebugLog.logError("stopTimer");
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Clearing the flag makes the next startTimer build a new Timer and TimerTask.
        timerRunning = false;
    }

    private void startAlarm(Context context, long mCheckIntervalMs) {
        DebugLog.logError("startAlarm");
        AlarmManager mSchedule = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        Intent alarmIntent = null;
        if (this.alarmIntent == null) {
            alarmIntent = new Intent(context, TranslucentShowService.class);
            alarmIntent.setAction("com.duowan.trans.fw.action_check_top_app");
            // FLAG_UPDATE_CURRENT with request code 0 keeps a single PendingIntent for this
            // action. The intent adds no EXTRA_TYPE.
            this.alarmIntent = PendingIntent.getService(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // ELAPSED_REALTIME first fires now and then repeats every mCheckIntervalMs, 1000 ms from
        // both callers. It does not wake a sleeping device.
        mSchedule.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), mCheckIntervalMs, this.alarmIntent);
    }

    private void stopAlarm(Context context) {
        DebugLog.logError("stopAlarm");
        if (this.alarmIntent != null) {
            AlarmManager mSchedule = (AlarmManager) context.getSystemService(ALARM_SERVICE);
            mSchedule.cancel(this.alarmIntent);
            // Clearing the field makes the next startAlarm build and register the intent again.
            this.alarmIntent = null;
        }
    }

    // 2: QQ is in front, 1: WeChat is in front, 0: any other app
    private int getForegroundAppType(Context context) {
        String topPackage = TopActivityUtil.getCurrentTopPackage(context);
        DebugLog.logObject("PKG: " + topPackage);
        // A null or empty top package falls through to 0.
        if (!TextUtils.isEmpty(topPackage)) {
            if ("com.tencent.mobileqq".contains(topPackage)
                    || "com.tencent.qqlite".contains(topPackage)) {
                return 2;
            } else if ("com.tencent.mm".contains(topPackage)) {
                return 1;
            }
        }
        return 0;
    }

    private void startShow() {
        // On API 18 and up, the inner service is also started. Both services enter the foreground
        // with the same id, -1001, and an empty Notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startService(new Intent(this, TranslucentShowInnerService.class));
        }
        startForeground(-1001, new Notification());
        // Polling starts only once per show; stopAll and onDestroy clear alarmStarted so the next
        // startShow can start it again.
        if (!alarmStarted) {
            if (isApiAbove18()) {
                startTimer();
            } else {
                startAlarm(this, 1000);
            }

            alarmStarted = true;
        }
    }

    private void stopAll() {
        if (isApiAbove18()) {
            stopTimer();
        } else {
            stopAlarm(this);
        }
        stopForeground(true);
        stopSelf();
        alarmStarted = false;
        // Releases unconditionally, unlike resetShow, which checks isAttached first.
        manager.release();
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, TranslucentShowService.class));
    }

    private void updateAlpha() {
        if (videoLayout != null) {
            // Alpha comes from stored settings and is applied to whichever of the two layouts
            // exist.
            float alpha = TranslucentShowHelper.getAlpha();
            videoLayout.setMediaPlayerAlpha(alpha);
        }
        if (imageLayout != null) {
            float alpha = TranslucentShowHelper.getAlpha();
            imageLayout.setTransImgAlpha(alpha);
        }
    }

    /**
     * Started only by startShow. It enters the foreground with the outer service's notification id
     * and then stops itself within the same onStartCommand call. onBind throws, so it can only be
     * started, not bound.
     */
    public static class TranslucentShowInnerService extends Service {

        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(-1001, new Notification());
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
    }
}
