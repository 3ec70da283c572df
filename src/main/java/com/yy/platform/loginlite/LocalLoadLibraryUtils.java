package com.yy.platform.loginlite;

import android.content.Context;

/** Loads the SDK's native libraries when the app carries them; without them the Java paths run. */
public final class LocalLoadLibraryUtils {
    private LocalLoadLibraryUtils() {
    }

    public static boolean loadLibrary(Context context, String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable e) {
            android.util.Log.i(AuthCore.TAG, "native library " + name + " not loaded: " + e.getMessage());
            return false;
        }
    }
}
