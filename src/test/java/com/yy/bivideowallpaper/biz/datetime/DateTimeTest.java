/*
 * Sets a scale and a background colour in the date-time preview and checks that both are saved in
 * DateTimePrefs. It then starts the wallpaper from the preview and runs the wallpaper service's
 * engine by hand on a fake surface. The engine's first posted frame must fill with the saved
 * background and draw the time as two digits, a colon and two digits, in white, with a text size
 * of the surface width times the scale. BitmapHolder sits between engine and test: it hands out a
 * fresh bitmap canvas per frame, keeps the first one posted and releases the latch the test waits
 * on.
 */
package com.yy.bivideowallpaper.biz.datetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.datetime.helper.DateTimePrefs;
import com.yy.bivideowallpaper.service.VideoWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Job: the date-time preview stores its settings and sets the date-time wallpaper (mode 5), whose engine draws
 * the time on the wallpaper surface with those settings.
 */
@RunWith(RobolectricTestRunner.class)
public class DateTimeTest {

    @Test
    public void previewSettingsAreDrawnByTheWallpaper() throws Exception {
        Activity preview = Robolectric.buildActivity(DateTimePreviewActivity.class).setup().get();
        ((SeekBar) preview.findViewById(R.id.seek_scale)).setProgress(40);
        // Worked example: progress 40 is saved as 40 / 100 = 0.4.
        assertEquals(0.4f, (float) DateTimePrefs.getValue("scale", 0f), 0.001f);
        // background colour: the right edge of the wheel (red), then full lightness on the bar below it
        preview.findViewById(R.id.set_bg_color).performClick();
        // The click posts the dialog to the main looper, so the looper is idled before the dialog
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View wheel = ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        // The wheel is the first child of the dialog's custom view; touch sends a down and then an
        // up at the same point.
        touch(wheel, wheel.getWidth() - wheel.getPaddingRight() - 2, wheel.getWidth() / 2f);
        touch(wheel, wheel.getWidth() - 1, wheel.getHeight() - 1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int background = (Integer) DateTimePrefs.getValue("bg_color", Color.BLACK);
        // Only red dominance is required, because the exact colour depends on where the touches
        // fall; the hex string serves as the failure message.
        assertTrue(Integer.toHexString(background), Color.red(background) > 200 && Color.green(background) < 30);

        preview.findViewById(R.id.set_wallpaper).performClick();
        // The set button opens the system's live-wallpaper chooser, which the shadow records
        // instead of showing.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(preview).getNextStartedActivity().getAction());

        // The engine is driven by hand in the order create, surface created with the holder, then
        // visible, so it has a surface before it starts drawing.
        WallpaperService.Engine engine = Robolectric.setupService(VideoWallpaperService.class).onCreateEngine();
        BitmapHolder surface = new BitmapHolder();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(surface);
        engine.onVisibilityChanged(true);
        // Drawing runs off the test thread, so the latch is awaited for up to five seconds; hiding
        // the engine afterwards stops further frames.
        assertTrue(surface.drawn.await(5, TimeUnit.SECONDS));
        engine.onVisibilityChanged(false);
        ShadowCanvas frame = shadowOf(surface.posted);
        // ShadowCanvas records draw calls as text, and the saved colour int appears in that text
        // as a signed decimal.
        assertTrue(frame.getDescription(), frame.getDescription().contains("draw color " + background));
        ShadowCanvas.TextHistoryEvent time = frame.getDrawnTextEvent(0);
        assertTrue(time.text, time.text.matches("\\d{2}:\\d{2}"));
        assertEquals(Color.WHITE, time.paint.getColor());
        // Worked example: surface width 360 times scale 0.4 gives 144, with a tolerance of 0.5.
        assertEquals(360 * 0.4f, time.paint.getTextSize(), 0.5f);
        engine.onDestroy();
    }

    private static void touch(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The wallpaper surface: a canvas per frame; the first one posted is kept. */
    private static class BitmapHolder implements SurfaceHolder {
        /**
         * Counted down on every post, but since the count starts at one only the first post
         * releases the waiting test.
         */
        final CountDownLatch drawn = new CountDownLatch(1);
        /**
         * Volatile because the drawing thread writes it and the test thread reads it after the
         * latch.
         */
        volatile Canvas posted;

        /**
         * Each lock gets a new 360x640 bitmap, so a later frame cannot paint over the kept one.
         */
        @Override public Canvas lockCanvas() { return new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) {
            if (posted == null) {
                posted = canvas;
            }
            drawn.countDown();
        }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, 360, 640); }
        /**
         * No real Surface backs this holder, and the remaining callbacks do nothing.
         */
        @Override public Surface getSurface() { return null; }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
    }
}
