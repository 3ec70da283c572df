/*
 * Sets the main flash switch on and edits the default category JSON so that the first entry with
 * bIsOn false is on and the first entry with iCount 2 blinks 3 times. Notifications are fed
 * straight to a NotificationMonitorService built under Robolectric, and blinks on the camera from
 * CallShowTestSupport.flashCamera are counted over a time window. Each test resets process state
 * first.
 */
package com.yy.bivideowallpaper.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.comingshow.CallShowTestSupport;
import com.yy.bivideowallpaper.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: with the QQ/WeChat category on, the notification monitor blinks the torch the chosen count for those apps only. */
@RunWith(RobolectricTestRunner.class)
public class NotificationFlashTest {
    private String camera;

    @Before
    public void setUp() throws Exception {
        CallShowTestSupport.freshProcess();
        CallShowTestSupport.grantShowPrerequisites();
        camera = CallShowTestSupport.flashCamera();
        PreferenceUtils.putBooleanRes(R.string.pref_key_splash_toggle_main, true);
        // replaceFirst changes only the first match of each pattern in the default list; every
        // other category keeps its default values.
        PreferenceUtils.putStringRes(R.string.pref_key_splash_cate_list, SplashCategory.DEFAULT_SPLASH_CATE
                .replaceFirst("\"bIsOn\":\"false\"", "\"bIsOn\":\"true\"").replaceFirst("\"iCount\":\"2\"", "\"iCount\":\"3\""));
    }

    @Test
    public void chosenAppNotificationBlinksTorchCountTimes() {
        NotificationMonitorService monitor = Robolectric.buildService(NotificationMonitorService.class).create().get();

        monitor.onNotificationPosted(CallShowTestSupport.posted("com.example.mail"));
        // A package outside the chosen category gives no blink within 3000 ms.
        assertEquals(0, CallShowTestSupport.blinks(camera, 3000));

        monitor.onNotificationPosted(CallShowTestSupport.posted("com.tencent.mm"));
        // Three blinks match the iCount edited to 3 in setUp.
        assertEquals(3, CallShowTestSupport.blinks(camera, 3000));
    }

    @Test
    public void torchBlinksOnceCameraIsAllowedAfterAnEarlierNotification() {
        // The camera is denied before the first notification, so that notification gives no blink.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        NotificationMonitorService monitor = Robolectric.buildService(NotificationMonitorService.class).create().get();
        monitor.onNotificationPosted(CallShowTestSupport.posted("com.tencent.mm"));
        assertEquals(0, CallShowTestSupport.blinks(camera, 3000));

        // Once the camera is granted, the next notification blinks all three times, so a refused
        // notification does not stop later ones from flashing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        monitor.onNotificationPosted(CallShowTestSupport.posted("com.tencent.mm"));
        assertEquals(3, CallShowTestSupport.blinks(camera, 3000));
    }
}
