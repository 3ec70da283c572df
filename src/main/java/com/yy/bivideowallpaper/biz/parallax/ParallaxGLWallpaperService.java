package com.yy.bivideowallpaper.biz.parallax;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.PowerManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.yy.bivideowallpaper.biz.liquid.service.AbsGLWallpaperService;
import com.yy.bivideowallpaper.biz.liquid.service.LiquidWallpaperService;
import com.yy.bivideowallpaper.biz.parallax.opengl.ParallaxRenderer;
import com.yy.bivideowallpaper.biz.parallax.sensor.RotationSensor;
import com.yy.bivideowallpaper.biz.parallax.view.ParallaxWallpaperUtils;
import com.yy.bivideowallpaper.ebevent.ContentEvent;
import com.yy.bivideowallpaper.statistics.StatisticsManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Parallax wallpaper that uses the GL engine from AbsGLWallpaperService. Each onCreateEngine call
 * returns a new engine with its own renderer, sensor and receiver.
 */
public class ParallaxGLWallpaperService extends LiquidWallpaperService {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new GLParallaxEngine();
    }

    public class GLParallaxEngine extends AbsGLWallpaperService.GLEngine
            implements ParallaxRenderer.Callbacks, RotationSensor.Callback {

        private ParallaxRenderer renderer;
        private RotationSensor sensor;

        private BroadcastReceiver powerSaveReceiver;
        private boolean receiverRegistered = false;
        private boolean powerSaveMode = false;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setGLVersion(2);

            // The renderer and sensor are both created before setPowerSaveMonitoring(true) at the
            // end, because the power-save check there may stop the sensor and reset the renderer
            // tilt immediately.
            renderer = new ParallaxRenderer(getApplicationContext(), this);
            setGLRenderer(renderer);
            sensor = new RotationSensor(getApplicationContext(), this, 60);
            renderer.setMaxOffset(20);
            renderer.setSmoothing(10);
            renderer.queueTilt(true);
            renderer.markDirty(false);
            renderer.allocateMatrices();
            String zipPath = ParallaxWallpaperUtils.getWallpaperPath();
            renderer.setZipPath(zipPath);
            setPowerSaveMonitoring(true);

            // Paired with EventBus.getDefault().unregister(this) in onDestroy.
            EventBus.getDefault().register(this);
        }

        @Override
        public void onDestroy() {
            // The sensor is stopped before the renderer is released, because onSensorChanged
            // writes into the renderer.
            sensor.stop();
            // powerSaveReceiver stays null below API 21, so there is nothing to unregister there.
            if (Build.VERSION.SDK_INT >= 21 && powerSaveReceiver != null) {
                unregisterReceiver(powerSaveReceiver);
            }
            if (renderer != null) {
                renderer.release();
            }

            EventBus.getDefault().unregister(this);
            super.onDestroy();
        }


        @Subscribe
        public void onEventMainThread(ContentEvent event) {
            // Events that arrive before onCreate has built the renderer are dropped.
            if(event != null && renderer != null) {
                DebugLog.logObject("EBSetParallaxWallpaperAgain");
                renderer.setZipPathAndReload(event.content, true);
            }

        }

        @Override
        public void onSensorChanged(float[] data) {
            // Orientation is read on every reading, so a screen rotation takes effect at once.
            // Portrait swaps the axes and negates one: data {_, 0.1, 0.3} gives tilt (-0.3, 0.1),
            // while landscape gives (0.1, 0.3).
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                renderer.setTargetTilt(data[1], data[2]);
            } else {
                renderer.setTargetTilt(-data[2], data[1]);
            }
        }

        @Override
        public void requestRender() {

        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                StatisticsManager.onEvent("ParallaxMaterialUsing");
                StatisticsManager.onResume(ParallaxGLWallpaperService.this);
                StatisticsManager.onPageResume(0, "3D_wallpaper_service");
            } else {
                StatisticsManager.onPause(ParallaxGLWallpaperService.this);
                StatisticsManager.onPagePause("3D_wallpaper_service");
            }

            // With power save on, the sensor stays stopped and the tilt stays at the (0, 0) set by
            // the power-save check; only the animation follows visibility. receiverRegistered is
            // set even below API 21, but powerSaveMode then stays false, so the sensor branch
            // runs.
            if (receiverRegistered && powerSaveMode) {
                if (visible) {
                    renderer.startAnimation();
                } else {
                    renderer.stopAnimation();
                }
            } else {

                if (visible) {

                    sensor.start();
                    renderer.startAnimation();
                } else {
                    sensor.stop();
                    renderer.stopAnimation();
                }
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {

        }

        void setPowerSaveMonitoring(boolean shouldMonitor) {
            // Repeat calls with the same value return here, so the receiver is never registered
            // twice.
            if (receiverRegistered == shouldMonitor) {
                return;
            }

            receiverRegistered = shouldMonitor;

            if (Build.VERSION.SDK_INT >= 21) {
                final PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
                if (receiverRegistered) {
                    powerSaveReceiver = new BroadcastReceiver() {
                        @TargetApi(21)
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            powerSaveMode = powerManager.isPowerSaveMode();
                            // A change while hidden only updates powerSaveMode, and
                            // onVisibilityChanged applies it once the wallpaper shows again.
                            if (powerSaveMode && isVisible()) {
                                sensor.stop();
                                renderer.setTargetTilt(0, 0);
                            }
                            else if (!powerSaveMode && isVisible())
                                sensor.start();
                        }
                    };
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
                    registerReceiver(powerSaveReceiver, filter);

                    // The broadcast only reports later changes, so the current mode is read once
                    // right after registering.
                    powerSaveMode = powerManager.isPowerSaveMode();
                    if (powerSaveMode && isVisible()) {
                        sensor.stop();
                        renderer.setTargetTilt(0, 0);
                    }
                } else {
                    unregisterReceiver(powerSaveReceiver);
                    powerSaveMode = powerManager.isPowerSaveMode();

                    if (powerSaveMode && isVisible())
                        sensor.start();
                }
            }
        }

    }

}
