/*
 * Foreground service that watches the accelerometer and stops the current splash flash when the
 * phone is shaken. start uses startForegroundService on Android O and later. onStartCommand then
 * posts the foreground notification before registering ShakeSensorListener. The listener acts only
 * while the shake-stop preference is on, and a shakeTriggered flag keeps one shake from calling
 * stopFlash repeatedly; ResetShakeTask clears that flag on the main looper. onDestroy drops
 * pending reset tasks and unregisters the listener.
 */
package com.yy.bivideowallpaper.splash;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.common.WeakHolder;
import com.yy.bivideowallpaper.util.PreferenceUtils;

public class SplashAdvanceSettingService extends Service {

    /**
     * Bound to the main looper, so ResetShakeTask runs on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private SensorManager sensorManager;
    private ShakeSensorListener shakeListener;
    /**
     * Set when a shake stops the flash and cleared by ResetShakeTask; while it is set, readings
     * are ignored.
     */
    private boolean shakeTriggered;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending tasks means no ResetShakeTask runs after destruction; shakeTriggered is
        // left as it was.
        mainHandler.removeCallbacksAndMessages(null);
        if (sensorManager != null) {
            sensorManager.unregisterListener(shakeListener);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A service started with startForegroundService on Android O and later must call
        // startForeground promptly, so the notification is posted before any other work.
        showForegroundNotification();

        // The accelerometer is sampled at the normal delay, and every reading goes to the new
        // ShakeSensorListener.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        shakeListener = new ShakeSensorListener();
        sensorManager.registerListener(shakeListener, sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);

        return super.onStartCommand(intent, flags, startId);
    }

    private class ShakeSensorListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            int type = event.sensor.getType();
            float[] values = event.values;

            if (type != Sensor.TYPE_ACCELEROMETER) {
                return;
            }
            //摇晃停止
            if (PreferenceUtils.getBooleanRes(R.string.pref_key_splash_shark_stop, false) && !shakeTriggered) {
                // A reading counts as a shake when any single axis exceeds 17 in absolute value;
                // e.g. (3, -18.2, 9.8) triggers because 18.2 > 17, while (12, 12, 12) does not,
                // even though its overall magnitude is larger.
                if (Math.abs(values[0]) > 17
                        || Math.abs(values[1]) > 17
                        || Math.abs(values[2]) > 17) {
                    shakeTriggered = true;

                    DebugLog.logObject("sensor x ============ values[0] = " + values[0]);
                    DebugLog.logObject("sensor y ============ values[1] = " + values[1]);
                    DebugLog.logObject("sensor z ============ values[2] = " + values[2]);

                    SplashFlashManager.getInstance(SplashAdvanceSettingService.this).stopFlash();
                    // A posted task clears the flag instead of clearing it inline, so the flag
                    // stays set at least until the main looper reaches that task.
                    mainHandler.post(new ResetShakeTask(SplashAdvanceSettingService.this));
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

    }

    /**
     * get() may return null once the service is unavailable; the flag is then left untouched.
     */
    private class ResetShakeTask extends WeakHolder<SplashAdvanceSettingService> implements Runnable {

        public ResetShakeTask(SplashAdvanceSettingService context) {
            super(context);
        }

        @Override
        public void run() {
            SplashAdvanceSettingService context = get();
            if (context != null) {
                context.shakeTriggered = false;
            }
        }
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, SplashAdvanceSettingService.class);
        context.stopService(intent);
    }

    /**
     * On Android O and later the service is started with startForegroundService, which pairs with
     * the startForeground call in showForegroundNotification.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SplashAdvanceSettingService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Does nothing below Android O. The channel uses the same id string as the builder, and
     * creating an existing channel again is allowed, so repeated start commands post under
     * foreground id 1002 without error.
     */
    private void showForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.start_foreground_notfi_channel_id));
            builder
                    .setContentTitle(getString(R.string.version_codes_o_notifi_title))
                    .setContentText(getString(R.string.version_codes_o_notifi_content))
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true);

            NotificationChannel notificationChannel = new NotificationChannel(getString(R.string.start_foreground_notfi_channel_id), getString(R.string.start_foreground_notfi_channel_name), NotificationManager.IMPORTANCE_MIN);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);

            startForeground(1002, builder.build());
        }
    }
}
