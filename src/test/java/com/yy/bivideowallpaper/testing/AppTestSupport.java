package com.yy.bivideowallpaper.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixtebex.lang.db.cache.DiskCache;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests share: the server stand-in behind the app's "bivw.server" setting, and waiting on the main looper. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Starts the server stand-in on a free port with fresh data and points the app at it. */
    public static void startServer() throws Exception {
        startServer(Files.createTempDirectory("stubserver").toFile());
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
