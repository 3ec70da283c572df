/*
 * Background service that shows or hides a floating pet window according to screen state, calls,
 * orientation and the foreground app. Components drive it with intent actions through sendAction
 * and onStartCommand. Showing the pet starts polling that runs checkTopApp once a second, through
 * a Timer posting to the Handler on API 19 and up and through a repeating alarm that re-sends the
 * check action below that. Screen-off stops the polling and screen-on restarts it. The call
 * receiver stops and resumes the layout around calls, and inCall keeps screen-on from resuming it
 * mid-call. PetWindowManager attaches and removes the layout; this service creates each layout and
 * hands it over.
 */
package com.yy.bivideowallpaper.biz.pet;

import android.app.AlarmManager;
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

import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.bi.bibaselib.util.TopActivityUtil;
import com.yy.bivideowallpaper.BivwApplication;
import com.yy.bivideowallpaper.biz.pet.view.PetLayout;
import com.yy.bivideowallpaper.service.ScreenListener;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.FloatWindowPermissionHelper;

import java.util.Timer;
import java.util.TimerTask;

public class PetService extends Service {

    /**
     * Pending intent of the repeating alarm on older API levels; null while no alarm is set, and
     * reused across startAlarm calls.
     */
    private PendingIntent alarmIntent;
    private PetWindowManager petManager;
    private PetLayout petLayout;

    /**
     * Home launcher package read once in onCreate; in desktop-only mode the pet shows only while
     * this package is on top.
     */
    private String topAppPackage;

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Cached desktop-only setting, loaded in onCreate and updated by handleAction so the next
     * check sees the change.
     */
    private boolean showOnlyDesktop = false;

    /**
     * timerRunning tracks the Timer path; alarmStarted makes startChecking start polling once
     * until shutdown or onDestroy clears it, so repeated commands do not stack timers or alarms.
     */
    private boolean timerRunning = false;
    private boolean alarmStarted = false;

    /**
     * True while a call rings or is off-hook; blocks the screen-on handler from resuming the
     * layout.
     */
    private boolean inCall;

    /**
     * Created with the service on the main thread, so Timer ticks posted here run checkTopApp
     * there; what 0 runs a check and 1 stops the timer.
     */
    private Handler handler = new Handler(){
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

    /**
     * Stops the polling mechanism this API level uses, stops the service and removes the layout;
     * clearing alarmStarted lets a later show command start checking again.
     */
    private void shutdown() {
        if (isNewApi()) {
            stopTimer();
        } else {
            stopAlarm(this);
        }
        stopSelf();
        alarmStarted = false;
        petManager.removeLayout();
    }

    /**
     * 停止timer轮询
     */
    private void stopTimer() {
        DebugLog.logError("stopTimer");
        // References are cleared because a cancelled Timer cannot be scheduled again, so
        // startTimer must build a fresh timer and task.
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

    private ScreenListener screenListener;
    private ScreenListener.ScreenStateListener screenStateListener = new ScreenListener.ScreenStateListener() {
        @Override
        public void onScreenOff() {

            DebugLog.logObject("ACTION_SCREEN_OFF");
            if (petManager.isAttached()) {
                petLayout.onStop();
            }
            if (isNewApi()) {
                // Stopping goes through the handler queue, so it runs after any check messages
                // already posted.
                handler.sendEmptyMessage(1);
            } else {
               stopAlarm(PetService.this);
            }

        }

        @Override
        public void onScreenOn() {

            DebugLog.logObject("ACTION_SCREEN_ON");

            // The layout resumes unless a call is active; the pet view itself resumes only when it
            // exists, overlay permission is granted, the screen is unlocked and the layout is
            // attached.
            if (!inCall) {
                petManager.resumeLayout();
            }
            if (petLayout != null && !inCall && FloatWindowPermissionHelper.hasFloatWindowPermission()
                    && !FloatWindowPermissionHelper.isScreenLocked(PetService.this)) {
                if (petManager.isAttached()) {
                    petLayout.onResume();
                }
            }

            if (isNewApi()) {
                // If the timer is still marked running this just triggers one immediate check.
                startTimer();
            } else {
                startAlarm(PetService.this, 1000);
            }
        }

        @Override
        public void onUserPresent() {
            DebugLog.logObject("Intent.ACTION_USER_PRESENT" + isScreenOn());

            // Unlock resumes the view only outside a call and with the screen on.
            if (petLayout != null && !inCall
                    && isScreenOn()) { // 如果是锁屏状态，则不用调用主题的onResume
                if (petManager.isAttached()) {
                    petLayout.onResume();
                }
            }
        }
    };

    /**
     * An outgoing call stops the layout at once; for phone state broadcasts the current state is
     * read from TelephonyManager, and ringing and off-hook both stop the layout.
     */
    private BroadcastReceiver callReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                inCall = true;
                DebugLog.logObject("ACTION_NEW_OUTGOING_CALL");
                if (petManager.isAttached()) {
                    petManager.stopLayout();
                }
            } else {
                final TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                switch (telephonyManager.getCallState()) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        inCall = true;
                        if (petManager.isAttached()) {
                            petManager.stopLayout();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        inCall = true;
                        if (petManager.isAttached()) {
                            petManager.stopLayout();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        // Idle clears the call flag and resumes an attached layout without
                        // checking whether the screen is on.
                        inCall = false;
                        if (petManager.isAttached()) {
                            petManager.resumeLayout();
                        }
                        break;
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Call broadcasts are registered before anything else, so calls during startup still set
        // inCall.
        registerReceiver(callReceiver, intentFilter);

        petManager = PetWindowManager.getInstance(getApplication());
        showOnlyDesktop = PetManager.isShowOnlyDesktop();
        screenListener = new ScreenListener(this);
        screenListener.start(screenStateListener);


        TopActivityUtil.isUsageSettingsAvailable(getBaseContext());
        topAppPackage = SplashCategoryAdapter.getHomePackage(this);


        // Usage reporting lives for the service's lifetime and is stopped in onDestroy.
        PetManager.startUsageReport();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners go first, so no call or screen callback restarts polling while the service
        // tears down.
        unregisterReceiver(callReceiver);
        if (screenListener != null) {
            screenListener.stopPresentDetection();
            screenListener.unregisterListeners();
        }
        shutdown();
        // shutdown already removes the layout; hidePet also turns off present detection.
        hidePet();
        alarmStarted = false;
        PetManager.stopUsageReport();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent arrives when the system restarts a sticky service; nothing is done and the
        // service stays sticky.
        if (intent == null || intent.getAction() == null) {
            return START_STICKY;
        }

        String action = intent.getAction();

        // This action comes from the repeating alarm set in startAlarm.
        if ("com.duowan.pet.fw.action_check_top_app".equals(action)) {// 检查是否在主屏
            checkTopApp();
        } else if (action.equals("com.duowan.pet.action_show")) {
            // Hiding first replaces any attached layout with a new one; showPet attaches only if
            // the screen is on, but polling starts either way.
            hidePet();
            showPet(isScreenOn());
            startChecking();
            StatisticsManager.onResumeWithEvent(this, "pet_service");

        } else if (action.equals("com.duowan.pet.action_unshow")) {
            shutdown();
            hidePet();
            StatisticsManager.onPauseWithEvent(this, "pet_service");

        } else if (action.equals("com.duowan.pet.fw.action_change_alpha")) { // 修改透明度
            changeAlpha();
            StatisticsManager.onResumeWithEvent(this, "pet_service");

        } else if (action.equals("com.duowan.pet.fw.action_change_volume")) { // 修改音量
            release();
            StatisticsManager.onResumeWithEvent(this, "pet_service");
        } else {
            // Unrecognised actions still start checking via handleAction.
            handleAction(action);
        }

        return START_STICKY;
    }

    private void release() {
    }

    public static void stop(Context mContext) {
        Intent in = new Intent(mContext, PetService.class);
        in.setAction("com.duowan.pet.action_unshow");

        // stopService does not pass the action to onStartCommand; cleanup runs in onDestroy.
        mContext.stopService(in);
    }

    /**
     * 通知pet manager更新alpha值
     */
    private void changeAlpha() {
        petManager.refreshAlpha();
    }

    /**
     * Runs on each landscape or off-home tick, so it does nothing to the window when no layout is
     * attached.
     */
    private void hidePet() {
        if (petManager.isAttached()) {
            petManager.removeLayout();
        }
        if (screenListener != null) {
            screenListener.updatePresentDetection(false);
        }
    }

    private boolean isNewApi() {
        // True from API 19 up, which uses the Timer; API 18 and below use AlarmManager.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2);
    }

    /**
     * 开始定时查询：新系统使用Timer，旧系统使用Alarm
     */
    private void startChecking() {
        // Guard against starting a second timer or alarm for repeated show or switch commands.
        if (!alarmStarted) {
            if (isNewApi()) {
                startTimer();
            } else {
                startAlarm(PetService.this, 1000);
            }
            alarmStarted = true;
        }
    }

    /**
     * 使用timer定时检查当前是否在launch
     */
    private void startTimer() {
        DebugLog.logError("startTimer");
        if (timerRunning) {
            handler.sendEmptyMessage(0);
        } else {
            if (timer != null && (timerTask != null && !timerTask.cancel())) {
                timer.cancel();
            }

            // Each tick only posts message 0, so the check itself never runs on the timer thread.
            timer = new Timer(false);

            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            };

            timerRunning = true;

            // The first check fires immediately, then every 1000 ms.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    public static void sendAction(Context context, String action) {
        Intent settingIntent = new Intent(context, PetService.class);
        settingIntent.setAction(action);
        context.startService(settingIntent);
    }

    /**
     * 根据屏幕方向和当前前台应用显示或隐藏宠物
     */
    private void checkTopApp() { // 检查是否在home
        // Landscape hides the pet: e.g. 1920x1080 hides, while 1080x1920 goes on to the
        // foreground-app test.
        if (BivwApplication.getInstance().getResources().getDisplayMetrics().widthPixels > BivwApplication.getInstance().getResources().getDisplayMetrics().heightPixels) {
            hidePet();
        } else {
            // The desktop-only filter is skipped while the pet settings screen is on top, keeping
            // the pet visible there.
            if (showOnlyDesktop && !PetManager.isPetSettingOnTop(PetService.this)) { // 仅主屏模式开启
                // A null home package counts as off the home screen and hides the pet.
                if (topAppPackage == null || !topAppPackage.equals(TopActivityUtil.getCurrentTopPackage(PetService.this))) {
                    hidePet();
                } else {
                    showPet(isScreenOn());
                }
            } else {
                showPet(isScreenOn());
            }
        }
    }

    // 仅在屏幕亮着时创建并挂载宠物视图
    private void showPet(boolean screenOn) {
        if (screenOn) {
            // Each call builds a new layout and passes it to addLayout; handling of one already
            // attached is left to PetWindowManager.
            petLayout = PetManager.createLayout(getApplicationContext());
            petManager.addLayout(petLayout);
            // Turned on after attaching and off again in hidePet.
            screenListener.updatePresentDetection(true);
        }
    }

    public boolean isScreenOn() {
        PowerManager pw = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager is treated as screen off.
        return pw != null ? pw.isScreenOn() : false;
    }

    private void handleAction(String action) {
        // 启动检测
        startChecking();
        if ("com.duowan.pet.fw.action_switch_show_only_desktop_on".equals(action)) { // 仅主屏模式开启
            PetManager.saveShowOnlyDesktop(true);
            showOnlyDesktop = true;
        } else if ("com.duowan.pet.fw.action_switch_show_only_desktop_off".equals(action)) { // 仅主屏模式关闭
            PetManager.saveShowOnlyDesktop(false);
            showOnlyDesktop = false;
        }

    }

    /**
     * 停止alarm定时检查
     */
    private void stopAlarm(Context ctx) {
        DebugLog.logError("stopAlarm");
        // Does nothing when no alarm is set; clearing the reference makes startAlarm build a new
        // pending intent next time.
        if (alarmIntent != null) {
            AlarmManager am = (AlarmManager) ctx.getSystemService(ALARM_SERVICE);
            am.cancel(alarmIntent);
            alarmIntent = null;
        }
    }

    /**
     * 使用alarm定时检查当前是否在launch
     */
    private void startAlarm(Context ctx, final long delay) {
        DebugLog.logError("startAlarm");
        AlarmManager am = (AlarmManager) ctx.getSystemService(ALARM_SERVICE);
        if (alarmIntent == null) {
            Intent intent = new Intent(ctx, PetService.class);
            intent.setAction("com.duowan.pet.fw.action_check_top_app");
            // Request code 0 with FLAG_UPDATE_CURRENT keeps a single pending intent for the check
            // action.
            alarmIntent = PendingIntent.getService(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // ELAPSED_REALTIME does not wake the device; the first fire is immediate, then one every
        // delay ms, which callers pass as 1000.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), delay, alarmIntent);
    }
}
