/*
 * Long-running service that shows the video lock screen and controls the system keyguard. onCreate
 * registers receivers for screen and call broadcasts and builds the LockScreenManager.
 * onStartCommand runs the enable, disable, lock and unlock actions sent through startWithAction.
 * Screen-off shows a new LockScreenLayout or pauses the current one, screen-on and user-present
 * replay its video, and ringing calls or the power-key menu remove the lock. The inCall flag set
 * by the phone receiver blocks showing and screen-on replay during calls.
 */
package com.yy.bivideowallpaper.lock;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ebevent.ShowEvent;
import com.yy.bivideowallpaper.plugin.PluginUtils;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.FloatWindowPermissionHelper;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.duowan.openshare.base.OpenShareContext;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class LockScreenService extends Service {
    /**
     * Created in onCreate, and every receiver and command path dereferences it.
     */
    private LockScreenManager lockScreenManager;

    //是否正在通话
    private boolean inCall;

    /**
     * Set only by showLockScreen and not cleared on unlock; the receivers null-check it because no
     * lock may have been shown yet.
     */
    private LockScreenLayout lockScreenLayout;

    /**
     * Every branch ends with dismissKeyguard, so the system keyguard is dismissed again on each
     * screen-on, screen-off, dialog-close or user-present broadcast.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //屏幕打开
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                DebugLog.logObject("ACTION_SCREEN_ON");
                lockScreenManager.resumeLockView();
                // During a call the video is left as it is instead of being replayed.
                if (lockScreenLayout != null && !inCall) {
                    lockScreenLayout.replayVideo();
                }
                lockScreenManager.dismissKeyguard();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                DebugLog.logObject("ACTION_SCREEN_OFF");
                // If the lock is already up, it is only paused. Otherwise a new lock screen is
                // built with screenOn true, which playVideo treats as "do not start": the video is
                // prepared and paused.
                if (lockScreenManager.isLocked()) {
                    lockScreenManager.pauseLockView();
                } else if (!inCall) {
                    showLockScreen(true);
                }
                lockScreenManager.dismissKeyguard();
            } else if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // A reason of "globalactions" comes with the power-key menu; when it arrives, an
                // active lock is removed.
                String reason = intent.getStringExtra("reason");
                if (!TextUtils.isEmpty(reason) && reason.equalsIgnoreCase("globalactions")) {
                    DebugLog.logObject("ACTION_SHUTDOWN");
                    if (lockScreenManager.isLocked()) {
                        lockScreenManager.unlock();
                    }
                }
                lockScreenManager.dismissKeyguard();
            } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                DebugLog.logObject("Intent.ACTION_USER_PRESENT" + isScreenOn());
                // Replays only while the screen is on; unlike the screen-on branch, this one does
                // not check inCall.
                if (lockScreenLayout != null && isScreenOn()) {
                    lockScreenLayout.replayVideo();
                }
                lockScreenManager.dismissKeyguard();
            }
        }
    };

    /**
     * Tracks inCall. An outgoing call sets it; any other broadcast reads the current call state,
     * where idle clears it, off-hook sets it, and ringing sets it and removes an active lock.
     */
    private BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                inCall = true;
                DebugLog.logObject("ACTION_NEW_OUTGOING_CALL");
            } else {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
                switch (tm.getCallState()) {
                    case TelephonyManager.CALL_STATE_IDLE://闲置状态
                        inCall = false;
                        break;
                    case TelephonyManager.CALL_STATE_RINGING://电话号码到来
                        inCall = true;
                        if (lockScreenManager.isLocked()) {
                            lockScreenManager.unlock();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK://接通电话
                        inCall = true;
                        break;
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, never bound; returning null refuses binding.
        return null;
    }

    /**
     * On Android O and later, this creates a minimum-importance channel and promotes the service
     * to foreground with notification id 1001; below O it does nothing. startWithAction uses
     * startForegroundService on O+, and the system then expects startForeground, so onStartCommand
     * calls this for every non-null action.
     */
    private void showForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.start_foreground_notfi_channel_id));
            notificationBuilder.setContentTitle(getString(R.string.version_codes_o_notifi_title))
                    .setContentText(getString(R.string.version_codes_o_notifi_content))
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true);
            //创建一个渠道，NotificationChannel的构造器有三个参数，id、name、优先级
            NotificationChannel channel = new NotificationChannel(getString(R.string.start_foreground_notfi_channel_id), getString(R.string.start_foreground_notfi_channel_name), NotificationManager.IMPORTANCE_MIN);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            //在manger中创建通知渠道
            notificationManager.createNotificationChannel(channel);
            startForeground(1001, notificationBuilder.build());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SCREEN_ON and SCREEN_OFF are delivered only to receivers registered in code, so both
        // receivers are registered here rather than in a manifest.
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, screenFilter);
        IntentFilter callFilter = new IntentFilter();
        callFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        callFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(phoneStateReceiver, callFilter);
        lockScreenManager = new LockScreenManager(getApplicationContext());
        // A saved video path means the video lock is enabled, so the system keyguard is dismissed
        // as soon as the service is created.
        String videoPath = PreferenceUtils.getStringRes(R.string.pref_key_lock_screen_video_path, null);
        if (!TextUtils.isEmpty(videoPath)) {
            disableSysKeyguard();
        }
    }

    @Override
    public void onDestroy() {
        // Receivers are removed before the unlock so that no later broadcast can show a new lock;
        // the system keyguard is restored last.
        super.onDestroy();
        unregisterReceiver(screenReceiver);
        unregisterReceiver(phoneStateReceiver);
        if (lockScreenManager.isLocked()) {
            lockScreenManager.unlock();
        }
        enableSysKeyguard();
    }

    /**
     * Unrecognised actions still promote the service to foreground but change nothing. The lock
     * action passes !isScreenOn(), so with the screen on, playVideo gets false and starts the
     * video; with it off, the video stays paused. Lock and unlock also mark the lock_service page
     * resumed or paused for statistics. START_STICKY lets the system restart the service with a
     * null intent, which is why the intent is null-checked.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null){
                showForegroundNotification();
                if (action.equals("com.duowan.lock.action_enable_sys_keyguard")) {
                    enableSysKeyguard();
                } else if (action.equals("com.duowan.lock.action_disable_sys_keyguard")) {
                    disableSysKeyguard();
                } else if (action.equals("com.duowan.lock.action_lock")) {
                    showLockScreen(!isScreenOn());
                    StatisticsManager.onResume(this);
                    StatisticsManager.onPageResume(0, "lock_service");
                } else if (action.equals("com.duowan.lock.action_unlock")) {
                    lockScreenManager.unlock();
                    StatisticsManager.onPause(this);
                    StatisticsManager.onPagePause("lock_service");
                }
            }
        }
        return START_STICKY;
    }

    private void enableSysKeyguard() {
        lockScreenManager.restoreKeyguard();
    }

    /**
     * On O and later the service must be started as a foreground service, which matches the
     * startForeground call in onStartCommand.
     */
    public static void startWithAction(Context context, String action) {
        Intent intent = new Intent(context, LockScreenService.class);
        intent.setAction(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }
    }

    private void disableSysKeyguard() {
        lockScreenManager.dismissKeyguard();
    }

    /**
     * Stopping the service leads to onDestroy, which unlocks and restores the keyguard.
     */
    public static void stopService(Context context) {
        Intent intent = new Intent(context, LockScreenService.class);
        context.stopService(intent);
    }

    /**
     * If the saved path names a missing file, the service stops itself, clears the preference, and
     * shows nothing. screenOn goes straight to playVideo's isScreenOn: true leaves the video
     * unstarted, and false starts it.
     */
    private void showLockScreen(boolean screenOn) {
        String videoPath = PreferenceUtils.getStringRes(R.string.pref_key_lock_screen_video_path, null);
        if (!TextUtils.isEmpty(videoPath)) {
            if (!new File(videoPath).exists()) {
                LockScreenService.stopService(this);
                PreferenceUtils.putStringRes(R.string.pref_key_lock_screen_video_path, null);
                videoPath = null;
            }
        }
        if (!TextUtils.isEmpty(videoPath)) {
            // A new layout is built on every show, after any previous one is removed. It is kept
            // so screen events can replay its video.
            lockScreenManager.unlock();
            lockScreenLayout = FloatWindowPermissionHelper.createLockScreenLayout(getApplicationContext());
            lockScreenLayout.playVideo(videoPath, screenOn);
            lockScreenManager.lock(getApplicationContext(), lockScreenLayout);
            // After the view is locked in place, a ShowEvent is posted, and the installed plugin,
            // if any, is told the lock was set.
            EventBus.getDefault().post(new ShowEvent());
            if (PluginUtils.isPluginInstalled()) {
                PluginUtils.sendVideoLockSetSuccess(OpenShareContext.getContext());
            }
        }
    }

    /**
     * A missing PowerManager counts as the screen being off.
     */
    public boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            return powerManager.isScreenOn();
        }
        return false;
    }
}
