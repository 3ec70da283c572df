/*
 * Opens FluidsMainActivity under Robolectric and taps grid items by their index in Preset.List. In
 * the first test, confirming preset 13 hides the settings layout and set_wallpaper opens the
 * system chooser; VideoWallpaperService's engine is then an OpenGLES2Engine whose settings carry
 * that preset's name. The second test checks the lock dialog for preset 2, which is shown again
 * after the ad button fails, and the full-version toast for preset 20.
 */
package com.yy.bivideowallpaper.biz.magicfluids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.GridView;

import com.magicfluids.INewWallpaperService;
import com.magicfluids.Preset;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.service.VideoWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: on the magic fluids screen a preset is picked (after a confirmation) and set as the wallpaper (mode 7);
 * the fluids wallpaper engine then runs with that preset. Without the full version most presets are locked.
 */
@RunWith(RobolectricTestRunner.class)
public class FluidsTest {

    @Test
    public void chosenPresetIsSetAndTheWallpaperRunsIt() {
        Activity screen = Robolectric.buildActivity(FluidsMainActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.grid_v);
        // The tap at position 13 opens a confirmation dialog rather than applying the preset right
        // away.
        shadowOf(grid).performItemClick(13);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the OK button posted before the layout is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.fluids_settings_layout).getVisibility());

        screen.findViewById(R.id.set_wallpaper).performClick();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(screen).getNextStartedActivity().getAction());

        // The engine is created and shown as the system would after the chooser; it uses the mode
        // that the set_wallpaper tap stored.
        WallpaperService.Engine engine = Robolectric.setupService(VideoWallpaperService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        // The cast succeeds only if the stored mode made the service build the fluids engine.
        assertEquals(Preset.List.get(13).Name, ((INewWallpaperService.OpenGLES2Engine) engine).getSettings().PresetName);
        engine.onDestroy();
    }

    @Test
    public void lockedPresetsStayLockedWithoutTheFullVersion() {
        Activity screen = Robolectric.buildActivity(FluidsMainActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.grid_v);
        // The expected title is built from Preset.List, so it follows the preset's name.
        String locked = "This preset is locked: " + Preset.List.get(2).Name;
        shadowOf(grid).performItemClick(2);
        AlertDialog lock = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(locked, shadowOf(lock).getTitle().toString());
        // Idling below lets the ad attempt run its course; with no ad to show, the preset stays
        // locked and the settings layout stays visible.
        lock.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // "Watch video ad": no ad is there
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fluids_settings_layout).getVisibility());
        shadowOf(grid).performItemClick(2);
        // Tapping again must open a new lock dialog rather than leave the old one as the latest.
        assertNotSame(lock, ShadowDialog.getLatestDialog());
        assertEquals(locked, shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

        shadowOf(grid).performItemClick(20);
        // Position 20 answers with a toast instead of a dialog.
        assertEquals("This preset is available in full version", ShadowToast.getTextOfLatestToast());
    }
}
