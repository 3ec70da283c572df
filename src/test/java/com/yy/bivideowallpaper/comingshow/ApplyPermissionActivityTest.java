/*
 * Checks the permission guide that appears when the call show is switched on in a fresh process
 * with permissions missing. The test opens the tab, taps the toggle, and builds the guide from the
 * started intent. It checks that all five permission rows show and that the next step is disabled.
 * It taps the phone-state row, grants every prerequisite, and feeds the permission result to the
 * guide by hand. It then expects the row's accepted mark, an enabled next step, the guide
 * finishing and a reward-ad dialog back on the tab's screen.
 */
package com.yy.bivideowallpaper.comingshow;

import static com.yy.bivideowallpaper.comingshow.CallShowTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: switching the call show on with permissions missing opens the guide, which lists them and lets the user on. */
@RunWith(RobolectricTestRunner.class)
public class ApplyPermissionActivityTest {

    @Before
    public void setUp() throws Exception {
        // Resets process state so no permission or earlier switch-on carries over.
        CallShowTestSupport.freshProcess();
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void guideListsMissingPermissionsAndLetsUserOnOnceGranted() {
        // The call-show toggle lives on the tab reached through tab_splash.
        Fragment tab = CallShowTestSupport.openTab(R.id.tab_splash, "tab_splash");
        click(tab.getView().findViewById(R.id.coming_show_toggle_iv));
        ApplyPermissionActivity guide = CallShowTestSupport.startNext(ApplyPermissionActivity.class);
        // Nothing is granted yet, so all five rows must be shown.
        for (int row : new int[]{R.id.phone_state_layout, R.id.read_contacts_layout, R.id.camera_layout,
                R.id.float_window_layout, R.id.notification_layout}) {
            assertEquals(View.VISIBLE, guide.findViewById(row).getVisibility());
        }
        // The next step stays disabled while any listed permission is missing.
        assertFalse(guide.findViewById(R.id.next_step).isEnabled());

        click(guide.findViewById(R.id.phone_state_layout));
        // Tapping the row requests the permission with request code 110, which the result below
        // must match.
        assertEquals(110, shadowOf(guide).getLastRequestedPermission().requestCode);
        // Grants all prerequisites at once so the guide's recheck sees every permission present.
        CallShowTestSupport.grantShowPrerequisites(); // the user allows everything the guide asks for
        // Robolectric does not deliver permission results, so the callback is invoked directly
        // with the same code.
        guide.onRequestPermissionsResult(110, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, guide.findViewById(R.id.phone_state_permission_accept).getVisibility());
        // With everything granted, the next step becomes available.
        assertTrue(guide.findViewById(R.id.next_step).isEnabled());

        click(guide.findViewById(R.id.next_step));
        assertTrue(guide.isFinishing());
        // Finishing the guide resumes switching on, which shows this dialog on the tab's activity.
        assertNotNull(CallShowTestSupport.dialog(tab.getActivity(), "RewardAdDialogFragment")); // back to switching on
    }
}
