/*
 * Hosts OpenGL rendering inside a live wallpaper. Each engine owns a GLSurfaceView-based view
 * whose holder is redirected to the engine's own surface, so the view's GL thread draws straight
 * onto the wallpaper. The service calls the setupFluids hook once in onCreate. Subclass engines
 * must set up the view and then call setGLRenderer before visibility changes can pause or resume
 * rendering.
 */
package com.yy.bivideowallpaper.biz.liquid.service;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.dralavo.liquidfun.opengl.BaseGLSurfaceView;
import com.yy.bivideowallpaper.biz.magicfluids.FluidsWallpaperService;

public abstract class AbsGLWallpaperService extends FluidsWallpaperService {

    public AbsGLWallpaperService() {
        super();
    }

    /**
     * Hook for subclasses to prepare shared state once per service, before any engine is created;
     * onCreate ignores the returned value.
     */
    protected boolean setupFluids() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setupFluids();
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new GLEngine();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class GLEngine extends WallpaperService.Engine {
        protected WallpaperGLSurfaceView glView;
        protected boolean rendererSet;

        protected GLEngine () {
            super();
        }

        /**
         * Must follow setGLVersion, since GLSurfaceView needs the client version before
         * setRenderer; setting rendererSet here is what lets onVisibilityChanged act.
         */
        protected void setGLRenderer(GLSurfaceView.Renderer renderer) {
            glView.setRenderer(renderer);
            rendererSet = true;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            glView = new WallpaperGLSurfaceView(AbsGLWallpaperService.this);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            glView.detachFromWindow();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // GLSurfaceView's onPause and onResume work on the GL thread that setRenderer starts,
            // so they are skipped until a renderer exists.
            if (rendererSet) {
                if (visible) {
                    glView.onResume();
                } else {
                    glView.onPause();
                }
            }
        }

        protected void setGLVersion(int version) {
            glView.setEGLContextClientVersion(version);
        }

        protected void setPreserveContext(boolean enable) {
            glView.setPreserveEGLContextOnPause(enable);
        }

        public class WallpaperGLSurfaceView extends BaseGLSurfaceView {
            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            /**
             * The view is never added to a window, so the detach callback is called by hand to end
             * the GL thread when the engine is destroyed.
             */
            public void detachFromWindow() {
                super.onDetachedFromWindow();
            }

            /**
             * Returning the engine's holder makes GLSurfaceView build its EGL surface on the
             * wallpaper surface instead of a view surface.
             */
            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }
        }
    }
}
