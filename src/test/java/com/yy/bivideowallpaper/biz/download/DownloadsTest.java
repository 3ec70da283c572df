/*
 * Takes a shared video link from the clipboard through the create menu's parse screen, a reward ad
 * and the server's parse answer to the result screen. The video is then downloaded from a local
 * host that holds back the second half, so the progress can be read at a fixed value. While the
 * host holds, the downloading page must show the same percentage. Once released, the row turns to
 * success and moves to the downloaded page, the file matches the source bytes, and tapping the row
 * opens the local preview. Two more tests check that empty or linkless input is refused and that a
 * missing network ends the parse wait with a toast.
 */
package com.yy.bivideowallpaper.biz.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sun.net.httpserver.HttpServer;
import com.yy.bivideowallpaper.CreateWallpaperMenuActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.biz.home.BiMainActivity;
import com.yy.bivideowallpaper.biz.user.LocalVideoPreviewActivity;
import com.yy.bivideowallpaper.entity.LocalCateTabItem;
import com.yy.bivideowallpaper.preview.PreviewTestSupport;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Job: download a shared video link: the parse screen (from the create menu, filled from the clipboard) has the
 * server resolve it, the result downloads in the background, and the downloads screen lists it with its progress
 * while downloading and then under the downloaded ones.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        // Wifi and playable media are set up so that parsing and preview are not stopped by the
        // network or the player.
        PreviewTestSupport.wifiAndPlayableMedia();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /**
     * Follows the user's path, from the main screen's create tab to the menu's parse-link entry;
     * each click opens the next activity.
     */
    private static ParseVideoActivity openParseScreen() {
        BiMainActivity main = Robolectric.buildActivity(BiMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_create_iv).performClick();
        Activity menu = ShellTestSupport.open(CreateWallpaperMenuActivity.class);
        menu.findViewById(R.id.create_parse_link_tv).performClick();
        return ShellTestSupport.open(ParseVideoActivity.class);
    }

    /**
     * Finds the fragment of the given page class among the screen's fragments and returns its
     * adapter's data list; with no such fragment it fails with the class name as message.
     */
    private static List<?> rows(DownloadActivity downloads, Class<? extends Fragment> page) {
        for (Fragment fragment : downloads.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return ((BaseQuickAdapter<?, ?>) ((RecyclerView) fragment.getView().findViewById(R.id.recycler_view)).getAdapter()).getData();
            }
        }
        throw new AssertionError(page.getSimpleName());
    }

    private static String rowText(RecyclerView list) {
        // Reads the progress label of the first row, which must already be bound, since otherwise
        // the view holder is null.
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_loading_progress)).getText().toString();
    }

    @Test
    public void sharedLinkIsParsedAndDownloadedWithProgress() throws Exception {
        String shared = "看看这个视频 http://t.example/abc";
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, shared));
        ParseVideoActivity parse = openParseScreen();
        assertEquals(shared, ((EditText) parse.findViewById(R.id.et_input)).getText().toString());
        // The download button starts parsing, which goes on only after the reward ad is watched.
        parse.findViewById(R.id.download_progressbar).performClick();
        PreviewTestSupport.watchRewardAd(parse);
        ParseVideoResultActivity result = ShellTestSupport.open(ParseVideoResultActivity.class);
        ExtLinkVideoBean video = (ExtLinkVideoBean) result.getIntent().getSerializableExtra("ext_video");
        // The parse answer points the video at the stub server's media path.
        assertEquals(PreviewTestSupport.server() + "/media/video.mp4", video.mVideoUrl);

        // the video's host sends half of it, then waits
        byte[] bytes = Files.readAllBytes(new File("stubs/stubserver/media/video.mp4").toPath());
        CountDownLatch rest = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which is read back for the property below.
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/media/video.mp4", exchange -> {
            // The full length is declared up front, so progress is counted against the whole file
            // while only half has arrived.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes, 0, bytes.length / 2);
                out.flush();
                // The wait is bounded, so a failing test does not hold the handler forever.
                rest.await(10, TimeUnit.SECONDS);
                out.write(bytes, bytes.length / 2, bytes.length - bytes.length / 2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        host.start();
        // Set after the host starts, when its port is known, and before the download is started.
        System.setProperty("bivw.server", "127.0.0.1:" + host.getAddress().getPort());
        try {
            result.findViewById(R.id.download_progressbar).performClick();
            TextView progress = result.findViewById(R.id.progressbar_text);
            // Waits for any percentage other than 0; with half sent the figure then stays fixed,
            // so it can be compared with the row below. Worked example: with a 1000-byte file, 500
            // bytes sent gives 50%.
            AppTestSupport.waitFor(() -> progress.getText().toString().endsWith("%") && !progress.getText().toString().endsWith(" 0%"));
            // Sending the download to the background leaves it running while the result screen is
            // left.
            result.findViewById(R.id.tv_run_in_background).performClick();

            // Me tab > downloads
            DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class,
                    new Intent().putExtra("ext_from", 1)).setup().get();
            RecyclerView downloading = downloads.findViewById(R.id.content_viewpager).findViewById(R.id.recycler_view);
            String shown = progress.getText().toString();
            // Worked example: for a label ending in " 50%", the substring from the last space is "
            // 50%", so the row must read the downloading label followed by " 50%".
            assertEquals("下载中" + shown.substring(shown.lastIndexOf(' ')), rowText(downloading));

            // Releasing the latch lets the host send the second half.
            rest.countDown();
            AppTestSupport.waitFor(() -> "下载成功".equals(rowText(downloading)));
            // Success on the row is awaited first, then the entry's removal from the downloading
            // list's data.
            AppTestSupport.waitFor(() -> !rows(downloads, DownloadingFragment.class).contains(video));
            ExtLinkVideoBean done = (ExtLinkVideoBean) rows(downloads, DownloadCompletedFragment.class).get(0);
            assertEquals(video.mVideoUrl, done.mVideoUrl);
            // The saved file must hold exactly the source bytes, both halves in order.
            assertArrayEquals(bytes, Files.readAllBytes(new File(done.mLocalFilePath).toPath()));

            ((androidx.viewpager.widget.ViewPager) downloads.findViewById(R.id.content_viewpager)).setCurrentItem(1);
            // The downloaded page's list is found through its fragment, and its first row is
            // awaited because it binds only after the pager shows page 1.
            RecyclerView completed = downloads.getSupportFragmentManager().getFragments().stream()
                    .filter(page -> page instanceof DownloadCompletedFragment).findFirst().get().getView().findViewById(R.id.recycler_view);
            AppTestSupport.waitFor(() -> completed.findViewHolderForAdapterPosition(0) != null);
            completed.getChildAt(0).performClick();
            // Tapping a downloaded row opens the local preview with the external-link video type.
            Intent watch = ShellTestSupport.next(LocalVideoPreviewActivity.class);
            assertEquals(LocalCateTabItem.Type.ExternalLinkVideo, watch.getSerializableExtra("local_video_type"));
        } finally {
            // Stopped in finally, so the port is released even when an assertion fails.
            host.stop(0);
        }
    }

    @Test
    public void emptyOrLinklessInputIsRefused() {
        ParseVideoActivity parse = openParseScreen();
        parse.findViewById(R.id.download_progressbar).performClick();
        // Empty input is refused at once, before any ad.
        assertEquals("内容为空，请重新输入", ShellTestSupport.toast());
        ((EditText) parse.findViewById(R.id.et_input)).setText("没有链接的一段话");
        parse.findViewById(R.id.download_progressbar).performClick();
        // Text without a link goes through the ad and the parse request, and the refusal comes
        // back as a toast carrying code -109.
        PreviewTestSupport.watchRewardAd(parse);
        assertEquals("没有链接(-109)", ShellTestSupport.toast());
    }

    @Test
    public void noNetworkEndsTheParseWait() {
        ParseVideoActivity parse = openParseScreen();
        ((EditText) parse.findViewById(R.id.et_input)).setText("http://t.example/abc");
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) parse.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        parse.findViewById(R.id.download_progressbar).performClick();
        PreviewTestSupport.watchRewardAd(parse);
        assertEquals(parse.getString(R.string.str_no_network_tips), ShellTestSupport.toast());
        // The loading dialog shown while parsing must be dismissed along with the toast.
        assertFalse(parse.loadingView.isShowing());
    }
}
