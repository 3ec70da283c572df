/*
 * Opens the parsed-video result screen directly from an intent carrying an ExtLinkVideoBean and
 * checks three things. Its preview player plays a registered clip to the end. Its download button
 * saves the whole video and shows 100%. Giving up halfway through a held download cancels it and
 * leaves no file behind. setUp starts the stub server and reports a connected wifi network for
 * each test; the third test serves the video from its own local host that pauses halfway.
 */
package com.yy.bivideowallpaper.biz.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.duowan.bi.bibaselib.fileloader.FileLoader;
import com.sun.net.httpserver.HttpServer;
import com.video.yplayer.YVideoPlayer;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Jobs of the parsed-video screen: its preview plays to the end (YPlayer replacement), and its download
 * (bibaselib FileLoader through VideoDownloader) shows progress and completes, or is given up and cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class ParseVideoResultTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        Context app = RuntimeEnvironment.getApplication();
        // A connected wifi network is reported, so the screen sees a connection for both preview
        // and download.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    private static ExtLinkVideoBean bean(String url) throws Exception {
        // The bean is built from JSON that holds only the video URL.
        return new ExtLinkVideoBean(new JSONObject().put("video_url", url));
    }

    private static ParseVideoResultActivity open(String url) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParseVideoResultActivity.class)
                .putExtra("ext_video", bean(url));
        return Robolectric.buildActivity(ParseVideoResultActivity.class, intent).setup().get();
    }

    @Test
    public void previewPlaysToTheEnd() throws Exception {
        String url = "http://media.example/media/video.mp4?preview";
        // Registers the preview URL with Robolectric's MediaPlayer as a 1000 ms clip with no
        // preparation delay, so the player can reach playing and then auto-complete.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        YVideoPlayer player = open(url).findViewById(R.id.video_player);
        AppTestSupport.waitFor(() -> player.getCurrentState() == YVideoPlayer.CURRENT_STATE_PLAYING);
        // Both states are awaited in order; auto-complete follows once the clip's 1000 ms have
        // run.
        AppTestSupport.waitFor(() -> player.getCurrentState() == YVideoPlayer.CURRENT_STATE_AUTO_COMPLETE);
    }

    @Test
    public void downloadShowsProgressAndKeepsTheVideo() throws Exception {
        String url = "http://media.example/media/video.mp4?download";
        ParseVideoResultActivity activity = open(url);
        activity.findViewById(R.id.download_progressbar).performClick();
        ExtLinkVideoBean bean = bean(url);
        // The wait is on the downloader's own record of the finished download rather than on the
        // label.
        AppTestSupport.waitFor(() -> VideoDownloader.instance.hadDownloaded(bean));

        TextView progress = activity.findViewById(R.id.progressbar_text);
        // Once the download is recorded, the label must read 100%.
        assertTrue(progress.getText().toString().endsWith(" 100%"));
        // The downloaded entry is found by its URL, and its local file must match the stub
        // server's file byte for byte.
        ExtLinkVideoBean done = VideoDownloader.instance.getDownloadedList().stream()
                .filter(b -> url.equals(b.mVideoUrl)).findFirst().get();
        assertArrayEquals(Files.readAllBytes(new File("stubs/stubserver/media/video.mp4").toPath()),
                Files.readAllBytes(new File(done.mLocalFilePath).toPath()));
    }

    @Test
    public void givingUpCancelsTheDownload() throws Exception {
        // a server that sends half of the video and holds the rest until the user has given up
        CountDownLatch gaveUp = new CountDownLatch(1);
        HttpServer held = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        held.createContext("/", ex -> {
            // Worked example: 64 KB declared and 32 KB sent, so progress stops at 32 / 64 = 50%
            // until the latch is released.
            ex.sendResponseHeaders(200, 64 * 1024);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(new byte[32 * 1024]);
                out.flush();
                // The wait is bounded, so the handler ends even if the test fails first.
                gaveUp.await(10, TimeUnit.SECONDS);
                out.write(new byte[32 * 1024]);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        held.start();
        // Set after the host starts, so the chosen port is known; the held download is expected to
        // reach this host.
        System.setProperty("bivw.server", "127.0.0.1:" + held.getAddress().getPort());
        try {
            String url = "http://media.example/held.mp4";
            ParseVideoResultActivity activity = open(url);
            activity.findViewById(R.id.download_progressbar).performClick();
            TextView progress = activity.findViewById(R.id.progressbar_text);
            AppTestSupport.waitFor(() -> progress.getText().toString().endsWith(" 50%"));

            // Back during a download asks for confirmation, and the dialog's OK button gives up.
            activity.onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(R.id.box_alert_dialog_ok_btn).performClick();
            // The latch is released only after giving up, so the cancel happens while the transfer
            // is still open.
            gaveUp.countDown();
            // Waits until FileLoader no longer loads the URL before checking the outcome.
            AppTestSupport.waitFor(() -> !FileLoader.instance.isLoading(url));

            assertTrue(activity.isFinishing());
            assertFalse(VideoDownloader.instance.isDownloading(bean(url)) || VideoDownloader.instance.hadDownloaded(bean(url)));
            // The external-link cache directory must be empty, meaning the partial file was
            // removed.
            assertEquals(0, AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.ExtLinkVideo).list().length);
        } finally {
            // Stopped in finally, so the port is released even when an assertion fails.
            held.stop(0);
        }
    }
}
