/*
 * Covers SplashAdvancedSettingActivity and SplashAdvanceSettingService. setUp turns the main
 * switch and every category on, then builds a NotificationMonitorService that each test posts
 * notifications to. One test shifts the default time zone so the phone's clock reads 12:30 and
 * picks a night period. Another taps the bell-mode row and checks the incoming-call category. The
 * third registers an accelerometer, starts the shake service from the recorded intent and sends a
 * sensor event while the torch is lit.
 */
package com.yy.bivideowallpaper.splash;

import static com.yy.bivideowallpaper.comingshow.CallShowTestSupport.click;
import static com.yy.bivideowallpaper.comingshow.CallShowTestSupport.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.LinearLayout;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.comingshow.CallShowTestSupport;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Job: the advanced settings keep the torch dark in the quiet period, and a shake stops a blinking torch. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdvanceSettingServiceTest {
    /**
     * Saved before any test changes it, because TimeZone.setDefault is JVM-wide and tearDown must
     * restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private String camera;
    private NotificationMonitorService monitor;

    @Before
    public void setUp() throws Exception {
        CallShowTestSupport.freshProcess();
        CallShowTestSupport.grantShowPrerequisites();
        camera = CallShowTestSupport.flashCamera();
        PreferenceUtils.putBooleanRes(R.string.pref_key_splash_toggle_main, true);
        PreferenceUtils.putStringRes(R.string.pref_key_splash_cate_list,
                SplashCategory.DEFAULT_SPLASH_CATE.replace("\"bIsOn\":\"false\"", "\"bIsOn\":\"true\""));
        monitor = Robolectric.buildService(NotificationMonitorService.class).create().get();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void nightOnlyPeriodKeepsTorchDarkAtNoon() {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int utcMinutes = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
        // The offset is the 12:30 target minus the current UTC minutes: at 03:10 UTC that is 750 −
        // 190 = 560 minutes, +9:20; at 20:00 UTC it is 750 − 1200 = −450 minutes, −7:30.
        TimeZone.setDefault(new SimpleTimeZone((12 * 60 + 30 - utcMinutes) * 60000, "noon")); // the phone's clock reads 12:30
        SplashAdvancedSettingActivity settings = Robolectric.buildActivity(SplashAdvancedSettingActivity.class).setup().get();

        click(settings.findViewById(R.id.splash_period_time_ll));
        LinearLayout periods = dialog(settings, "SplashPeriodMenu").findViewById(R.id.menu_items_layout);
        click(periods.getChildAt(4)); // rows and dividers alternate: the third row, "晚上" 22:00-09:00
        monitor.onNotificationPosted(CallShowTestSupport.posted("com.tencent.mobileqq"));

        // With the 22:00-09:00 period chosen and the clock at 12:30, a notification from an
        // enabled category gives no blink within 1500 ms.
        assertEquals(0, CallShowTestSupport.blinks(camera, 1500));
    }

    @Test
    public void oneTapOnShownOnBellSwitchStopsFlashingWhileRinging() {
        SplashAdvancedSettingActivity settings = Robolectric.buildActivity(SplashAdvancedSettingActivity.class).setup().get();
        click(settings.findViewById(R.id.bell_mode_ll)); // shown on by default: one tap turns it off

        // The check is made for the incoming-call category.
        assertFalse(FlashLightServiceUtil.isFlashEnabled(settings, SplashCategory.SPLASH_CATE_COMING_ID)); // ringer is on
    }

    @Test
    public void shakeStopsBlinkingTorch() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The shake service can only register a listener on an accelerometer the shadow sensor
        // manager knows about.
        shadowOf(sensors).addSensor(accelerometer);
        SplashAdvancedSettingActivity settings = Robolectric.buildActivity(SplashAdvancedSettingActivity.class).setup().get();
        click(settings.findViewById(R.id.shark_stop_ll));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The row's tap only records the service start, so the service is built and started here
        // from that intent.
        Robolectric.buildService(SplashAdvanceSettingService.class, started).create().startCommand(0, 1);

        monitor.onNotificationPosted(CallShowTestSupport.posted("com.tencent.mobileqq"));
        // The test waits until the torch is lit, so the shake lands during blinking.
        AppTestSupport.waitFor(() -> CallShowTestSupport.torchOn(camera));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{20f, 9.8f, 0f}).build());

        assertEquals(0, CallShowTestSupport.blinks(camera, 2000));
    }
}
