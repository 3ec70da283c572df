// Stand-in for the Magic Fluids engine (com.magicfluids), a native fluid simulation no registry serves; written for this project.
package com.magicfluids;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * The engine's own full-screen fluid screen: it shows the live wallpaper's settings
 * (Settings.LWPCurrent, as stored under "LWPSettings").
 */
public class MainActivity extends Activity {
    private GLSurfaceView fluidsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsStorage.loadSessionSettings(this, Settings.LWPCurrent, "LWPSettings");
        NativeInterface nativeInterface = new NativeInterface();
        nativeInterface.setSettings(Settings.LWPCurrent);
        fluidsView = new GLSurfaceView(this);
        fluidsView.setEGLContextClientVersion(2);
        fluidsView.setRenderer(nativeInterface);
        setContentView(fluidsView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fluidsView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fluidsView.onPause();
    }
}
