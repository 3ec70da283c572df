/*
 * Receives commands from the plugin app as ContentResolver.update calls on three paths under the
 * host's authority. It acts on them in the host by opening the main page, starting the desktop
 * preview, or posting a retry event after the first wallpaper set. query, insert, getType and
 * delete accept calls but do nothing and return null or 0.
 */
package com.yy.bivideowallpaper.plugin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.home.BiMainActivity;
import com.yy.bivideowallpaper.ebevent.RetryEvent;
import com.yy.bivideowallpaper.preview.DesktopPreviewActivity;
import com.yy.bivideowallpaper.util.WallpaperUtils;

import org.greenrobot.eventbus.EventBus;

public class ShowHostProvider extends ContentProvider {
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);


    static {
        // Codes 3, 4 and 5 are used only as case labels in update. Any other path matches NO_MATCH
        // and is ignored.
        uriMatcher.addURI("com.yy.bivideowallpaper", "mainPage", 3);
        uriMatcher.addURI("com.yy.bivideowallpaper", "desktopPreview", 4);
        uriMatcher.addURI("com.yy.bivideowallpaper", "wallpaperFirstSet", 5);
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Without a context no activity can be started or preference read, so the call is dropped.
        if (getContext() == null) {
            return 0;
        }
        switch (uriMatcher.match(uri)) {
            case 3:
                Intent intent = new Intent(getContext(), BiMainActivity.class);
                // NEW_TASK is needed because a provider has no activity context. CLEAR_TOP with
                // SINGLE_TOP brings an existing main activity to the front rather than stacking a
                // new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getContext().startActivity(intent);
                break;
            case 4:
                // The static flag stops a repeated request from opening a second preview while one
                // is already showing.
                if (!DesktopPreviewActivity.isPreviewing) {
                    // Reads the shared preference file in multi-process mode. Volume defaults to
                    // on when unset.
                    boolean volumeOn = getContext().getSharedPreferences("bi_preference", Context.MODE_MULTI_PROCESS)
                            .getBoolean(getContext().getString(R.string.pref_key_wallpaper_volume_on), true);
                    String videoFilePath = WallpaperUtils.getWallpaperVideoPath();
                    DesktopPreviewActivity.start(getContext(), videoFilePath, volumeOn);
                }
                break;
            case 5:
                // Posts RetryEvent only when the plugin is now the active wallpaper; otherwise the
                // request is ignored.
                if (PluginUtils.isPluginWallpaperActive(getContext())) {
                    EventBus.getDefault().post(new RetryEvent());
                }
                break;
        }
        // Reports 0 rows on every path, whatever action was taken.
        return 0;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
