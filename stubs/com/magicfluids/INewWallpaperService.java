// Stand-in for the Magic Fluids engine (com.magicfluids), a native fluid simulation no registry serves; written for this project.
package com.magicfluids;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The fluid live wallpaper. Its OpenGLES2Engine runs with Settings.LWPCurrent, loaded from the
 * stored "LWPSettings" session, and takes the settings up again when ReloadRequired is set.
 */
public class INewWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new OpenGLES2Engine();
    }

    public class OpenGLES2Engine extends Engine {
        private FluidsSurfaceView fluidsView;
        private NativeInterface nativeInterface;

        public OpenGLES2Engine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            SettingsStorage.loadSessionSettings(INewWallpaperService.this, Settings.LWPCurrent, "LWPSettings");
            Settings.LWPCurrent.ReloadRequired = false;
            nativeInterface = new NativeInterface();
            nativeInterface.setSettings(Settings.LWPCurrent);
            fluidsView = new FluidsSurfaceView(INewWallpaperService.this);
            fluidsView.setEGLContextClientVersion(2);
            fluidsView.setPreserveEGLContextOnPause(true);
            fluidsView.setRenderer(nativeInterface);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                if (Settings.LWPCurrent.ReloadRequired) {
                    Settings.LWPCurrent.ReloadRequired = false;
                    nativeInterface.setSettings(Settings.LWPCurrent);
                    nativeInterface.clearScreen();
                }
                fluidsView.onResume();
            } else {
                fluidsView.onPause();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            fluidsView.detach();
        }

        /** The settings this engine draws with. */
        public Settings getSettings() {
            return nativeInterface.getSettings();
        }

        class FluidsSurfaceView extends GLSurfaceView {
            FluidsSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            void detach() {
                super.onDetachedFromWindow();
            }
        }
    }
}
