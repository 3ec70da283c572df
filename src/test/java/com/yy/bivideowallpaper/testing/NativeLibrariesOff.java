package com.yy.bivideowallpaper.testing;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric runs no native code: before the application is created, SoLoader (which Fresco's initialize
 * calls) is put in its test mode, so it looks for no native library folder.
 */
public class NativeLibrariesOff implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
    }
}
