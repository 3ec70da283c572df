/*
 * A started service that overlays a skin image while chosen apps are in front, checking the
 * foreground package once a second. Actions arrive through onStartCommand. Show and unshow turn
 * the overlay and the polling on or off, switch actions update the per-app enable flags, and the
 * check-top-app action runs a single poll. Above API 18, polling uses a java.util.Timer that posts
 * to the service's Handler. Otherwise it uses a repeating AlarmManager PendingIntent that re-sends
 * the check action. Screen-off stops polling and screen-on restarts it, while an active phone call
 * or a landscape display suppresses the overlay.
 */
package com.yy.bivideowallpaper.biz.skin;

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

import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.bi.bibaselib.util.TopActivityUtil;
import com.yy.bivideowallpaper.BivwApplication;
import com.yy.bivideowallpaper.service.ScreenListener;
import com.yy.bivideowallpaper.statistics.StatisticsManager;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

// 前台Service
public class SkinShowService extends Service {

    /**
     * The senders use 1 and 2. applyShow acts only on 2, which shows the image at SkinShowHelper's
     * path, and does nothing for 1.
     */
    private int  showType        = 1;
    private Timer timer;
    /**
     * Keeps startTimer from stacking timers. It is set when a task is scheduled and cleared only
     * by stopTimer.
     */
    private boolean timerRunning;
    /**
     * These cached copies of SkinShowHelper's stored switches are loaded in onCreate and kept in
     * step by handleSwitchAction, and checkTopApp reads only these copies.
     */
    private boolean allEnabled  = false;
    private boolean wxEnabled   = false;
    private boolean qqWxEnabled = false;
    private boolean qqEnabled   = false;
    private PendingIntent alarmIntent;
    /**
     * what 0 runs one foreground poll and what 1 stops the timer. Timer ticks and the screen-off
     * path post here, so this work runs on the handler's thread rather than on the timer thread.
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
                default:
                    break;
            }
        }
    };
    private TimerTask timerTask;
    private SkinShowManager manager;
    private SkinShowImgLayout imgLayout;
    private ScreenListener       screenListener;
    /**
     * Lets startForegroundNotice start polling only once per showing. stopShowing and onDestroy
     * clear it.
     */
    private boolean foregroundActive;
    private ScreenListener.ScreenStateListener stateListener = new ScreenListener.ScreenStateListener() {
        @Override
        public void onScreenOff() {
            DebugLog.logObject("ACTION_SCREEN_OFF");
            // Only an attached overlay is stopped. Polling then halts: through the handler on
            // newer APIs, and by cancelling the alarm on older ones.
            if (manager.isAttached()) {
                manager.stop();
            }
            if (isNewApi()) {
                handler.sendEmptyMessage(1);
            } else {
                stopAlarm(SkinShowService.this);
            }
        }

        @Override
        public void onScreenOn() {
            DebugLog.logObject("ACTION_SCREEN_ON");
            // Resumes the manager whether or not a view is attached, then restarts polling.
            manager.resume();
            if (isNewApi()) {
                startTimer();
            } else {
                // Older APIs re-arm the alarm with a 1000 ms repeat interval.
                startAlarm(SkinShowService.this, 1000);
            }

        }

        @Override
        public void onUserPresent() {
            DebugLog.logObject("Intent.ACTION_USER_PRESENT" + isScreenOn());
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intf = new IntentFilter();
        intf.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        intf.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Watches outgoing calls and phone state changes so that callActive can block polling
        // during calls. The receiver is unregistered in onDestroy.
        registerReceiver(callReceiver, intf);

        manager = SkinShowManager.getInstance(getApplication());
        allEnabled = SkinShowHelper.isAllEnabled();
        qqWxEnabled = SkinShowHelper.isQqWxEnabled();
        qqEnabled = SkinShowHelper.isQqEnabled();
        wxEnabled = SkinShowHelper.isWxEnabled();
        screenListener = new ScreenListener(this);
        screenListener.start(stateListener);

        TopActivityUtil.isUsageSettingsAvailable(getBaseContext());
    }

    @Override
    public void onDestroy() {
        // stopShowing halts polling, leaves the foreground, calls stopSelf and hides the view.
        // disableShow then hides only a view that is still attached and turns off present
        // detection.
        super.onDestroy();
        unregisterReceiver(callReceiver);
        if (screenListener != null) {
            screenListener.stopPresentDetection();
            screenListener.unregisterListeners();
        }
        stopShowing();
        disableShow();
        foregroundActive = false;
    }

    private void stopShowing() {
        if (isNewApi()) {
            stopTimer();
        } else {
            stopAlarm(this);
        }
        stopForeground(true);
        stopSelf();
        foregroundActive = false;
        manager.hideView();
    }

    /**
     * If a timer is already running, this only posts an immediate poll. Otherwise it cancels any
     * leftover task, and the whole timer if the task could not be cancelled. It then schedules a
     * new non-daemon timer that posts what 0 at once and every 1000 ms after that.
     */
    private void startTimer() {
        DebugLog.logError("startTimer");
        if (timerRunning) {
            handler.sendEmptyMessage(0);
            return;
        }
        if (timer != null && timerTask != null) {
            boolean cancelled = timerTask.cancel();
            if (!cancelled) {
                timer.cancel();
            }
        }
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

    /**
     * Can be called repeatedly. It nulls both references and clears timerRunning, so the next
     * startTimer builds a fresh timer.
     */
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
        timerRunning = false;
    }

    /**
     * 电话状态监听
     */
    private boolean callActive;
    /**
     * An outgoing call, or a ringing or off-hook state, sets callActive, and idle clears it.
     * Ringing also hides an attached overlay at once instead of waiting for the next poll.
     */
    private BroadcastReceiver callReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            //如果正在打电话
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                callActive = true;
                DebugLog.logObject("ACTION_NEW_OUTGOING_CALL");
            } else {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
                switch (tm.getCallState()) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        callActive = true;
                        if (manager.isAttached()) {
                            manager.hideView();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        //接通电话
                        callActive = true;
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        callActive = false;
                        break;
                }
            }
        }
    };

    /**
     * START_STICKY lets the system recreate the service with a null intent, hence the null check.
     * An intent carrying the type extra overwrites and stores showType.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (intent.hasExtra("EXTRA_TYPE")) {
                showType = intent.getIntExtra("EXTRA_TYPE", 1);
                SkinShowHelper.setLastSetType(showType);
            }
            // Logs the current showType for every non-null intent, whether this intent just set it
            // or an earlier one did.
            StatisticsManager.logEventWithContent("TransLocalLastSetTypeEvent", showType == 1
                                                                                      ? "Video"
                                                                                      : "Image");
            StatisticsManager.logEventWithContent("TransLocalServiceActionEvent", action);
            if (action != null) {
                if ("com.duowan.skin.fw.action_check_top_app".equals(action)) {
                    checkTopApp();
                } else if (action.equals("com.duowan.skin.action_show")) {
                    // Show first hides any attached view, then applies with !isScreenOn(), then
                    // starts the foreground notice, which also starts polling on the first call.
                    disableShow();
                    applyShow(!isScreenOn());
                    startForegroundNotice();
                    StatisticsManager.onResume(this);
                    StatisticsManager.onPageResume(0, "trans_service");
                } else if (action.equals("com.duowan.skin.action_unshow")) {
                    // Unshow hides the view and stops polling, the foreground state and the
                    // service itself.
                    disableShow();
                    stopShowing();
                    StatisticsManager.onPause(this);
                    StatisticsManager.onPagePause("trans_service");
                } else if (action.equals("com.duowan.skin.fw.action_change_alpha")) {
                    updateImgAlpha();
                    StatisticsManager.onResume(this);
                    StatisticsManager.onPagePause("trans_service");
                } else if (action.equals("com.duowan.skin.fw.action_change_volume")) {
                    StatisticsManager.onResume(this);
                    StatisticsManager.onPagePause("trans_service");
                } else if (action.equals("com.duowan.skin.fw.action_change_pause_resume")) {
                    StatisticsManager.onResume(this);
                    StatisticsManager.onPagePause("trans_service");
                } else {
                    // Any other action string goes to handleSwitchAction, which starts the
                    // foreground notice even for strings it does not match.
                    handleSwitchAction(action);
                }
            }
        }
        return Service.START_STICKY;
    }

    /**
     * 发送展示动作
     */
    public static void sendActionDefault(Context context, String action) {
        sendActionWithType(context, action, 1);
    }

    /**
     * 发送展示动作
     */
    public static void sendAction(Context context, String action) {
        sendActionWithType(context, action, 2);
    }

    /**
     * Every sender attaches EXTRA_TYPE, so any action sent this way, even a switch change,
     * overwrites showType and the stored last-set type. For example, sendActionDefault after an
     * image show sets showType to 1, and the next poll's applyShow then does nothing.
     */
    public static void sendActionWithType(Context context, String action, int type) {
        Intent intent = new Intent(context, SkinShowService.class);
        intent.putExtra("EXTRA_TYPE", type);
        intent.setAction(action);
        context.startService(intent);
    }

    /**
     * stopService leads to onDestroy, which hides the overlay and halts polling.
     */
    public static void stopShowService(Context context) {
        Intent stopIntent = new Intent(context, SkinShowService.class);
        context.stopService(stopIntent);
    }


    /**
     * Skips while a call is active, and hides the overlay when the display is wider than it is
     * tall. With allEnabled, any type shows, including 0. Otherwise qqWxEnabled covers types 1 and
     * 2, qqEnabled covers type 2 and wxEnabled covers type 1. For example, type 1 with only
     * qqEnabled set falls through to disableShow.
     */
    private void checkTopApp() {
        if (callActive) return;
        if (BivwApplication.getAppContext().getResources().getDisplayMetrics().widthPixels > BivwApplication.getAppContext().getResources().getDisplayMetrics().heightPixels) {
            disableShow();
            return;
        }
        int type = getForegroundAppType(this);
        if (type != 0 && type != 1 && type != 2) return;
        if (allEnabled) {
            applyShow(!isScreenOn());
        } else if (qqWxEnabled && (type == 2 || type == 1)) {
            applyShow(!isScreenOn());
        } else if (qqEnabled && type == 2) {
            applyShow(!isScreenOn());
        } else if (wxEnabled && type == 1) {
            applyShow(!isScreenOn());
        } else {
            disableShow();
        }
    }

    /**
     * For type 2, a stored path whose file is gone is cleared in SkinShowHelper and a stop of this
     * service is requested. An empty path or an already attached view returns early, so repeated
     * polls do not re-create the overlay. Otherwise a fresh layout is created and shown, and
     * present detection is switched on.
     */
    private void applyShow(boolean isShow) {
        switch (showType) {
            case 1:

                break;
            case 2:
                String path = SkinShowHelper.getImagePath();
                DebugLog.logObject("image path:" + path);
                if (!TextUtils.isEmpty(path) && !new File(path).exists()) {
                    stopShowService(this);
                    path = null;
                    SkinShowHelper.setImagePath(path);
                }
                if (TextUtils.isEmpty(path) || manager.isAttached()) return;
                imgLayout = SkinShowHelper.createImgLayout(getApplicationContext());
                manager.showFromPath(path, imgLayout);
                screenListener.updatePresentDetection(true);

                break;
            default:
        }
    }

    /**
     * Each action stores its flag through SkinShowHelper and mirrors it in the cached fields. The
     * combined on/off actions also set both single flags in memory, though only setQqWxEnabled is
     * called. Turning a single flag off also clears qqWxEnabled in memory.
     */
    private void handleSwitchAction(String action) {
        startForegroundNotice();
        if ("com.duowan.skin.fw.action_switch_show_in_app_on".equals(action)) {
            SkinShowHelper.setQqWxEnabled(true);
            qqWxEnabled = true;
            qqEnabled = true;
            wxEnabled = true;
        } else if ("com.duowan.skin.fw.action_switch_show_in_app_off".equals(action)) {
            SkinShowHelper.setQqWxEnabled(false);
            qqWxEnabled = false;
            qqEnabled = false;
            wxEnabled = false;
        } else if ("com.duowan.skin.fw.action_switch_qq_on".equals(action)) {
            SkinShowHelper.setQqEnabled(true);
            qqEnabled = true;
        } else if ("com.duowan.skin.fw.action_switch_qq_off".equals(action)) {
            SkinShowHelper.setQqEnabled(false);
            qqEnabled = false;
            qqWxEnabled = false;
        } else if ("com.duowan.skin.fw.action_switch_wx_on".equals(action)) {
            SkinShowHelper.setWxEnabled(true);
            wxEnabled = true;
        } else if ("com.duowan.skin.fw.action_switch_wx_off".equals(action)) {
            SkinShowHelper.setWxEnabled(false);
            wxEnabled = false;
            qqWxEnabled = false;
        } else if ("com.duowan.skin.fw.action_switch_all_on".equals(action)) {
            SkinShowHelper.setAllEnabled(true);
            allEnabled = true;
        } else if ("com.duowan.skin.fw.action_switch_all_off".equals(action)) {
            SkinShowHelper.setAllEnabled(false);
            allEnabled = false;
        }
    }


    /**
     * Calls contains on each fixed package string with the top package as the argument. A match on
     * either of the first two strings returns 2, a match on the third returns 1, and an empty or
     * unmatched package returns 0.
     */
    private int getForegroundAppType(Context context) {
        String topPkg = TopActivityUtil.getCurrentTopPackage(context);
        DebugLog.logObject("PKG: " + topPkg);
        if (!TextUtils.isEmpty(topPkg)) {
            if ("com.tencent.mobileqq".contains(topPkg) || "com.tencent.qqlite".contains(topPkg)) {
                return 2;
            } else if ("com.tencent.mm".contains(topPkg)) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Hides only an attached view and turns off present detection. Polling keeps running, so a
     * later poll can show the overlay again.
     */
    private void disableShow() {
        if (manager.isAttached()) {
            manager.hideView();
        }
        if (screenListener != null) {
            screenListener.updatePresentDetection(false);
        }
    }

    /**
     * True above API 18. It chooses Timer polling over AlarmManager polling.
     */
    private boolean isNewApi() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * Enters the foreground with id -1001 and an empty Notification, and from API 18 on it first
     * starts SkinShowInnerService. Polling starts only on a call made while foregroundActive is
     * false.
     */
    private void startForegroundNotice() {
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(-1001, new Notification());
        } else {
            startService(new Intent(this, SkinShowInnerService.class));
            startForeground(-1001, new Notification());
        }
        if (!foregroundActive) {
            if (isNewApi()) {
                startTimer();
            } else {
                startAlarm(this, 1000);
            }
            foregroundActive = true;
        }
    }


    /**
     * Builds the PendingIntent once and reuses it. The repeating elapsed-realtime alarm fires
     * first at once and then every trigger ms, delivering the check-top-app action to
     * onStartCommand. ELAPSED_REALTIME does not wake the device.
     */
    private void startAlarm(Context context, long trigger) {
        DebugLog.logError("startAlarm");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmIntent == null) {
            Intent alarmI = new Intent(context, SkinShowService.class);
            alarmI.setAction("com.duowan.skin.fw.action_check_top_app");
            alarmIntent = PendingIntent.getService(context, 0, alarmI, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), trigger, alarmIntent);
    }

    /**
     * Nulling the intent makes the next startAlarm build a new one.
     */
    private void stopAlarm(Context context) {
        DebugLog.logError("stopAlarm");
        if (alarmIntent != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent);
            alarmIntent = null;
        }
    }

    /**
     * Applies SkinShowHelper's alpha only to the layout made by the last image show. Before any
     * show it does nothing.
     */
    private void updateImgAlpha() {
        if (imgLayout != null) {
            float alpha = SkinShowHelper.getAlphaLevel();
            imgLayout.setTransImgAlpha(alpha);
        }
    }

    /**
     * @return is true if screen is on
     */
    public boolean isScreenOn() {
        // Returns false when the power service is unavailable.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (null != pm) {
            return pm.isScreenOn();
        }
        return false;
    }

    /**
     * 内置服务，拉起前台进程
     */
    public static class SkinShowInnerService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        /**
         * Each start enters the foreground with the same id, -1001, as the outer service and then
         * stops itself.
         */
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(-1001, new Notification());
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
    }
}
