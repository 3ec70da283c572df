/*
 * Wallpaper service whose engine is the base OpenGL ES 2 engine plus statistics hooks; each
 * lifecycle override calls super first.
 */
package com.yy.bivideowallpaper.biz.magicfluids;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.magicfluids.INewWallpaperService;
import com.yy.bivideowallpaper.statistics.StatisticsManager;

public class FluidsWallpaperService extends INewWallpaperService {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new FluidsWallpaperEngine();
    }

    public class FluidsWallpaperEngine extends OpenGLES2Engine {
        public FluidsWallpaperEngine() {
            super();
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);

        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);


        }

        @Override
        public void onVisibilityChanged(boolean b) {
            super.onVisibilityChanged(b);
            // Visible: log a usage event and resume session and page tracking under
            // "fluids_service". Hidden: pause both, so each resume is paired with a pause.
            if(b) {
                StatisticsManager.onEvent("FluidsMaterialUsing");
                StatisticsManager.onResume(FluidsWallpaperService.this);
                StatisticsManager.onPageResume(0, "fluids_service");
            }else{
                StatisticsManager.onPause(FluidsWallpaperService.this);
                StatisticsManager.onPagePause("fluids_service");
            }
        }
    }
}
