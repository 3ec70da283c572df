/*
 * Runs the local-video posting flow end to end under Robolectric. MediaStoreProvider answers the
 * picker's MediaStore queries from an in-memory SQLite table, and addMedia adds both the rows and
 * the real files behind them. The test taps the guide's post button and builds the picker from the
 * intent the guide started. It checks that only the mp4 cell can be picked, hands the picker's
 * result back to the guide, and expects the trim screen to get the picked path and its duration.
 * Metadata registered on ShadowMediaMetadataRetriever for the mp4 path supplies the video details
 * the guide reads.
 */
package com.yy.bivideowallpaper.postvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralavo.imageselector.ResourceSelectorActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.testing.AppTestSupport;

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

/**
 * Job: pick a local video to post (the album picker with the app's mp4 filter): the picker shows the device's
 * videos from MediaStore, only mp4 can be picked, and the picked one goes on to trimming.
 */
@RunWith(RobolectricTestRunner.class)
public class PostVideoGuideTest {

    /** The device's MediaStore: its files table, answered with the caller's columns, selection and order. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * A null path makes SQLiteDatabase.create open an in-memory database that lasts as long as
         * this provider instance. onCreate must run before query or insert, or the files table
         * does not exist.
         */
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // Only these six columns exist, so any projection, selection or sort order that names
            // another column makes db.query fail.
            db.execSQL("CREATE TABLE files (_data TEXT, media_type INTEGER, mime_type TEXT, _size INTEGER,"
                    + " date_modified INTEGER, duration INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The caller's projection, selection, arguments and order go straight to SQLite, with
            // no grouping. The Uri is ignored, so every Uri under this authority reads the same
            // table.
            return db.query("files", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The row id SQLite returns is dropped and the given Uri is echoed back, so a caller
            // cannot learn the new row's id from it.
            db.insert("files", null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is ever deleted or updated; 0 reports that no rows were affected.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a 100-byte file of zeros into the cache dir and records it with a matching _size of
     * 100 and a fixed duration of 8000 ms. The media_type and date_modified come from the caller,
     * and mime_type is left null. Returns the absolute path, which is the key both the picker rows
     * and the retriever shadow use.
     */
    private static String addMedia(MediaStoreProvider store, String name, int mediaType, long modified) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), new byte[100]);
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("media_type", mediaType);
        row.put("_size", 100);
        row.put("date_modified", modified);
        row.put("duration", 8000);
        store.insert(Uri.EMPTY, row);
        return file.getAbsolutePath();
    }

    @Test
    public void pickedMp4GoesOnToTrimming() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before any activity is built, so every permission
        // check made during the flow sees them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registering under the "media" authority routes MediaStore content URIs, which use that
        // authority, to this provider.
        MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // In MediaStore, media_type 3 is video and 1 is image. The mp4 has the newest
        // date_modified, 300 against 200 and 100, and the assertions below expect it in the first
        // cell and the mov in the second.
        String mp4 = addMedia(store, "beach.mp4", 3, 300);
        addMedia(store, "party.mov", 3, 200);
        addMedia(store, "photo.jpg", 1, 100);
        // The shadow returns these values only for this exact path: an 8000 ms, 720x1280,
        // unrotated video.
        ShadowMediaMetadataRetriever.addMetadata(mp4, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        ShadowMediaMetadataRetriever.addMetadata(mp4, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(mp4, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(mp4, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");

        ActivityController<PostVideoGuideActivity> guide = Robolectric.buildActivity(PostVideoGuideActivity.class).setup();
        guide.get().findViewById(R.id.post_video_tv).performClick();
        // The returned record keeps the request intent, which is needed later to deliver the
        // picker's result back to the guide.
        ShadowActivity.IntentForResult pick = shadowOf(guide.get()).getNextStartedActivityForResult();
        assertEquals(ResourceSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());

        // The picker is built from the exact intent the guide sent, so any filter extras the guide
        // set reach it.
        Activity picker = Robolectric.buildActivity(ResourceSelectorActivity.class, pick.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.rs_grid);
        // Polls until the grid holds exactly two cells, the two video rows; the image row is
        // expected to be left out.
        AppTestSupport.waitFor(() -> grid.getChildCount() == 2);
        View movCell = grid.getChildAt(1);
        // The mov cell is dimmed to 0.4 alpha (within 0.01) and has no click listener, so it
        // cannot be picked.
        assertEquals(0.4f, movCell.getAlpha(), 0.01f);
        assertFalse(movCell.hasOnClickListeners());
        // Tapping the mp4 cell picks it and finishes the picker with its result set.
        grid.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());

        // Replays the picker's result code and intent to the guide against the original request
        // intent, as a returning picker would.
        shadowOf(guide.get()).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent trim = shadowOf(guide.get()).getNextStartedActivity();
        assertEquals(TrimVideoActivity.class.getName(), trim.getComponent().getClassName());
        // The trim screen must get the picked path and the 8000 ms duration; both the store row
        // and the retriever report 8000.
        assertEquals(mp4, trim.getStringExtra("src_video_path"));
        assertEquals(8000L, trim.getLongExtra("src_video_duration", 0));
    }
}
