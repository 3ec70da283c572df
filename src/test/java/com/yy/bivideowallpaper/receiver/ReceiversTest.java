package com.yy.bivideowallpaper.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dralavo.callcheckhelper.CallCheckService;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.comingshow.CallShowTestSupport;
import com.yy.bivideowallpaper.splash.SplashCategory;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: the external and phone-state receivers: a system broadcast brings back the call show that was on; an
 * outgoing call flashes until it ends. (Boot, ringing and SMS are the lock-screen, call-show and edge-flash tests'.)
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        CallShowTestSupport.freshProcess();
        CallShowTestSupport.grantShowPrerequisites(); // as granted when the user switched these on
    }

    @Test
    public void chargingBringsBackTheCallShow() {
        PreferenceUtils.putBooleanRes(R.string.pref_key_coming_show_toggle_main, true);

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        AppTestSupport.waitFor(() -> shadowOf(app).peekNextStartedService() != null);

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CallCheckService.class.getName(), service.getComponent().getClassName());
        assertEquals(CallCheckService.ACTION_SHOW, service.getAction());
    }

    @Test
    public void outgoingCallFlashesUntilItEnds() {
        String camera = CallShowTestSupport.flashCamera();
        PreferenceUtils.putBooleanRes(R.string.pref_key_splash_toggle_main, true); // flash alerts on, for every kind
        PreferenceUtils.putStringRes(R.string.pref_key_splash_cate_list, SplashCategory.DEFAULT_SPLASH_CATE
                .replace("\"bIsOn\":\"false\"", "\"bIsOn\":\"true\""));

        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "10086"));
        assertTrue(CallShowTestSupport.blinks(camera, 1000) > 0);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK); // answered: an outgoing call keeps flashing
        assertTrue(CallShowTestSupport.blinks(camera, 1000) > 0);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(0, CallShowTestSupport.blinks(camera, 1000));
    }

    private void phoneState(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
