package com.yy.bivideowallpaper.biz.parallax.service;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.yy.bivideowallpaper.biz.parallax.EglConfigChooser;

/**
 * Wallpaper service whose engines draw with a GLSurfaceView render thread on the engine's own
 * surface. Engines configure it in onCreate: GL version and channel sizes first, then the
 * renderer, then the render mode.
 */
public class GLWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new GLEngine();
    }

    public class GLEngine extends Engine {
        private WallpaperGLSurfaceView glView;
        private int glVersion = 1;
        private boolean rendererSet;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            glView = new WallpaperGLSurfaceView(GLWallpaperService.this);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (rendererSet) {
                if (visible) {
                    glView.onResume();
                } else {
                    glView.onPause();
                }
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            glView.detachFromWindow();
        }

        /** Call before setGLRenderer. */
        protected void setGLVersion(int version) {
            glVersion = version;
            glView.setEGLContextClientVersion(version);
        }

        /** Bits per channel and depth/stencil sizes of the surface; call before setGLRenderer. */
        protected void setChannelSizes(int red, int green, int blue, int alpha, int depth, int stencil) {
            glView.setEGLConfigChooser(new EglConfigChooser.ComponentSizeChooser(red, green, blue, alpha,
                    depth, stencil, glVersion));
        }

        protected void setGLRenderer(GLSurfaceView.Renderer renderer) {
            glView.setRenderer(renderer);
            rendererSet = true;
        }

        /** GLSurfaceView.RENDERMODE_*; needs the renderer set. */
        protected void setRenderMode(int renderMode) {
            glView.setRenderMode(renderMode);
        }

        /** Asks the render thread for a frame; before the renderer is set there is none to ask. */
        public void requestRender() {
            if (rendererSet) {
                glView.requestRender();
            }
        }

        class WallpaperGLSurfaceView extends GLSurfaceView {
            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            /** The surface is the engine's, so GL draws on the wallpaper. */
            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            /** Stops the render thread: there is no window to detach from. */
            void detachFromWindow() {
                super.onDetachedFromWindow();
            }
        }
    }
}
