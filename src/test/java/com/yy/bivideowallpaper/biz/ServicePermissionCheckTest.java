/*
 * Drives the call-show permission check from the settings screen, through the service list, to the
 * permission screen. Each permission is granted in turn, and the test checks that its row turns to
 * accepted and that the next step finishes the screen only once everything is granted. A second
 * test opens the float-window tip with the extra the float-window check passes, and checks that
 * its guide video, read from a raw resource, loops and that closing the tip finishes it.
 * Robolectric shadows record the permission request and the opened overlay settings screen, and
 * let the overlay grant be switched on.
 */
package com.yy.bivideowallpaper.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;
import android.view.TextureView;
import android.view.View;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.common.CommonConstants;
import com.yy.bivideowallpaper.comingshow.CallShowTestSupport;
import com.yy.bivideowallpaper.setting.BivwSettingsActivity;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Job: the check of the app's services from the settings: permission rows, the float-window tip. */
@RunWith(RobolectricTestRunner.class)
public class ServicePermissionCheckTest {

    @Test
    public void callShowCheckMarksRowsAsTheyAreGranted() {
        BivwSettingsActivity settings = Robolectric.buildActivity(BivwSettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_service_check_tv).performClick();
        // ShellTestSupport.open picks up the activity the click started; the call-show row starts
        // unselected because nothing is granted yet.
        ServiceInvalidCheckActivity services = ShellTestSupport.open(ServiceInvalidCheckActivity.class);
        assertFalse(services.findViewById(R.id.coming_show_service_check_iv).isSelected());
        services.findViewById(R.id.coming_show_service_check_iv).performClick();
        // The permission screen is built from the intent the services row started. The controller
        // is kept so the screen can be paused and resumed after each grant made in the system's
        // screens.
        ActivityController<ServicePermissionCheckActivity> controller = Robolectric.buildActivity(ServicePermissionCheckActivity.class,
                ShellTestSupport.next(ServicePermissionCheckActivity.class)).setup();
        ServicePermissionCheckActivity check = controller.get();
        assertEquals(View.VISIBLE, check.findViewById(R.id.set_phone_state_permission).getVisibility());

        check.findViewById(R.id.set_phone_state_permission).performClick();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(check).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric shows no permission dialog, so the request is answered by hand with a
        // granted result, and the accepted mark must appear from this callback alone.
        check.onRequestPermissionsResult(110, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, check.findViewById(R.id.phone_state_permission_accept).getVisibility());

        check.findViewById(R.id.set_float_window_permission).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // The overlay permission has no result callback, so the grant is switched on in the shadow
        // and the pause-resume cycle makes the screen read it again.
        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        assertEquals(View.VISIBLE, check.findViewById(R.id.float_window_permission_accept).getVisibility());
        // Next stays disabled while any other prerequisite is missing, even with both rows on this
        // screen accepted.
        assertFalse(check.findViewById(R.id.next_step).isEnabled());

        CallShowTestSupport.grantShowPrerequisites(); // the rest granted in the system's screens
        controller.pause().resume();
        check.findViewById(R.id.next_step).performClick();
        assertTrue(check.isFinishing());
    }

    @Test
    public void floatWindowTipLoopsItsGuideVideo() {
        CallShowTestSupport.playableMedia();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiuiFloatWindowPermissionTipActivity.class)
                .putExtra("permission_tip_type", CommonConstants.TIP_TYPE_FLOAT_WINDOW); // as MIUI's check opens it
        MiuiFloatWindowPermissionTipActivity tip = Robolectric.buildActivity(MiuiFloatWindowPermissionTipActivity.class, intent).setup().get();
        TextureView video = tip.findViewById(R.id.texture_view);
        // The player is created only once a surface exists, so the listener is invoked directly
        // with a 320x480 texture.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 480);
        // Preparing and starting the player happens asynchronously, so the private player field is
        // polled until it reports playing.
        AppTestSupport.waitFor(() -> ReflectionHelpers.<MediaPlayer>getField(tip, "mediaPlayer").isPlaying());

        MediaPlayer player = ReflectionHelpers.getField(tip, "mediaPlayer");
        assertTrue(player.isLooping());
        // The expected source is the raw guide video addressed through an android.resource URI of
        // the app's package.
        assertEquals(DataSource.toDataSource(tip, Uri.parse("android.resource://com.yy.bivideowallpaper/" + R.raw.miui_float_window_tip_video)),
                shadowOf(player).getDataSource());
        tip.findViewById(R.id.close_tv).performClick();
        assertTrue(tip.isFinishing());
    }
}
