package com.yy.bivideowallpaper.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests share: the server stand-in behind the app's "bivw.server" setting, and waiting on the main looper. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Starts the server stand-in on a free port with fresh data and points the app at it; returns its data folder. */
    public static File startServer() throws Exception {
        File dir = Files.createTempDirectory("stubserver").toFile();
        StubServer.start(0, dir);
        System.setProperty("bivw.server", StubServer.address());
        return dir;
    }

    public static void stopServer() {
        StubServer.stop();
        System.clearProperty("bivw.server");
    }

    /** Runs the main looper until done is true (network answers come from other threads). */
    public static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Lets the given time pass on the main looper's clock, in steps, while other threads run. */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(10);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
