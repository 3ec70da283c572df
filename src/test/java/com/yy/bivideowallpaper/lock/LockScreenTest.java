/*
 * Copies the stub server's video into app storage, asks for the lock screen with it and runs the
 * service that request started. It then sends screen-off and screen-on broadcasts and drags the
 * slider. The overlay must be absent before screen off and appear with a player on that file. It
 * must play after screen on and be gone after the drag.
 */
package com.yy.bivideowallpaper.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.translucent.OverlayTestSupport;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.util.FloatWindowPermissionHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** Job: the lock screen shows the chosen video when the screen goes off and slides away to unlock. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @Before
    public void setUp() throws Exception {
        OverlayTestSupport.setUpDevice(true);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void chosenVideoLocksTheScreenUntilSlidAway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getFilesDir(), "lock.mp4");
        // The source path is relative, so the test must run from the directory that holds the stub
        // server's media.
        Files.copy(new File("stubs/stubserver/media/video.mp4").toPath(), video.toPath());
        FloatWindowPermissionHelper.startLockScreen(app, video.getAbsolutePath());
        OverlayTestSupport.runStarted(null, LockScreenService.class);
        // Starting the service alone shows no lock; the overlay waits for the screen to go off.
        assertNull(OverlayTestSupport.window(LockScreenLayout.class));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppTestSupport.waitFor(() -> OverlayTestSupport.window(LockScreenLayout.class) != null);
        LockScreenLayout lock = OverlayTestSupport.window(LockScreenLayout.class);
        assertEquals(DataSource.toDataSource(video.getAbsolutePath()), shadowOf(lock.mediaPlayer).getDataSource());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        AppTestSupport.waitFor(() -> lock.mediaPlayer.isPlaying());

        View slider = lock.findViewById(R.id.slider_unlock_layout);
        View knob = slider.findViewById(R.id.slider_img);
        // The drag keeps the knob's vertical centre and moves from the knob's centre to 5 px left
        // of the slider's right edge.
        float y = (knob.getTop() + knob.getBottom()) / 2f;
        touch(slider, MotionEvent.ACTION_DOWN, (knob.getLeft() + knob.getRight()) / 2f, y);
        touch(slider, MotionEvent.ACTION_MOVE, slider.getRight() - 5, y);
        assertNull(OverlayTestSupport.window(LockScreenLayout.class));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, so each event looks as if it
        // happens the instant it is sent.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
