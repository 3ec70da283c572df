/*
 * Robolectric tests for FileLoader.INSTANCE against the stub server started before each test. A
 * download must report started, progress 100 and complete, and leave the served bytes on disk. A
 * download cancelled from its first progress callback must leave neither the file nor its .temp
 * file. An upload must still succeed when an interceptor writes the request body once before
 * sending it. Recorder turns each listener callback into a text event in a shared list that the
 * tests wait on and compare.
 */
package com.dralavo.commonutil.fileloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonParser;
import com.ixtebex.lang.wup.WupMaster;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okio.Buffer;

/** Job: download a file with progress, cancel a download, and upload a file (commonutil FileLoader, set up at the app's start). */
@RunWith(RobolectricTestRunner.class)
public class FileLoaderTest {
    /**
     * A CopyOnWriteArrayList because the loader's thread appends while the test thread polls the
     * list in waitFor.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private String url;
    private File local;
    /**
     * Set by onLoadingComplete on the loader's thread. It is volatile so the test thread sees the
     * server's answer once waitFor returns.
     */
    private volatile String answer;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        url = "http://media.example/media/video.mp4";
        local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video.mp4");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void downloadReportsProgressAndCompletes() throws Exception {
        FileLoader.INSTANCE.downloadFile(local.getAbsolutePath(), url, new Recorder(false));
        AppTestSupport.waitFor(() -> events.contains("complete"));

        assertEquals(List.of("started", "progress 100", "complete"), events);
        assertArrayEquals(Files.readAllBytes(new File("stubs/stubserver/media/video.mp4").toPath()),
                Files.readAllBytes(local.toPath()));
    }

    @Test
    public void cancelledDownloadLeavesNoFileAndNoAnswer() {
        FileLoader.INSTANCE.downloadFile(local.getAbsolutePath(), url, false, false, new Recorder(true));
        // Waiting only for the progress event would race the cancel, so the loader must also have
        // stopped loading the URL before the files are checked.
        AppTestSupport.waitFor(() -> !FileLoader.INSTANCE.isLoading(url) && events.contains("progress 100"));

        assertEquals(List.of("started", "progress 100"), events);
        assertFalse(local.exists());
        assertFalse(new File(local.getPath() + ".temp").exists());
    }

    @Test
    public void uploadReachesTheServerWhenItsBodyIsWrittenTwice() throws Exception {
        // an interceptor that writes each request body once before it is sent, as a logging one does
        FileLoader.INSTANCE.setHttpClient(WupMaster.getHttpClient().newBuilder().addInterceptor(chain -> {
            // Writing the body into a throwaway Buffer consumes it once before chain.proceed sends
            // it, so the upload passes only if the body can be written a second time.
            chain.request().body().writeTo(new Buffer());
            return chain.proceed(chain.request());
        }).build());
        File picture = new File("stubs/stubserver/media/blue.png");
        try {
            FileLoader.INSTANCE.uploadFile(picture.getAbsolutePath(), "http://upload.example/upload", false, new Recorder(false));
            // Stops on a failure as well as on success, so a failed upload ends the wait and the
            // assertion below shows the failure message.
            AppTestSupport.waitFor(() -> events.stream().anyMatch(e -> e.equals("complete") || e.startsWith("failed")));
        } finally {
            // Restores the default client even if the wait throws, so later tests do not run
            // through the interceptor.
            FileLoader.INSTANCE.setHttpClient(WupMaster.getHttpClient());
        }

        assertEquals("complete", events.get(events.size() - 1));
        // The server's answer is JSON whose url field points to the stored copy. Fetching that
        // copy and comparing bytes shows the whole file arrived.
        try (InputStream in = new URL(JsonParser.parseString(answer).getAsJsonObject().get("url").getAsString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
    }

    /** Records what the loader reports; cancelOnProgress cancels at the first progress (on the loader's thread). */
    private final class Recorder implements IDownloadListener {
        private final boolean cancelOnProgress;

        Recorder(boolean cancelOnProgress) {
            this.cancelOnProgress = cancelOnProgress;
        }

        @Override
        public void onLoadingStarted(String key) {
            events.add("started");
        }

        @Override
        public void onLoadingProgressUpdate(String key, int progress) {
            events.add("progress " + progress);
            if (cancelOnProgress) {
                FileLoader.INSTANCE.cancel(key);
            }
        }

        @Override
        public void onLoadingComplete(String key, String result) {
            answer = result;
            events.add("complete");
        }

        @Override
        public void onLoadingFailed(String key, String msg) {
            events.add("failed " + msg);
        }
    }
}
