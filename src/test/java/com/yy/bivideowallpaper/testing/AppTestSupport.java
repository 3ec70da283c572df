package com.yy.bivideowallpaper.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtebex.lang.db.cache.DiskCache;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the tests share: the server stand-in behind the app's "bivw.server" setting, the orders it holds, a finger's
 * tap, and waiting on the main looper.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Starts the server stand-in on a free port with fresh data and points the app at it; returns its data folder. */
    public static File startServer() throws Exception {
        File dir = Files.createTempDirectory("stubserver").toFile();
        startServer(dir);
        return dir;
    }

    /** Starts the server stand-in on the data in dir (the seed when dir holds none) and points the app at it. */
    public static void startServer(File dir) throws Exception {
        forgetCachedAnswers();
        StubServer.start(0, dir);
        System.setProperty("bivw.server", StubServer.address());
    }

    public static void stopServer() {
        StubServer.stop();
        System.clearProperty("bivw.server");
        forgetCachedAnswers();
    }

    /** Whether the server (data folder serverData) holds the user's order, unpaid, for the goods. */
    public static boolean paymentOrdered(File serverData, long uid, int goodsType, long goodsId) {
        try {
            String data = new String(Files.readAllBytes(new File(serverData, "data.json").toPath()), StandardCharsets.UTF_8);
            for (JsonElement payment : JsonParser.parseString(data).getAsJsonObject().getAsJsonArray("payments")) {
                JsonObject order = payment.getAsJsonObject();
                if (order.get("uid").getAsLong() == uid && order.get("goodsType").getAsInt() == goodsType
                        && order.get("goodsId").getAsLong() == goodsId && order.get("paid").getAsInt() == 0) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    /** A finger's tap on the middle of target: the window hands it to whichever view lies on top there. */
    public static void tapOn(View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        target.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        target.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * DiskCache keeps its folders for the process, so a test would read the answers cached from an earlier test's
     * server; from here on the app caches in the running test's folders.
     */
    private static void forgetCachedAnswers() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(DiskCache.class, "caches")).clear();
    }

    /**
     * Runs the main looper, its clock moving on in steps of 10 ms, until done is true (network answers
     * come from other threads); fails after 30 s.
     */
    public static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 30000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
