/*
 * Queries the device's external audio media store through a CursorLoader owned by the given
 * LoaderManager and turns music rows into Music2 items, optionally passed through an
 * IDisplayFilter. startLoading stores the listener and starts loader id 1, and restart and destroy
 * act on that same id. The inner callbacks rebuild the shared musicList on each finished load and
 * pass that same list instance to the listener. The last delivered cursor is kept in the callbacks
 * so it can be closed when the loader resets.
 */
package com.yy.bimodule.music.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.yy.bimodule.music.filter.IDisplayFilter;
import com.yy.bimodule.music.media.Music2;
import com.yy.bimodule.music.util.Md5Utils;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicLoader {
    /**
     * Reused across loads: it is cleared at the start of each onLoadFinished, so a list the
     * listener holds on to changes on the next load.
     */
    private final ArrayList<Music2> musicList = new ArrayList<>();
    /**
     * Every column read in onLoadFinished must be listed here, or getColumnIndex will not find it
     * in the cursor.
     */
    private static final String[] PROJECTION_COLUMNS = {
                                                   MediaStore.Audio.AudioColumns._ID,
                                                   MediaStore.Audio.AudioColumns.DATA,
                                                   MediaStore.Audio.AudioColumns.SIZE,
                                                   MediaStore.Audio.AudioColumns.TITLE,
                                                   MediaStore.Audio.AudioColumns.ARTIST,
                                                   MediaStore.Audio.AudioColumns.DURATION,
                                                   MediaStore.Audio.AudioColumns.DATE_ADDED,
                                                   MediaStore.Audio.AudioColumns.IS_MUSIC
    };

    private LoaderManager loaderManager;
    private Context context;
    private CursorCallbacks loaderCallbacks;
    private final IDisplayFilter displayFilter;
    private OnResultListener<List<Music2>> resultListener;

    public LocalMusicLoader(Context context, LoaderManager loaderManager, IDisplayFilter displayFilter) {
        // The application context is kept so the loader holds no reference to a shorter-lived
        // context that was passed in.
        this.context = context.getApplicationContext();
        this.loaderManager = loaderManager;
        this.displayFilter = displayFilter;
        loaderCallbacks = new CursorCallbacks();
    }

    @MainThread
    public void startLoading(OnResultListener<List<Music2>> onResultListener) {
        this.resultListener = onResultListener;
        // If a loader with id 1 already exists, initLoader reuses it instead of starting a new
        // query.
        loaderManager.initLoader(1, null, loaderCallbacks);
    }

    @MainThread
    public void restart() {
        if (loaderManager != null) {
            // Discards the current loader with id 1 and runs a fresh query with the same
            // callbacks.
            loaderManager.restartLoader(1, null, loaderCallbacks);
        }
    }

    @MainThread
    public void destroy() {
        if (loaderManager != null) {
            // Once the loader is destroyed it resets, which lets onLoaderReset close the held
            // cursor.
            loaderManager.destroyLoader(1);
        }
    }

    class CursorCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        Cursor cursor;

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
            // There is no selection, so rows that are not music are dropped later by the IS_MUSIC
            // check, and rows arrive sorted by title in descending order.
            return new CursorLoader(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION_COLUMNS, null, null, "title desc");
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor newCursor) {
            // Kept so onLoaderReset can close it later.
            cursor = newCursor;
            musicList.clear();
            if (newCursor != null) {
                // Rewinding to before the first row makes the loop's first moveToNext land on row
                // 0, even if this cursor was moved by an earlier pass.
                newCursor.moveToPosition(-1);
            }
            while (newCursor != null && newCursor.moveToNext()) {
                //判断是否是音乐
                boolean isMusic = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.IS_MUSIC)) > 0;
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
                // A row is kept only if IS_MUSIC is positive and the DATA path is non-empty.
                if (isMusic && !TextUtils.isEmpty(filePath)) {
                    Music2 music = new Music2();
                    music.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE)));
                    music.setSinger(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST)));
                    music.setPicUrl(null);
                    music.setMusicUrl(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA)));
                    // The cast applies to the long before the division, and the millisecond value
                    // becomes whole seconds, e.g. 215432 becomes 215.
                    music.setDuration((int) cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION)) / 1000);
                    music.setSize((int) cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.SIZE)));
                    music.setCateId(-999);
                    // The hash is computed from the file path string, not from the file's bytes.
                    music.setMd5(Md5Utils.md5(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA))));
                    music.setState(2);
                    music.setProgress(0);
                    music.setLocalPath(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA)));
                    // Without a filter, every music row is kept.
                    if (displayFilter != null) {
                        if (displayFilter.isDisplay(music)) {
                            musicList.add(music);
                        }
                    } else {
                        musicList.add(music);
                    }
                }
            }
            // The listener is still called when the cursor is null or no row passes, and in that
            // case it gets an empty list.
            if (resultListener != null) {
                resultListener.onResult(musicList);
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {
            // Only the cursor from the most recent delivery is closed.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    public interface OnResultListener<T> {
        void onResult(T t);
    }
}
