/*
 * Checks the set-wallpaper guide that the first main screen opens, with the test server running.
 * The test opens the guide and taps set wallpaper, then confirms the dialog's OK button for no
 * sound. It checks the live-wallpaper picker intent and the stored video path and volume. After an
 * OK result it expects the home screen to be started, a set count of 1 and the guide finishing. A
 * second main screen must not start the guide.
 */
package com.yy.bivideowallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;

import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.WallpaperUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Job: the set-wallpaper guide the first main screen opens: its video wallpaper set as a live wallpaper, or skipped. */
@RunWith(RobolectricTestRunner.class)
public class SetWallpaperGuideTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void guideSetsItsVideoAsLiveWallpaperOnce() {
        ShellTestSupport.startMain();
        SetWallpaperGuideActivity guide = ShellTestSupport.open(SetWallpaperGuideActivity.class);

        guide.findViewById(R.id.set_wallpaper_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.box_alert_dialog_ok_btn).performClick(); // without sound
        ShadowActivity.IntentForResult picker = shadowOf(guide).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.intent.getAction());
        // The stored path is the raw-resource URI of the bundled default video, built from the
        // package name and the resource id.
        assertEquals("android.resource://com.yy.bivideowallpaper/" + R.raw.video_wallpaper_default_video, WallpaperUtils.getWallpaperVideoPath());
        assertFalse(WallpaperUtils.isWallpaperVolumeOn());

        // RESULT_OK with no data is what the guide receives when the system picker reports
        // success.
        shadowOf(guide).receiveResult(picker.intent, Activity.RESULT_OK, null);
        assertEquals(Intent.CATEGORY_HOME, shadowOf(guide).getNextStartedActivity().getCategories().iterator().next());
        assertEquals(1, PreferenceUtils.getIntRes(R.string.pref_key_set_wallpaper_count, 0));
        assertTrue(guide.isFinishing());

        ShellTestSupport.startMain(); // the guide is shown once
        // Reads every activity start queued since, and fails if any of them targets the guide.
        for (Intent next; (next = shadowOf(guide.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(next.getComponent()).contains(SetWallpaperGuideActivity.class.getName()));
        }
    }
}
