/*
 * Concrete liquid wallpaper. Its engine puts the renderer config in move mode, switches the paint
 * tool to MOVE on touches, and reports wallpaper visibility to StatisticsManager.
 */
package com.yy.bivideowallpaper.biz.liquid.service;

import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.dralavo.liquidfun.liquidfunpaint.tool.Tool;
import com.yy.bivideowallpaper.statistics.StatisticsManager;

public class LiquidWallpaperService extends AbsLiquidGLWallpaperService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine() {
        return new LiquidWallpaperEngine();
    }


    public class LiquidWallpaperEngine extends LiquidGLEngine {

        public LiquidWallpaperEngine(){
            super();
        }

        @Override
        protected void handleTouch(MotionEvent event) {
            // The base engine starts with the WATER tool, so the first touch switches it and later
            // touches skip the setter.
            if (paintController.getToolType() != Tool.ToolType.MOVE) {
                paintController.setToolType(Tool.ToolType.MOVE);
            }
            paintController.onTouch(glView, event);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Runs after super so the renderer already exists; the config is shared with
            // paintController.
            renderer.getConfig().setMoveMode(true);
        }



        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Super runs first, so rendering is resumed or paused before statistics are recorded;
            // showing pairs onResume and onPageResume with the onPause and onPagePause sent on
            // hiding.
            super.onVisibilityChanged(visible);
            if(visible){
                StatisticsManager.onEvent("LiquidMaterialUsing");
                StatisticsManager.onResume(LiquidWallpaperService.this);
                StatisticsManager.onPageResume(0, "liquid_wallpaper_service");
            }else {
                StatisticsManager.onPause(LiquidWallpaperService.this);
                StatisticsManager.onPagePause("liquid_wallpaper_service");
            }
        }
    }
}
