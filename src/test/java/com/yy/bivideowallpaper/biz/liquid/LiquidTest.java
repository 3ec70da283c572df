/*
 * Drives the liquid wallpaper screens and engines under Robolectric, with no server. runWallpaper
 * reports GL ES 2.0 support and starts VideoWallpaperService's engine the way the system would,
 * and the tests then check that it built the liquid engine. In the first test the set_wallpaper
 * tap is what selects that engine; the settings test stores mode 4 itself, then changes settings
 * on LiquidSettingActivity and reads both the shared LiquidSettings singleton and the running
 * engine's renderer config. Private fields such as renderer, paintController, running and config
 * are read with ReflectionHelpers, so renaming them breaks these tests. Each test that starts an
 * engine destroys it at the end.
 */
package com.yy.bivideowallpaper.biz.liquid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;

import com.dralavo.imageselector.loader.LocalResource;
import com.dralavo.liquidfun.liquidfunpaint.tool.Tool;
import com.dralavo.liquidfun.render.LiquidRenderer;
import com.dralavo.liquidfun.render.LiquidToolController;
import com.dralavo.liquidfun.wallpaper.LiquidSettings;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.liquid.service.LiquidWallpaperService;
import com.yy.bivideowallpaper.biz.liquid.view.LiquidPreviewActivity;
import com.yy.bivideowallpaper.biz.liquid.view.LiquidSettingActivity;
import com.yy.bivideowallpaper.service.VideoWallpaperService;
import com.yy.bivideowallpaper.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Job: the liquid preview opens its settings and sets the liquid wallpaper (mode 4); the settings (particle
 * colour, background colour or picture) are stored and reach the running LiquidWallpaperService, whose touches
 * use the move tool.
 */
@RunWith(RobolectricTestRunner.class)
public class LiquidTest {
    /**
     * Shared by runWallpaper and the tests for system services and file paths.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The wallpaper the system runs once the app set it: VideoWallpaperService's engine for the stored mode. */
    private WallpaperService.Engine runWallpaper() {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 reports GL ES
        // 2.0.
        gles2.reqGlEsVersion = 0x20000;
        // Set before the service is created, so any GL ES check made while the engine is built
        // sees version 2.0.
        shadowOf(app.getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(gles2);
        // VideoWallpaperService is the single service the app sets; which engine it returns
        // depends on the stored wallpaper mode.
        WallpaperService.Engine engine = Robolectric.setupService(VideoWallpaperService.class).onCreateEngine();
        // The engine gets its own surface holder and is then made visible, as the system does; the
        // caller must call onDestroy when done.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        return engine;
    }

    @Test
    public void previewSetsTheLiquidWallpaperWhoseTouchesMoveTheLiquid() {
        Activity preview = Robolectric.buildActivity(LiquidPreviewActivity.class).setup().get();
        // The settings icon only starts LiquidSettingActivity; that activity is never built in
        // this test.
        preview.findViewById(R.id.setting_iv).performClick();
        assertEquals(LiquidSettingActivity.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        // Setting the wallpaper opens the system live wallpaper chooser, which the test reads from
        // the shadow.
        preview.findViewById(R.id.set_wallpaper).performClick();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(preview).getNextStartedActivity().getAction());

        WallpaperService.Engine engine = runWallpaper();
        assertTrue(engine instanceof LiquidWallpaperService.LiquidWallpaperEngine);
        LiquidToolController paint = ReflectionHelpers.getField(engine, "paintController");
        // The paint tool starts as WATER, and a single ACTION_DOWN at (10, 10) is enough to switch
        // it to MOVE.
        assertEquals(Tool.ToolType.WATER, paint.getToolType());
        engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(Tool.ToolType.MOVE, paint.getToolType());
        engine.onDestroy();
    }

    @Test
    public void closingThePreviewStopsAndReleasesItsRenderer() {
        ActivityController<LiquidPreviewActivity> controller = Robolectric.buildActivity(LiquidPreviewActivity.class).setup();
        // Both objects are read before closing because the checks below look at them after the
        // activity is destroyed.
        LiquidRenderer renderer = ReflectionHelpers.getField(controller.get(), "renderer");
        LiquidToolController paint = ReflectionHelpers.getField(controller.get(), "paintController");
        controller.get().findViewById(R.id.return_iv).performClick();
        assertTrue(controller.get().isFinishing());
        // Finishing does not run the lifecycle under Robolectric, so pause, stop and destroy are
        // driven here; that is when the renderer stops and the tool controller drops its config.
        controller.pause().stop().destroy();
        assertFalse(ReflectionHelpers.<Boolean>getField(renderer, "running"));
        assertNull(ReflectionHelpers.getField(paint, "config"));
    }

    @Test
    public void settingsReachTheRunningWallpaper() throws Exception {
        // Mode 4 is stored before runWallpaper, so VideoWallpaperService builds the liquid engine
        // and the settings can be seen reaching its renderer.
        PreferenceUtils.putIntRes(R.string.pref_key_set_wallpaper_mode, 4);
        WallpaperService.Engine engine = runWallpaper();
        LiquidRenderer renderer = ReflectionHelpers.getField(engine, "renderer");

        Activity settings = Robolectric.buildActivity(LiquidSettingActivity.class).setup().get();
        // The starting particle colour is read from the singleton so the test can prove the dialog
        // changed it.
        int before = LiquidSettings.getInstance().getParticleColor();
        settings.findViewById(R.id.set_liquid_color_iv).performClick();
        pickColourAndConfirm();
        int colour = LiquidSettings.getInstance().getParticleColor();
        assertNotEquals(before, colour);
        // The swatch's background is expected to show the same colour that was stored.
        assertEquals(colour, ((ColorDrawable) settings.findViewById(R.id.set_liquid_color_iv).getBackground()).getColor());

        settings.findViewById(R.id.set_liquid_bg_color_tv).performClick();
        pickColourAndConfirm();
        assertTrue(LiquidSettings.getInstance().hasCustomPaperColor());
        // backgroundChanged on the running renderer's config shows that the new background colour
        // reached the live wallpaper.
        assertTrue(renderer.getConfig().backgroundChanged);

        // a picture from the image picker replaces the background colour
        renderer.getConfig().backgroundChanged = false;
        // The flag was cleared just above, so the check after the picker result proves that the
        // picture set it again.
        settings.findViewById(R.id.set_liquid_bg_img_tv).performClick();
        Intent picker = shadowOf(settings).getNextStartedActivity();
        File picture = new File(app.getFilesDir(), "paper.png");
        // The file only has to exist at the path; its one byte is never read here.
        Files.write(picture.toPath(), new byte[] {1});
        LocalResource picked = new LocalResource();
        picked.path = picture.getAbsolutePath();
        ArrayList<LocalResource> result = new ArrayList<>();
        result.add(picked);
        // The picker's answer is delivered in the image selector's extra format: a one-item
        // LocalResource list with the picture's path.
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("com.dralavo.imageselector.result", result));
        assertEquals(picture.getAbsolutePath(), LiquidSettings.getInstance().getPaperPath());
        // Once a picture is stored, getSavedPaperColor returns -1; the picture takes the place of
        // the background colour.
        assertEquals(-1, LiquidSettings.getInstance().getSavedPaperColor());
        assertTrue(renderer.getConfig().backgroundChanged);
        engine.onDestroy();
    }

    @Test
    public void liquidWallpaperChosenFromTheSystemListMovesTheLiquid() {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf(app.getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(gles2);
        // This time LiquidWallpaperService is started directly, as when it is picked from the
        // system's list, and no onVisibilityChanged call is needed before touches switch the tool.
        WallpaperService.Engine engine = Robolectric.setupService(LiquidWallpaperService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(Tool.ToolType.MOVE, ((LiquidToolController) ReflectionHelpers.getField(engine, "paintController")).getToolType());
        engine.onDestroy();
    }

    /** Touches the colour dialog's hue bar and saturation/brightness square and presses OK. */
    private static void pickColourAndConfirm() {
        // Idling shows the colour dialog that the tap posted.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View hue = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        // The assertions in settingsReachTheRunningWallpaper rely on these touch points (hue at a
        // third of the bar's height, square at two thirds across and a third down) giving a colour
        // other than the one already stored.
        hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, hue.getHeight() / 3f, 0));
        View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                square.getWidth() * 2 / 3f, square.getHeight() / 3f, 0));
        // Pressing OK and idling again lets the dialog's listener store the colour before the
        // caller reads it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
