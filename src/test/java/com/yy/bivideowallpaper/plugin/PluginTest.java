/*
 * Covers three routes to the wallpaper plugin against the stub server. WallpaperSetHelper offers
 * the tips dialog on the second set and not again the same day. An installed plugin with an old
 * version code gets the outdated dialog from the quick-settings switch. Updates to the host's
 * content provider start the main screen or the desktop preview. No plugin package is bundled, so
 * both install buttons end in the error toast and start nothing.
 */
package com.yy.bivideowallpaper.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.biz.home.BiMainActivity;
import com.yy.bivideowallpaper.biz.home.QuickSettingMenuActivity;
import com.yy.bivideowallpaper.preview.DesktopPreviewActivity;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.util.WallpaperUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Job: the wallpaper plugin: the tips that offer it, the outdated-plugin dialog, and the host provider it calls. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    /**
     * A path that is only passed around; no file is created there.
     */
    private static final String VIDEO = "/sdcard/bivw/rain.mp4";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void serverSwitchOffersThePluginOnceADay() {
        BiMainActivity main = ShellTestSupport.startMain();
        // The config arrives asynchronously, so setWallpaper must not run before the switch reads
        // 1.
        AppTestSupport.waitFor(() -> PluginUtils.getPluginServerSwitchState() == 1); // the server's config asks to offer it
        List<String> hostSets = new ArrayList<>();
        WallpaperSetHelper helper = new WallpaperSetHelper(main);
        WallpaperSetHelper.ISetWallpaper setter = new WallpaperSetHelper.ISetWallpaper() {
            @Override
            public void onPluginSet(float volume) {
            }

            @Override
            public void onHostSet(String videoFilePath) {
                hostSets.add(videoFilePath);
            }
        };

        helper.setWallpaper(VIDEO, setter); // the very first wallpaper: the app sets it
        assertEquals(1, hostSets.size());
        // The second set shows the tips instead of calling onHostSet, which is why hostSets only
        // reaches 2 after the third set.
        helper.setWallpaper(VIDEO, setter);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof PluginTipsDialog);
        // Drains the started-activity queue so the later null check sees only what the download
        // tap starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before the tips (the main screen's own) are not the installer
        }
        tips.findViewById(R.id.download_plugin_tv).performClick();
        assertEquals("安装包复制失败", ShellTestSupport.toast()); // no bvw.apk is bundled here: no installer for a missing package
        assertNull(shadowOf(app).getNextStartedActivity());
        // The dialog closes even though the copy failed.
        assertFalse(tips.isShowing());

        helper.setWallpaper(VIDEO, setter); // not again within a day
        assertEquals(2, hostSets.size());
    }

    @Test
    public void outdatedPluginIsOfferedAnUpdate() {
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = PluginUtils.AUTHORITY;
        // The test relies on version 1000 counting as outdated, so the switch shows the update
        // dialog.
        plugin.versionCode = 1000;
        shadowOf(app.getPackageManager()).installPackage(plugin);
        WallpaperUtils.setWallpaperVideoPath(VIDEO);
        QuickSettingMenuActivity menu = Robolectric.buildActivity(QuickSettingMenuActivity.class).setup().get();

        menu.findViewById(R.id.live_wallpaper_switch).performClick();
        Dialog outdated = ShadowDialog.getLatestDialog();
        assertTrue(outdated instanceof OutdatedPluginDialog);
        outdated.findViewById(R.id.update_plugin_tv).performClick();
        assertEquals("安装包复制失败", ShellTestSupport.toast()); // no bvw.apk is bundled here
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void hostProviderOpensTheMainScreenAndThePreview() {
        app.getContentResolver().update(Uri.parse("content://com.yy.bivideowallpaper/mainPage"), new ContentValues(), null, null);
        // next fails unless the provider update started the main screen; its returned intent is
        // not needed.
        ShellTestSupport.next(BiMainActivity.class);

        WallpaperUtils.setWallpaperVideoPath(VIDEO);
        app.getContentResolver().update(Uri.parse("content://com.yy.bivideowallpaper/desktopPreview"), new ContentValues(), null, null);
        // The preview gets the path stored by setWallpaperVideoPath as its extra.
        assertEquals(VIDEO, ShellTestSupport.next(DesktopPreviewActivity.class).getStringExtra("extra_video_path"));
    }
}
