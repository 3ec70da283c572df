/*
 * Queries MediaStore through a CursorLoader run by the given LoaderManager, for files of the
 * chosen media type with a size above zero, newest modification first. toFolders turns each
 * delivered cursor into a list whose first folder holds every kept resource and whose other
 * folders group those resources by parent directory. setLocalResourceLoadListener, load and
 * release share one loader id and a started flag, which decides between initLoader and
 * restartLoader and whether there is a loader to destroy.
 */
package com.dralavo.imageselector.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dralavo.imageselector.filter.DisplayFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads local pictures (type 1), videos (type 2) or both (type 3) from MediaStore through the
 * given LoaderManager, newest first, and hands them to the listener grouped in folders: first the
 * folder of all of them (path LocalResourceFolder.ALL_PATH), then one per directory. Resources the
 * display filters refuse and files that are gone are left out. The loader watches MediaStore, so
 * the listener hears again when the media change.
 */
public class LocalResourceLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    public interface LocalResourceLoadListener {
        void onLoadFinished(ArrayList<LocalResourceFolder> folders);
    }

    /**
     * Each media type gets its own loader id, base plus type (type 2 uses 0x5e1e02), so loaders
     * for different types in one LoaderManager stay apart.
     */
    private static final int LOADER_ID_BASE = 0x5e1e00;

    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Video.VideoColumns.DURATION
    };

    private final Context context;
    private final LoaderManager loaderManager;
    private final int type;
    private final DisplayFilter[] displayFilters;
    private LocalResourceLoadListener listener;
    private boolean started;

    public LocalResourceLoader(Context context, LoaderManager loaderManager, int type, DisplayFilter[] displayFilters) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.loaderManager = loaderManager;
        this.type = type;
        this.displayFilters = displayFilters;
    }

    /**
     * Sets the listener and starts loading; once loaded, the listener hears the last result at once.
     */
    public void setLocalResourceLoadListener(LocalResourceLoadListener listener) {
        this.listener = listener;
        started = true;
        // initLoader keeps a loader that already has this id rather than querying again.
        loaderManager.initLoader(LOADER_ID_BASE + type, null, this);
    }

    /**
     * Sets the listener and loads again from MediaStore.
     */
    public void load(LocalResourceLoadListener listener) {
        this.listener = listener;
        // Once started, restartLoader drops the old loader's data and runs a fresh query; before
        // that, initLoader is enough to start one.
        if (started) {
            loaderManager.restartLoader(LOADER_ID_BASE + type, null, this);
        } else {
            started = true;
            loaderManager.initLoader(LOADER_ID_BASE + type, null, this);
        }
    }

    /**
     * Stops loading and forgets the listener.
     */
    public void release() {
        listener = null;
        // Clearing started lets a later call create the loader anew.
        if (started) {
            loaderManager.destroyLoader(LOADER_ID_BASE + type);
            started = false;
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = MediaStore.Files.getContentUri("external");
        String selection;
        // Type 1 selects images, type 2 videos, and any other value, such as 3, both.
        if (type == LocalResource.TYPE_IMAGE) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        } else if (type == LocalResource.TYPE_VIDEO) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        } else {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " IN ("
                    + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + ","
                    + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
        }
        selection += " AND " + MediaStore.Files.FileColumns.SIZE + ">0";
        return new CursorLoader(context, uri, PROJECTION, selection, null,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // Reads the listener once; with no listener, as after release, the cursor is not read at
        // all. The cursor stays owned by the CursorLoader.
        LocalResourceLoadListener l = listener;
        if (l != null) {
            l.onLoadFinished(toFolders(cursor));
        }
    }

    /**
     * Nothing needs dropping here, because the delivered folders hold their own LocalResource
     * objects, not the cursor.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    private ArrayList<LocalResourceFolder> toFolders(Cursor cursor) {
        LocalResourceFolder all = new LocalResourceFolder(LocalResourceFolder.ALL_PATH, "");
        Map<String, LocalResourceFolder> byDir = new LinkedHashMap<>();
        // A null or empty cursor still yields a list holding the empty all-resources folder.
        if (cursor != null && cursor.moveToFirst()) {
            // getColumnIndex gives -1 for a column the cursor lacks, and each read below checks
            // for that and uses a fallback.
            int dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int mediaTypeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
            int mimeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
            int sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
            int dateIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
            int durationIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
            do {
                String path = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
                // A row without a path, or whose file is no longer on disk, is skipped before any
                // other column is read.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                LocalResource resource = new LocalResource();
                resource.path = path;
                // Any media type other than video, including a missing column, counts as an image.
                resource.type = mediaTypeIndex >= 0
                        && cursor.getInt(mediaTypeIndex) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                        ? LocalResource.TYPE_VIDEO : LocalResource.TYPE_IMAGE;
                resource.mimeType = mimeIndex >= 0 ? cursor.getString(mimeIndex) : null;
                // Without a size column, the size is taken from the file on disk.
                resource.size = sizeIndex >= 0 ? cursor.getLong(sizeIndex) : new File(path).length();
                resource.dateModified = dateIndex >= 0 ? cursor.getLong(dateIndex) : 0;
                resource.durationMs = durationIndex >= 0 ? cursor.getLong(durationIndex) : 0;
                // Filters see the fully built resource, so they can judge by path, size, type or
                // duration.
                if (!isDisplayed(resource)) {
                    continue;
                }
                all.getResourceList().add(resource);
                // Groups by the parent's absolute path: /sdcard/DCIM/a.jpg goes to folder
                // /sdcard/DCIM named DCIM, and a path with no parent goes to "/". Rows come newest
                // first and LinkedHashMap keeps insertion order, so folders follow their newest
                // file and every list is newest first. One object sits in both the all folder and
                // its directory folder.
                File dir = new File(path).getParentFile();
                String dirPath = dir == null ? "/" : dir.getAbsolutePath();
                LocalResourceFolder folder = byDir.get(dirPath);
                if (folder == null) {
                    folder = new LocalResourceFolder(dirPath, dir == null ? "/" : dir.getName());
                    byDir.put(dirPath, folder);
                }
                folder.getResourceList().add(resource);
            } while (cursor.moveToNext());
        }
        ArrayList<LocalResourceFolder> folders = new ArrayList<>();
        folders.add(all);
        folders.addAll(byDir.values());
        return folders;
    }

    /**
     * A resource is shown only if every non-null filter accepts it; a null filter array shows
     * everything.
     */
    private boolean isDisplayed(LocalResource resource) {
        if (displayFilters != null) {
            for (DisplayFilter filter : displayFilters) {
                if (filter != null && !filter.display(resource)) {
                    return false;
                }
            }
        }
        return true;
    }
}
