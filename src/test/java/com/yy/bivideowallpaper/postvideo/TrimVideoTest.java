/*
 * Checks the branches around the trim step without decoding any video. The video helper writes a
 * small file and registers its duration and frame size with ShadowMediaMetadataRetriever, keyed by
 * path. One test hands the guide a picker result built by hand and expects a short portrait video
 * to go straight to the post screen. The other builds the trim screen directly, first with a path
 * that has no file and then with a real one, and cancels the crop request it starts.
 */
package com.yy.bivideowallpaper.postvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;

import com.dralavo.imageselector.loader.LocalResource;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.biz.socialutil.MomentPostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Post a video, the branches around trimming (the whole path through the cropper is VideoCropTest's): a short
 * portrait video needs no trimming and goes straight to posting; the trim screen refuses a missing video and
 * closes without posting when cropping is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class TrimVideoTest {

    /**
     * Writes 100 zero bytes under filesDir so the path exists. Registers the given duration string
     * plus a 720-wide, 1280-tall, unrotated frame, which makes the video portrait, then returns
     * the absolute path.
     */
    private static String video(String name, String durationMs) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), new byte[100]);
        String path = file.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        return path;
    }

    @Test
    public void shortPortraitVideoIsPostedWithoutTrimming() throws Exception {
        // 3000 ms, against 8000 in the other test: the short case that is expected to skip
        // trimming.
        String path = video("short.mp4", "3000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PostVideoGuideActivity guide = Robolectric.buildActivity(PostVideoGuideActivity.class).setup().get();
        guide.findViewById(R.id.post_video_tv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(guide).getNextStartedActivityForResult();
        // The picker is not run; its answer is built by hand as one LocalResource of video type at
        // this path, in a list under the picker's result extra key.
        LocalResource picked = new LocalResource();
        picked.path = path;
        picked.type = LocalResource.TYPE_VIDEO;
        ArrayList<LocalResource> picks = new ArrayList<>();
        picks.add(picked);
        // Delivered with RESULT_OK against the guide's own pick intent, so the guide handles it as
        // the picker's answer.
        shadowOf(guide).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("com.dralavo.imageselector.result", picks));

        // Instead of the trim screen, the guide starts the post screen, passes the path as
        // ext_path, and finishes itself.
        Intent post = shadowOf(guide).getNextStartedActivity();
        assertEquals(MomentPostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(path, post.getStringExtra("ext_path"));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void trimScreenRefusesAMissingVideoAndClosesWhenCroppingIsCancelled() throws Exception {
        // No file exists at this path, so during setup the trim screen shows the asserted toast
        // and finishes.
        Activity missing = Robolectric.buildActivity(TrimVideoActivity.class, new Intent()
                .putExtra("src_video_path", "/nowhere.mp4").putExtra("src_video_duration", 8000L)).setup().get();
        assertEquals("视频不存在", ShellTestSupport.toast());
        assertTrue(missing.isFinishing());

        String path = video("long.mp4", "8000");
        ActivityController<TrimVideoActivity> trim = Robolectric.buildActivity(TrimVideoActivity.class, new Intent()
                .putExtra("src_video_path", path).putExtra("src_video_duration", 8000L)).setup();
        // On setup, the 8000 ms video makes the trim screen start the crop request, which must use
        // request code 8547.
        ShadowActivity.IntentForResult crop = shadowOf(trim.get()).getNextStartedActivityForResult();
        assertEquals(8547, crop.requestCode);
        // The started-activity queue is drained here too, so the final assertNull sees only what
        // is started after the cancel.
        shadowOf(trim.get()).getNextStartedActivity(); // the cropper
        // A cancelled crop with no data must finish the trim screen and start nothing else, so no
        // post screen opens.
        shadowOf(trim.get()).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertTrue(trim.get().isFinishing());
        assertNull(shadowOf(trim.get()).getNextStartedActivity());
    }
}
