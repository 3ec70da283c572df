package com.yy.bivideowallpaper.testing;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names android.app.wallpaper.WallpaperDescription, which
 * android-all 15 lacks, so every WallpaperManager call fails to load; this one stands in for it: no live
 * wallpaper is set and clearing does nothing.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManagerSdk35 {
    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return null;
    }

    @Implementation
    protected void clear() {
    }
}
