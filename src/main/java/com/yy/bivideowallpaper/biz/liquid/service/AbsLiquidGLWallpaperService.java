/*
 * Runs the liquid particle simulation as a live wallpaper. The service loads the LiquidSettings
 * singleton once. Each engine then checks for OpenGL ES 2.0, builds a LiquidRenderer and a
 * LiquidToolController that share one config, starts both and subscribes to EventBus. Color and
 * background events from other screens update the running engine, and touches go to the
 * controller. Visibility changes pause or resume the view, controller and renderer together, and
 * onDestroy stops and releases them.
 */
package com.yy.bivideowallpaper.biz.liquid.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.dralavo.liquidfun.render.LiquidToolController;
import com.dralavo.liquidfun.render.LiquidRenderer;
import com.dralavo.liquidfun.liquidfunpaint.event.EBChangeBg;
import com.dralavo.liquidfun.liquidfunpaint.event.EBChangeColor;
import com.dralavo.liquidfun.liquidfunpaint.tool.Tool;
import com.dralavo.liquidfun.wallpaper.LiquidSettings;
import com.dralavo.liquidfun.wallpaper.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AbsLiquidGLWallpaperService extends AbsGLWallpaperService {
    @Override
    protected boolean setupFluids() {
        LiquidSettings.getInstance().init(AbsLiquidGLWallpaperService.this);
        return true;
    }

    /**
     * Overridable factory; the hash in the log tells apart the renderer instances of different
     * engines.
     */
    protected GLSurfaceView.Renderer createRenderer() {
        final LiquidRenderer renderer = new LiquidRenderer();
        Logger.logError("LGLWallpaperService", "LiquidRenderer:" + renderer.hashCode());
        renderer.init(AbsLiquidGLWallpaperService.this);
        return renderer;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new LiquidGLEngine();
    }

    protected class LiquidGLEngine extends GLEngine {
        protected LiquidRenderer renderer;
        protected LiquidToolController paintController;

        protected LiquidGLEngine() {
            super();
        }

        protected void handleTouch(MotionEvent event) {
            paintController.onTouch(glView, event);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            Logger.logError("GLEngine", "LiquidGLEngine onCreate()---->"+hashCode());
            // Must run first: the base creates glView, which every setter below uses.
            super.onCreate(surfaceHolder);

            /* check for OpenGL ES 2.0 support */
            ActivityManager am = (ActivityManager)
                    getSystemService(Context.ACTIVITY_SERVICE);
            ConfigurationInfo info = am.getDeviceConfigurationInfo();
            boolean supportsEs2 = info.reqGlEsVersion >= 0x20000;

            if (supportsEs2) {
                // The version is set before setGLRenderer because GLSurfaceView refuses it once a
                // renderer is set; preserving the context keeps GL resources across visibility
                // pauses.
                setGLVersion(2);
                setPreserveContext(true);
                renderer = (LiquidRenderer) createRenderer();
                setGLRenderer(renderer);
                paintController = new LiquidToolController(AbsLiquidGLWallpaperService.this);
                // The controller works on the renderer's own config object, so settings such as
                // move mode reach both.
                paintController.setConfig(renderer.getConfig());
                paintController.setToolType(Tool.ToolType.WATER);
                final int color = LiquidSettings.getInstance().getParticleColor();
                // Stored colors are ARGB while the controller takes ABGR; the color event handler
                // converts the same way.
                paintController.setColor(LiquidSettings.argbToAbgr(color));
                renderer.start();
                startPaint();
                // Registered last, once renderer and controller exist, since the event handlers
                // dereference them.
                EventBus.getDefault().register(this);
            }
        }


        @Override
        public void onDestroy() {
            Logger.logError("GLEngine", "LiquidGLEngine onDestroy()-->"+hashCode());
            // Null when the device lacks ES 2.0 and onCreate skipped setup.
            if (renderer != null) {
                renderer.stop();
                renderer.release();
            }

            if (paintController != null) {
                paintController.release();
            }

            // Renderer and controller are stopped before the base detaches the GL view.
            super.onDestroy();
            EventBus.getDefault().unregister(this);

        }

        /**
         * Ignores launcher scroll offsets.
         */
        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
                                     float yOffsetStep, int xPixelOffset, int yPixelOffset) {

        }

        @Subscribe
        public void onEventMainThread(EBChangeColor event) {
            Logger.logInfo("GLEngine", "receive EBChangeColor");
            paintController.updateColor(LiquidSettings.argbToAbgr(event.color));
        }

        @Subscribe
        public void onEventMainThread(EBChangeBg event){
            Logger.logInfo("GLEngine", "receive EBChangeColor");
            // Only marks the shared config; nothing here reloads the background itself.
            renderer.getConfig().backgroundChanged = true;
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            handleTouch(event);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Does not call the base version, so the rendererSet gate is bypassed and all three
            // parts are paused or resumed together.
            Logger.logError("GLEngine",
                    "LiquidGLEngine onVisibilityChanged()---->"+hashCode()+"|"+visible);
            if (visible) {
                glView.onResume();
                paintController.resume();
                renderer.lastFrameTime = -10000L;
                renderer.start();
            } else {
                glView.onPause();
                paintController.pause();
                renderer.pause();
            }
        }

        /**
         * Hook called once from onCreate, after renderer.start.
         */
        protected void startPaint() {
            paintController.start();
        }

    }
}
