/*
 * Robolectric test of the quick setting menu that the home tab's icon opens, run with the stub
 * server. With no stored video path, the live wallpaper switch must stay off and show an error
 * toast; once a path is stored, it must start the system live wallpaper chooser. The volume switch
 * must turn volume on with its toast. The more-settings item must open the settings screen and
 * close the menu.
 */
package com.yy.bivideowallpaper.biz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.widget.CheckBox;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.setting.BivwSettingsActivity;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.util.WallpaperUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the quick setting menu of the home tab: wallpaper and volume switches, the way to the settings. */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingMenuTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void switchesAndMoreSettings() {
        // Set before the main activity starts, so the menu reads volume off and the later tap is a
        // change from off to on.
        WallpaperUtils.setWallpaperVolumeOn(false);
        BiMainActivity main = ShellTestSupport.startMain();
        main.getSupportFragmentManager().findFragmentByTag("tab_home").getView().findViewById(R.id.main_quick_setting_iv).performClick();
        QuickSettingMenuActivity menu = ShellTestSupport.open(QuickSettingMenuActivity.class);
        CheckBox wallpaper = menu.findViewById(R.id.live_wallpaper_switch);
        assertFalse(wallpaper.isChecked());

        wallpaper.performClick(); // no wallpaper was ever set
        // Still unchecked after the click, because with no stored path the tap must not leave the
        // switch on.
        assertFalse(wallpaper.isChecked());
        assertEquals(menu.getString(R.string.last_wallpaper_path_error), ShellTestSupport.toast());

        // Only the path is stored; no file is created at it.
        WallpaperUtils.setWallpaperVideoPath("/sdcard/bivw/rain.mp4"); // one was set before
        wallpaper.performClick();
        // The chooser is recorded as started for a result, not run, so the test reads the action
        // from its intent.
        Intent picker = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());

        menu.findViewById(R.id.volume_switch).performClick();
        assertTrue(WallpaperUtils.isWallpaperVolumeOn());
        assertEquals(menu.getString(R.string.volume_on), ShellTestSupport.toast());

        menu.findViewById(R.id.more_setting_layout_item).performClick();
        ShellTestSupport.next(BivwSettingsActivity.class);
        // The menu finishes only after its closing animation, so the test waits for that instead
        // of asserting at once.
        AppTestSupport.waitFor(menu::isFinishing); // after the menu's closing animation
    }
}
