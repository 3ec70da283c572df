/*
 * Runs the fluids settings screen. One Settings object, loaded from the "LWPSettings" session, is
 * shared by the NativeInterface that renders the GLSurfaceView preview and by
 * FluidsSettingsController. onSettingsChanged hands that same object to the native interface
 * again, so the preview follows each change. The set-wallpaper button applies the settings to the
 * live wallpaper, then leaves through FluidsToggleHelper. When the result for request code 7
 * returns and the live wallpaper is set, the activity sends the user to the home screen.
 */
package com.yy.bivideowallpaper.biz.magicfluids;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;

import com.magicfluids.ISettingsActivity;
import com.magicfluids.NativeInterface;
import com.magicfluids.Settings;
import com.magicfluids.SettingsStorage;
import com.yy.bivideowallpaper.R;

/**
 * 魔幻流体设置页: a live preview of the fluids under the settings panel (quality and the preset
 * grid of FluidsSettingsController). Picking a preset closes the panel to show it; "set wallpaper"
 * applies the settings to the live wallpaper and sets it (mode 7).
 */
public class FluidsMainActivity extends ISettingsActivity implements View.OnClickListener {
    private Settings settings;
    private NativeInterface nativeInterface;
    private FluidsSettingsController controller;

    private GLSurfaceView previewView;
    private View settingsPanel;
    private View setWallpaperView;
    private View settingView;
    private View returnView;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FluidsMainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fluids_main);

        // The screen edits its own copy, starting from what the live wallpaper runs with.
        settings = new Settings();
        SettingsStorage.loadSessionSettings(this, settings, "LWPSettings");
        nativeInterface = new NativeInterface();
        // The settings reach the native interface before it becomes the view's renderer.
        nativeInterface.setSettings(settings);

        previewView = (GLSurfaceView) findViewById(R.id.fluids_gl_view);
        // GLSurfaceView needs the client version before setRenderer, which also starts its render
        // thread.
        previewView.setEGLContextClientVersion(2);
        previewView.setRenderer(nativeInterface);

        settingsPanel = findViewById(R.id.fluids_settings_layout);
        setWallpaperView = findViewById(R.id.set_wallpaper);
        settingView = findViewById(R.id.setting_iv);
        returnView = findViewById(R.id.return_iv);
        setWallpaperView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        returnView.setOnClickListener(this);

        FluidsQualityLevels.initLevels();
        controller = new FluidsSettingsController();
        controller.initialize(this, nativeInterface, settings, false);
        // Only the "closeSettingView" event is handled; any other name does nothing.
        controller.setControllerListener(new FluidsSettingsController.ControllerListener() {
            @Override
            public void invoke(String name) {
                if ("closeSettingView".equals(name)) {
                    settingsPanel.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onSettingsChanged() {
        nativeInterface.setSettings(settings);
    }

    @Override
    public void setLiveWallpaper() {
        FluidsToggleHelper.exitToWallpaper(this);
    }

    @Override
    public void onClick(View v) {
        if (v == setWallpaperView) {
            // The settings are applied before leaving, so the wallpaper gets the edited values.
            controller.applyToLiveWallpaper();
            setLiveWallpaper();
        } else if (v == settingView) {
            // Toggles the panel over the preview.
            settingsPanel.setVisibility(settingsPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v == returnView) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7 is the request code FluidsToggleHelper.exitToWallpaper sets the wallpaper with.
        if (requestCode == 7 && FluidsToggleHelper.isLiveWallpaperSet(this)) {
            FluidsToggleHelper.goToHomeScreen(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The GL view must follow the activity: onPause pauses its render thread and may release
        // the EGL context, and onResume restarts drawing.
        previewView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        previewView.onPause();
    }
}
