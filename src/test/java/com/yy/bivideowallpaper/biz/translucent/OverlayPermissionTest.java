/*
 * With the overlay permission refused, each panel toggle on the main screen must start
 * ApplyPermissionActivity with its own permission type: 5, 6 or 7. Setting a lock-screen video
 * must instead open the system overlay settings for this package and leave the lock-screen switch
 * off.
 */
package com.yy.bivideowallpaper.biz.translucent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.home.BiMainActivity;
import com.yy.bivideowallpaper.comingshow.ApplyPermissionActivity;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.util.FloatWindowPermissionHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rule: without the overlay permission, turning on an overlay opens the screen that asks for it, and nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class OverlayPermissionTest {

    @Before
    public void setUp() throws Exception {
        // false refuses the overlay permission.
        OverlayTestSupport.setUpDevice(false);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void eachOverlayAsksForThePermission() {
        BiMainActivity main = OverlayTestSupport.openPanels();
        assertPermissionScreen(main, R.id.translucent_show_toggle_iv, 5);
        assertPermissionScreen(main, R.id.pet_toggle_iv, 6);
        assertPermissionScreen(main, R.id.skin_show_toggle_iv, 7);

        FloatWindowPermissionHelper.setLockScreen(main, "/sdcard/lock.mp4");
        // setLockScreen does not go through ApplyPermissionActivity; its next started activity is
        // the system settings page.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
        assertFalse(FloatWindowPermissionHelper.isLockScreenSwitchOn());
    }

    private static void assertPermissionScreen(BiMainActivity main, int toggle, int permissionType) {
        main.findViewById(toggle).performClick();
        // Reading the next started activity also takes it off the queue, so each toggle is checked
        // against its own intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ApplyPermissionActivity.class.getName(), next.getComponent().getClassName());
        // A missing extra reads as 0, which matches none of the expected types.
        assertEquals(permissionType, next.getIntExtra("ext_permission_type", 0));
    }
}
