/*
 * Writes a file into the wallpaper video cache and registers it with ShadowMediaPlayer so it can
 * be played. It then opens the Me tab's downloads page and taps the row. The started preview
 * activity is built from the recorded intent, and the test waits until its player is playing.
 * Deleting from the title bar and confirming must remove the file, finish the preview and empty
 * the downloads list.
 */
package com.yy.bivideowallpaper.biz.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.recyclerview.widget.RecyclerView;

import com.video.yplayer.YVideoPlayer;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** Job: local video preview (LocalVideoPreviewActivity) from the Me tab's downloads: it plays the video; delete removes it. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoPreviewTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startServer();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopServer();
    }

    @Test
    public void previewPlaysAndDeletesTheDownload() throws Exception {
        // The storage permission is granted before the file is written and the tab is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File video = new File(AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.WALLPAPER_VIDEO), "bivw_rain_1.mp4");
        // A 100-byte file is enough because the player is a Robolectric shadow and never decodes
        // it.
        Files.write(video.toPath(), new byte[100]);
        // ShadowMediaPlayer fails to prepare a data source that has no registered MediaInfo; this
        // one gets a duration of 8000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(8000, 0));
        MeMainFragment me = UserTestSupport.openMeTab();
        // Opens the Me tab's page at index 2, a UserDownloadedFragment, expecting the one
        // downloaded row.
        RecyclerView downloads = UserTestSupport.pageList(me, 2, UserDownloadedFragment.class, 1);

        downloads.getChildAt(0).performClick();
        // The tap only records a start intent, so the activity is built from that intent to give
        // it the extras the row put there.
        LocalVideoPreviewActivity preview = Robolectric.buildActivity(LocalVideoPreviewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Both checks are needed: the current fragment is created asynchronously, and only then
        // can its player reach the playing state.
        UserTestSupport.waitFor(() -> preview.getCurrentFragment() != null
                && preview.getCurrentFragment().getVideoPlayer().getCurrentState() == YVideoPlayer.CURRENT_STATE_PLAYING);

        preview.findViewById(R.id.title_bar_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.box_alert_dialog_ok_btn).performClick();
        assertFalse(video.exists());
        assertTrue(preview.isFinishing());
        // The downloads list refreshes asynchronously after the delete.
        UserTestSupport.waitFor(() -> UserTestSupport.rows(downloads).isEmpty());
    }
}
