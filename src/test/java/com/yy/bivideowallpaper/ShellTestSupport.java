package com.yy.bivideowallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.bivideowallpaper.biz.home.BiMainActivity;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.util.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import in.srain.cube.views.ptr.PtrFrameLayout;

import stubserver.StubServer;

/** What the shell part's tests share: the main screen after the first run, started screens, toasts. */
public final class ShellTestSupport {
    private static Object toastsOf;
    private static int toastsRead;

    private ShellTestSupport() {
    }

    /** The main screen as the splash opens it once the privacy terms are accepted. */
    public static BiMainActivity startMain() {
        PreferenceUtils.putBoolean2("privacy_portal_showed", true);
        BiMainActivity main = Robolectric.buildActivity(BiMainActivity.class).setup().get();
        AppTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab_home") != null);
        return main;
    }

    /** Waits until the app starts the given screen (screens started before it are passed over). */
    public static Intent next(Class<? extends Activity> type) {
        return started(intent -> intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()));
    }

    /** Waits until the app starts an activity by an intent that matches (intents started before it are passed over). */
    public static Intent started(Predicate<Intent> match) {
        Intent[] found = new Intent[1];
        AppTestSupport.waitFor(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                found[0] = match.test(next) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Starts the next started screen of the given class as the system would. */
    public static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, next(type)).setup().get();
    }

    /**
     * Pulls the list down as a finger would and waits until done holds and the list is back in place. The
     * pull-to-refresh frame reposts each animation step at once, so here the main looper runs a task at a
     * time while its clock moves on in 16 ms frames (AppTestSupport.waitFor would spin on those steps).
     */
    public static void pullToRefresh(PtrFrameLayout frame, BooleanSupplier done) {
        int top = frame.getContentView().getTop();
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 30; y <= 450; y += 20) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 450, 0));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 15000;
        while (!(done.getAsBoolean() && !frame.isRefreshing() && frame.getContentView().getTop() == top)) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            for (int i = 0; i < 100 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The help page the server stand-in serves (its splash links to it). */
    public static String helpPage() {
        return "http://" + StubServer.address() + "/media/help.html";
    }

    /** Waits for the next toast (after the one read last) and returns its text, plain or in the app's styled toast view. */
    public static String toast() {
        if (toastsOf != RuntimeEnvironment.getApplication()) {
            toastsOf = RuntimeEnvironment.getApplication();
            toastsRead = 0;
        }
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() > toastsRead);
        toastsRead = ShadowToast.shownToastCount();
        Toast toast = ShadowToast.getLatestToast();
        TextView styled = toast.getView() != null ? toast.getView().findViewById(R.id.toast_text) : null;
        return styled != null ? styled.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
