/*
 * Runs the date-time live wallpaper: the service hands out one engine per wallpaper instance, and
 * each engine owns its own DateTimeRenderer. The engine callbacks drive the renderer in a fixed
 * order: it is built in onCreate, given the drawing surface in onSurfaceCreated, run or paused on
 * each visibility change, and stopped in onDestroy. Each visibility change also reports resume or
 * pause statistics for the service.
 */
package com.yy.bivideowallpaper.biz.datetime.service;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.yy.bivideowallpaper.biz.datetime.view.DateTimeRenderer;
import com.yy.bivideowallpaper.biz.parallax.ParallaxGLWallpaperService;
import com.yy.bivideowallpaper.statistics.StatisticsManager;

/**
 * 时间、日期动态壁纸服务
 */

public class DateTimeWallPaperService extends ParallaxGLWallpaperService {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        // Each call builds a fresh engine, so every running wallpaper instance gets its own
        // renderer.
        return new DateTimeWallpaperEngine();
    }


    public class DateTimeWallpaperEngine extends WallpaperService.Engine {
        private DateTimeRenderer renderer;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // The renderer must exist before any later callback, because the surface, visibility
            // and destroy handlers all use it without a null check.
            renderer = new DateTimeRenderer();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            renderer.setRunning(false);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            renderer.setSurfaceHolder(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Rendering runs only while the wallpaper is visible. The statistics calls come in
            // matching pairs: becoming visible sends a resume under the page name
            // "datetime_wallpaper_service", and hiding sends a pause under the same name.
            renderer.setRunning(visible);
            if (visible) {
                StatisticsManager.onEvent("DateTimeMaterialUsing");
                StatisticsManager.onResume(DateTimeWallPaperService.this);
                StatisticsManager.onPageResume(0, "datetime_wallpaper_service");
            } else {
                StatisticsManager.onPause(DateTimeWallPaperService.this);
                StatisticsManager.onPagePause("datetime_wallpaper_service");
            }
        }

    }
}
