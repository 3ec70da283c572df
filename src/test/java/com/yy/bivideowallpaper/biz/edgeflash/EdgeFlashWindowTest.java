/*
 * Robolectric test of what triggers the edge flash overlay once a material is saved. A
 * notification from a package that is not chosen must leave no overlay, and one from a chosen app
 * must show it and stop after its sweeps. An SMS broadcast must also show it. No server is
 * started; setUp saves a material with id "style2" before the service is built.
 */
package com.yy.bivideowallpaper.biz.edgeflash;

import static com.yy.bivideowallpaper.comingshow.CallShowTestSupport.windowView;
import static com.yy.bivideowallpaper.comingshow.CallShowTestSupport.drawFrames;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.yy.bivideowallpaper.biz.edgeflash.bean.EdgeMaterial;
import com.yy.bivideowallpaper.biz.edgeflash.widget.EdgeFlashView;
import com.yy.bivideowallpaper.comingshow.CallShowTestSupport;
import com.yy.bivideowallpaper.splash.NotificationMonitorService;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: with an effect chosen, a notification of a chosen app or an SMS runs the edge flash window. */
@RunWith(RobolectricTestRunner.class)
public class EdgeFlashWindowTest {

    @Before
    public void setUp() throws Exception {
        CallShowTestSupport.freshProcess();
        CallShowTestSupport.grantShowPrerequisites();
        EdgeMaterial palette = new EdgeMaterial();
        palette.material_id = "style2";
        EdgeFlashSettings.saveCurrentMaterial(palette);
    }

    @Test
    public void chosenAppNotificationAndSmsRunTheEffect() {
        NotificationMonitorService monitor = Robolectric.buildService(NotificationMonitorService.class).create().get();
        monitor.onNotificationPosted(CallShowTestSupport.posted("com.example.mail"));
        // Running the main looper's queued work first makes the null check meaningful: anything
        // the notification would post has had its chance to add the overlay.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(windowView(EdgeFlashView.class));

        monitor.onNotificationPosted(CallShowTestSupport.posted("com.tencent.mm"));
        AppTestSupport.waitFor(() -> windowView(EdgeFlashView.class) != null);
        assertTrue(drawFrames(EdgeFlashView.class, 30)); // two sweeps of 18 frames each
        // Two sweeps of 18 frames give 36 frames: the view is still drawing within the first 30
        // and has stopped within the next 10, frames 31 to 40.
        assertFalse(drawFrames(EdgeFlashView.class, 10));

        // The broadcast goes through the application context with no SMS extras, so only the
        // action has to match for a registered receiver to fire.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        AppTestSupport.waitFor(() -> windowView(EdgeFlashView.class) != null);
        assertFalse(drawFrames(EdgeFlashView.class, 40));
    }
}
