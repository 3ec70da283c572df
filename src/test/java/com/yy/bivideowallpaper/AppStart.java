/*
 * Walks through the app's launch in Robolectric and saves a screenshot of each screen and
 * confirmable dialog. startServer starts StubServer from target/stubserver and points the
 * bivw.server property at its address. start builds the splash activity and then steps forward:
 * each step lets time pass, clicks the confirm button of any dialog showing one, or builds the
 * next activity the app started. The walk ends when the main activity has been built or after 40
 * steps. show and shoot render a view's decor into a numbered PNG.
 */
package com.yy.bivideowallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (the README's start command, not part of the test suite): boots the app in Robolectric from
 * its manifest against the server stand-in, accepts the first-run privacy dialog, follows each screen the app
 * starts and saves a PNG of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {
    /**
     * A count of saved shots that numbers the file names so they sort in capture order; the third
     * saved view gets the prefix 03-.
     */
    private static int shots;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(0, new File("target/stubserver"));
        System.setProperty("bivw.server", StubServer.address());
    }

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(activity);
        // The loop stops once the main activity is built, or after 40 steps of at least 500 ms
        // each, so a stuck launch still ends.
        for (int step = 0; step < 40 && !(activity instanceof com.yy.bivideowallpaper.biz.home.BiMainActivity); step++) {
            settle(500);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Dialogs without a confirm button are left alone, and the step goes on to check for
            // started activities.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.confirm_btn) != null) {
                System.out.println("dialog: " + dialog.getClass().getName());
                shoot(dialog.getWindow().getDecorView(), dialog.getClass().getSimpleName());
                dialog.findViewById(R.id.confirm_btn).performClick();
                // continue skips the started-activity check for this step, so a screen the click
                // starts is picked up on the next step, after another settle.
                continue;
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The activity is built from the started intent itself and taken through create,
                // start and resume, as the system would do.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                show(activity);
            }
        }
        // Five more seconds let the last screen finish loading before its final shot.
        settle(5000);
        shoot(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    /** Runs the main looper, the clock and the background network in turn for the given time. */
    private static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            // Looper time moves on in 100 ms slices. The short real sleep between slices gives
            // background threads wall-clock time to post their results to the looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void show(Activity activity) throws Exception {
        System.out.println("screen: " + activity.getClass().getName());
        settle(300);
        shoot(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    private static void shoot(View root, String name) throws Exception {
        // A view that has not been laid out has zero size, and Bitmap.createBitmap throws for a
        // zero dimension, so such a view is skipped.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // shots is incremented before it is formatted, so numbering starts at 01.
        File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file.getPath());
    }
}
