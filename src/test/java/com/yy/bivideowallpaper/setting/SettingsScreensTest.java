/*
 * Drives the settings screens from BivwSettingsActivity under Robolectric. Each test taps a
 * settings row and builds the next screen from the intent that ShellTestSupport.next or open
 * supplies, since Robolectric only records a started activity. It then checks preferences, view
 * states, started intents and dialogs. setUp starts the local server and points the "bivw.server"
 * property at it before the settings screen is set up, so the source categories and the upgrade
 * offer come from that server; tearDown stops it.
 */
package com.yy.bivideowallpaper.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.biz.translucent.OverlayTestSupport;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.BiUpgradeService;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.view.setpermissiontip.PowerProtectLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;

/** Job: the settings screens: auto-switch wallpaper, the wallpaper permission guide, the problem resolver, the upgrade check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set up afresh in each setUp, after the server is running; every test starts by tapping one
     * of its rows.
     */
    private BivwSettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        settings = Robolectric.buildActivity(BivwSettingsActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void autoSwitchToggleFrequencyAndSource() {
        settings.findViewById(R.id.setting_auto_switch_tv).performClick();
        // The tap only records the start request, so the screen is built here from that recorded
        // intent and carries whatever extras the tap put in.
        ActivityController<AutoSwitchWallpaperActivity> screen = Robolectric.buildActivity(AutoSwitchWallpaperActivity.class,
                ShellTestSupport.next(AutoSwitchWallpaperActivity.class)).setup();
        AutoSwitchWallpaperActivity autoSwitch = screen.get();
        assertEquals("自动换壁纸", ((TextView) autoSwitch.findViewById(R.id.bi_titlebar_title_tv)).getText().toString());

        // The preference is read with a default of true, so false here proves the tap stored "off"
        // rather than the key being missing; the frequency row goes disabled with it.
        autoSwitch.findViewById(R.id.switch_toggle_iv).performClick(); // on by default: off
        assertFalse(PreferenceUtils.getBooleanRes(R.string.pref_key_wallpaper_switch_toggle, true));
        assertFalse(autoSwitch.findViewById(R.id.switch_freq_item).isEnabled());
        autoSwitch.findViewById(R.id.switch_toggle_iv).performClick();
        assertTrue(autoSwitch.findViewById(R.id.switch_freq_item).isEnabled());

        autoSwitch.findViewById(R.id.switch_freq_item).performClick();
        // The menu is a DialogFragment committed through the fragment manager, so it is only
        // findable once the main looper has run.
        AppTestSupport.waitFor(() -> autoSwitch.getSupportFragmentManager().findFragmentByTag("SwitchFreqMenu") != null);
        Dialog menu = ((DialogFragment) autoSwitch.getSupportFragmentManager().findFragmentByTag("SwitchFreqMenu")).getDialog();
        ViewGroup items = menu.findViewById(R.id.menu_items_layout);
        // Children go row, divider, row, so index 0 is the first row, 1 a divider and 2 the second
        // row, which is expected to read "每小时".
        items.getChildAt(2).performClick(); // rows and dividers alternate
        assertEquals("每小时", ((TextView) autoSwitch.findViewById(R.id.switch_freq_tv)).getText().toString());

        autoSwitch.findViewById(R.id.switch_src_item).performClick();
        ActivityController<SelectSwitchSrcActivity> source = Robolectric.buildActivity(SelectSwitchSrcActivity.class,
                ShellTestSupport.next(SelectSwitchSrcActivity.class)).setup();
        ViewGroup categories = source.get().findViewById(R.id.download_cate_ll);
        // The categories load from the server, so the wait lasts until the "风景" cell exists; cell
        // returns null until then.
        AppTestSupport.waitFor(() -> cell(categories, "风景") != null);
        // Two categories are tapped in turn; the label is expected to show the later one, "风景".
        cell(categories, "我的下载").performClick();
        cell(categories, "风景").performClick();
        // The label is checked only after the auto-switch screen passes through pause and resume
        // with the source screen torn down in between, the order a return from the source screen
        // takes.
        screen.pause();
        source.pause().stop().destroy();
        screen.resume();
        assertEquals("风景", ((TextView) autoSwitch.findViewById(R.id.switch_src_tv)).getText().toString());
    }

    @Test
    public void wallpaperPermissionGuideOnOppo() {
        // Set before the guide screen is built, so the guide is laid out for that manufacturer.
        ShadowBuild.setManufacturer("OPPO");
        settings.findViewById(R.id.setting_wallpaper_permission_tv).performClick();
        ActivityController<WallpaperPermissionActivity> controller = Robolectric.buildActivity(WallpaperPermissionActivity.class,
                ShellTestSupport.next(WallpaperPermissionActivity.class)).setup();
        WallpaperPermissionActivity guide = controller.get();
        View next = guide.findViewById(R.id.next_step);
        // Next stays disabled until both permissions below show as accepted.
        assertFalse(next.isEnabled());

        guide.findViewById(R.id.set_float_window_permission).performClick();
        // The first button only sends the overlay permission intent; the grant itself is simulated
        // on the next line.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        // Granting overlays now means the check on resume sees the float-window permission as
        // given.
        ShadowSettings.setCanDrawOverlays(true);
        guide.findViewById(R.id.set_power_protection_permission).performClick();
        // The power-protection step puts a PowerProtectLayout window on screen; the test waits for
        // it before leaving the screen.
        AppTestSupport.waitFor(() -> OverlayTestSupport.window(PowerProtectLayout.class) != null); // the tip over the system's settings
        // Pausing and resuming stands for coming back from the system settings, which is when the
        // guide rechecks and shows the float-window tick.
        controller.pause().resume();

        assertEquals(View.VISIBLE, guide.findViewById(R.id.float_window_permission_accept).getVisibility());
        // The power-protection state is confirmed through the dialog's OK button; only after that
        // does its tick show and next become enabled.
        ShadowDialog.getLatestDialog().findViewById(R.id.box_alert_dialog_ok_btn).performClick(); // "closed it"
        assertEquals(View.VISIBLE, guide.findViewById(R.id.power_protection_permission_accept).getVisibility());
        assertTrue(next.isEnabled());
    }

    @Test
    public void problemResolverOnHuawei() {
        ShadowBuild.setManufacturer("HUAWEI");
        settings.findViewById(R.id.setting_resolver_problem_tv).performClick();
        ResolverProblemSettingActivity resolver = ShellTestSupport.open(ResolverProblemSettingActivity.class);
        assertEquals(app.getString(R.string.huawei_course1_title), ((TextView) resolver.findViewById(R.id.setting_course1_title)).getText().toString());

        resolver.findViewById(R.id.setting_btn1).performClick();
        assertEquals("com.huawei.systemmanager.optimize.process.ProtectActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upgradeCheckOffersTheNewVersionAndDownloadsIt() {
        settings.findViewById(R.id.setting_check_upgrade_layout).performClick();
        // The upgrade check answers over the network on another thread, so the test runs the main
        // looper until a dialog appears.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        // The offered version comes from the server's data; the title must name 1.5.0.
        assertTrue(((TextView) offer.findViewById(R.id.box_alert_dialog_title_tv)).getText().toString().contains("1.5.0"));

        offer.findViewById(R.id.box_alert_dialog_ok_btn).performClick();
        // Tapping OK starts BiUpgradeService; Robolectric only records the intent, so the service
        // is built and given a start command by hand with flags 0 and start id 1.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(BiUpgradeService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(BiUpgradeService.class, download).create().startCommand(0, 1);
        // peek leaves the install intent in the queue so the next line can take it.
        AppTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file is expected in the Upgrade cache folder, named as app name plus
        // "_1.5.0.apk".
        File apk = new File(AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.Upgrade), app.getString(R.string.app_name) + "_1.5.0.apk");
        assertTrue(install.getData().toString().endsWith(apk.getName()));
        // Equal lengths show the whole package was written, not a partial download.
        assertEquals(new File("stubs/stubserver/media/bivw-upgrade.apk").length(), apk.length()); // the server's package, whole
    }

    /** The category cell with this name on the source screen. */
    private static View cell(ViewGroup rows, String name) {
        // Walks two levels, rows then the cells in each row, and returns the first TextView whose
        // text matches; contentEquals compares any CharSequence, styled text included.
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (row.getChildAt(c) instanceof TextView && name.contentEquals(((TextView) row.getChildAt(c)).getText())) {
                    return row.getChildAt(c);
                }
            }
        }
        // No match, as while the categories are still loading, gives null, which the wait in
        // autoSwitchToggleFrequencyAndSource relies on.
        return null;
    }
}
