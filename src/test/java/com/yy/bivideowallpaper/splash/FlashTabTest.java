/*
 * Covers the flash tab on the main screen and the per-category SplashSettingActivity. setUp resets
 * process state through CallShowTestSupport.freshProcess and starts the server. The first test
 * turns the main switch on through the reward dialog, then changes one category's switch, speed
 * and count and reads them back from SplashCategory. The second test marks
 * NotificationMonitorService as an enabled listener with the main switch already on, and checks
 * that turning the notification category on leads to the listener settings and
 * SetNotificationManagerAgainActivity.
 */
package com.yy.bivideowallpaper.splash;

import static com.yy.bivideowallpaper.comingshow.CallShowTestSupport.click;
import static com.yy.bivideowallpaper.comingshow.CallShowTestSupport.dialog;
import static com.yy.bivideowallpaper.comingshow.CallShowTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.comingshow.CallShowTestSupport;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job: the main screen's flash tab switches flash alerts on; a category's screen saves its switch, speed and count. */
@RunWith(RobolectricTestRunner.class)
public class FlashTabTest {

    @Before
    public void setUp() throws Exception {
        CallShowTestSupport.freshProcess();
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void mainSwitchTurnsCategoriesOnAndCategorySettingsAreSaved() {
        CallShowTestSupport.grantShowPrerequisites();
        Fragment tab = CallShowTestSupport.openTab(R.id.tab_splash, "tab_splash");
        View panel = tab.getView().findViewById(R.id.splash_panel_layout);
        GridView grid = panel.findViewById(R.id.category_panel_gv);
        // The category grid stays hidden until the main switch is on.
        assertEquals(View.GONE, grid.getVisibility());

        click(panel.findViewById(R.id.splash_toggle_iv));
        // The switch goes on only through the reward dialog; its tv_ads button starts the reward.
        click(dialog(tab.getActivity(), "RewardAdDialogFragment").findViewById(R.id.tv_ads));
        AppTestSupport.waitFor(SplashUtil::isSplashToggleOn); // no ad is there: the reward counts as earned after 3 s

        assertEquals(View.VISIBLE, grid.getVisibility());
        // Turning the main switch on also leaves the incoming-call category on.
        assertTrue(SplashCategory.getSplashCateInfo(SplashCategory.SPLASH_CATE_COMING_ID).bIsOn);

        // Grid positions match category ids, so the id picks the cell.
        click(grid.getChildAt(SplashCategory.SPLASH_CATE_COMING_ID));
        SplashSettingActivity settings = startNext(SplashSettingActivity.class);
        // The category starts on, so one tap turns it off, which the saved bIsOn false confirms.
        click(settings.findViewById(R.id.splash_toggle_ll));
        click(settings.findViewById(R.id.splash_frequency_ll));
        LinearLayout speeds = dialog(settings, "SplashFrequencyMenu").findViewById(R.id.menu_items_layout);
        click(speeds.getChildAt(2)); // rows and dividers alternate: the second row, "fast"
        click(settings.findViewById(R.id.splash_count_ll));
        View count = dialog(settings, "SplashCountSeekBarDialog");
        ((SeekBar) count.findViewById(R.id.seek_bar)).setProgress(6);
        click(count.findViewById(R.id.count_confirm));

        SplashCategory saved = SplashCategory.getSplashCateInfo(SplashCategory.SPLASH_CATE_COMING_ID);
        assertFalse(saved.bIsOn);
        // The "fast" row is saved as a 400 ms gap.
        assertEquals(400, saved.iGapDuration);
        assertEquals(7, saved.iCount);
        // The grid's adapter item reflects the saved state, not a stale copy.
        assertFalse(((SplashCategory) grid.getAdapter().getItem(SplashCategory.SPLASH_CATE_COMING_ID)).bIsOn);
    }

    @Test
    public void notificationCategoryLeadsToNotificationAccess() {
        // The "package/class" entry in this secure setting is how listener access is marked as
        // granted.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners",
                RuntimeEnvironment.getApplication().getPackageName() + "/" + NotificationMonitorService.class.getName());
        PreferenceUtils.putBooleanRes(R.string.pref_key_splash_toggle_main, true); // switched on before; the monitor is unbound now
        Fragment tab = CallShowTestSupport.openTab(R.id.tab_splash, "tab_splash");
        GridView grid = tab.getView().findViewById(R.id.splash_panel_layout).findViewById(R.id.category_panel_gv);
        click(grid.getChildAt(SplashCategory.SPLASH_CATE_NOTIFICATION_ID));
        ActivityController<SplashSettingActivity> controller = CallShowTestSupport.startNextController(SplashSettingActivity.class);
        SplashSettingActivity settings = controller.get();

        click(settings.findViewById(R.id.splash_toggle_ll)); // on while the monitor is not bound: access is asked for
        // The confirming dialog is read only after the screen passes through pause and resume.
        controller.pause().resume();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.box_alert_dialog_ok_btn));

        SetNotificationManagerAgainActivity again = startNext(SetNotificationManagerAgainActivity.class);
        // The OK button led to the notification listener settings action, started from the
        // category screen.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        // onFinishClick is called directly with a null view; the screen must then be finishing.
        again.onFinishClick(null);
        assertTrue(again.isFinishing());
    }
}
