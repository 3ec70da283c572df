/*
 * Robolectric tests of the long-video posting flow. openCropper drives the app from the main
 * screen's create tab through the post-video guide and a faked picker result to the trim screen,
 * which opens VideoCropActivity for a result. Shadow metadata and media-player info make a
 * zero-filled file look like a video of the requested size and length. The tests drag the range
 * bar and the crop frame, crop, and return the cropper's result to the trim screen with handBack.
 * A last test checks FakeProgressTask's counting.
 */
package com.duowan.bi.videocropper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dralavo.imageselector.loader.LocalResource;
import com.duowan.bi.videocropper.task.FakeProgressTask;
import com.duowan.bi.videocropper.view.ClipView;
import com.yy.bi.videocropper.R;
import com.yy.bivideowallpaper.CreateWallpaperMenuActivity;
import com.yy.bivideowallpaper.biz.home.BiMainActivity;
import com.yy.bivideowallpaper.biz.socialutil.MomentPostActivity;
import com.yy.bivideowallpaper.postvideo.PostVideoGuideActivity;
import com.yy.bivideowallpaper.postvideo.TrimVideoActivity;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Job: post a long video from the create menu: pick it, choose a time range and a crop frame, crop and go on. */
@RunWith(RobolectricTestRunner.class)
public class VideoCropTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /**
     * Sends a down, a move and an up event, all stamped with one time, so the view sees a single
     * straight drag from the first point to the second. The action code is carried in the float
     * array and cast back to int.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        for (float[] p : new float[][]{{MotionEvent.ACTION_DOWN, fromX, fromY}, {MotionEvent.ACTION_MOVE, toX, toY},
                {MotionEvent.ACTION_UP, toX, toY}}) {
            MotionEvent event = MotionEvent.obtain(t, t, (int) p[0], p[1], p[2], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Set by openCropper and read by handBack and the assertions, so each test must open the
     * cropper first.
     */
    private TrimVideoActivity trim;
    private ShadowActivity.IntentForResult cropIntent;

    /** Main screen, create menu, "post video", the first-time guide, a picked video, the trim screen, the cropper. */
    private VideoCropActivity openCropper(String width, String height, String durationMs) {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/picked.mp4");
        video.getParentFile().mkdirs();
        try {
            Files.write(video.toPath(), new byte[4096]);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        String path = video.getAbsolutePath();
        int[] keys = {MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, MediaMetadataRetriever.METADATA_KEY_DURATION,
                MediaMetadataRetriever.METADATA_KEY_BITRATE};
        String[] values = {width, height, "0", durationMs, "1000000"};
        for (int i = 0; i < keys.length; i++) {
            ShadowMediaMetadataRetriever.addMetadata(path, keys[i], values[i]);
        }
        // Maps any file descriptor the app opens back to this path, so the metadata and media info
        // registered for the path are found however the file is opened.
        DataSource.setFileDescriptorTransform((fd, offset) -> path);
        // The media player reports the same duration as the metadata, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(Integer.parseInt(durationMs), 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        BiMainActivity main = Robolectric.buildActivity(BiMainActivity.class).setup().get();
        main.findViewById(com.yy.bivideowallpaper.R.id.main_tab_create_iv).performClick();
        Activity menu = Robolectric.buildActivity(CreateWallpaperMenuActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        menu.findViewById(com.yy.bivideowallpaper.R.id.create_post_video_tv).performClick();
        Intent guideIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(PostVideoGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        PostVideoGuideActivity guide = Robolectric.buildActivity(PostVideoGuideActivity.class, guideIntent).setup().get();
        guide.findViewById(com.yy.bivideowallpaper.R.id.post_video_tv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(guide).getNextStartedActivityForResult();
        LocalResource picked = new LocalResource();
        picked.path = path;
        picked.type = LocalResource.TYPE_VIDEO;
        ArrayList<LocalResource> picks = new ArrayList<>();
        picks.add(picked);
        shadowOf(guide).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("com.dralavo.imageselector.result", picks));

        trim = Robolectric.buildActivity(TrimVideoActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        // The trim screen starts the cropper for a result right away. Its intent and request code
        // are kept so handBack can return the cropper's result to that request.
        cropIntent = shadowOf(trim).getNextStartedActivityForResult();
        // the video's metadata arrives once the screen has been laid out, as it takes a device longer
        PausedExecutorService metadataReader = new PausedExecutorService();
        // AsyncTasks started while the cropper is created and laid out are queued instead of run.
        // The override is cleared right after so later tasks run normally. runAll then lets the
        // queued metadata reads finish, and idling the main looper delivers their results.
        ShadowPausedAsyncTask.overrideExecutor(metadataReader);
        VideoCropActivity crop = Robolectric.buildActivity(VideoCropActivity.class, cropIntent.intent).setup().get();
        ShadowPausedAsyncTask.overrideExecutor(null);
        metadataReader.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return crop;
    }

    /** The cropper's result goes back to the trim screen. */
    private void handBack(VideoCropActivity crop) {
        // Clears the recorded starts first, so any activity read from the trim screen afterwards
        // was started in response to this result.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(trim).receiveResult(cropIntent.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    @Test
    public void cropRangeAndFrameThenPost() {
        VideoCropActivity crop = openCropper("720", "1280", "15000");
        ClipView clip = crop.findViewById(R.id.clip_view);
        Rect frame = clip.getClipRect();
        View seekBar = crop.findViewById(R.id.slice_seek_bar);
        // the range's left end moves right, its right end is pulled past the video's end, the frame moves down
        drag(seekBar, 5, seekBar.getHeight() / 2f, seekBar.getWidth() / 4f, seekBar.getHeight() / 2f);
        // Aims x at 1.25 times the bar's width, beyond its right edge. The duration check below
        // still expects the range to end inside the 15000 ms video.
        drag(seekBar, seekBar.getWidth() - 5, seekBar.getHeight() / 2f, seekBar.getWidth() * 1.25f, seekBar.getHeight() / 2f);
        drag(clip, frame.centerX(), frame.centerY(), frame.centerX(), frame.centerY() + 10);
        // The frame follows the finger one to one: a 10 px downward drag moves its top by exactly
        // 10.
        assertEquals(frame.top + 10, clip.getClipRect().top);

        crop.findViewById(R.id.trim_tv).performClick();
        AppTestSupport.waitFor(crop::isFinishing);
        CropResult result = CropHelper.parseResult(cropIntent.requestCode, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The first drag moved the range's start away from 0, so the duration is under the full
        // 15000 ms, yet still at least 4000 ms.
        assertTrue(result.durationMs >= 4000 && result.durationMs < 15000);
        assertTrue(new File(result.outputPath).length() > 0);
        handBack(crop);
        Intent post = shadowOf(trim).getNextStartedActivity();
        assertEquals(MomentPostActivity.class.getName(), post.getComponent().getClassName());
        // The trim screen passes the cropped file on unchanged: the post screen's ext_path equals
        // the path in the crop result.
        assertEquals(result.outputPath, post.getStringExtra("ext_path"));
    }

    @Test
    public void videoShorterThanMinimumIsRefused() {
        // With a 3000 ms video the cropper is already finishing when openCropper returns, before
        // any drag or click.
        VideoCropActivity crop = openCropper("720", "720", "3000");
        assertTrue(crop.isFinishing());
        handBack(crop);
        // After the refused result, the trim screen closes too and starts nothing, so the user is
        // not sent on to posting.
        assertTrue(trim.isFinishing());
        assertNull(shadowOf(trim).getNextStartedActivity());
    }

    /** Simulated progress: the task, once made, reports each step from its start on, the last one clamped to its maximum. */
    @Test
    public void fakeProgressCountsUpToItsMaximum() {
        ArrayList<Integer> reported = new ArrayList<>();
        // The task starts counting when constructed. With 40, 100 and 25 the reports are 40+25=65,
        // then 90, then 115 clamped to 100, three in all.
        new FakeProgressTask(new Handler(Looper.getMainLooper()), 1, 40, 100, 25, (current, start, max) -> reported.add(current));
        AppTestSupport.waitFor(() -> reported.size() == 3);
        assertEquals(Arrays.asList(65, 90, 100), reported);
    }
}
