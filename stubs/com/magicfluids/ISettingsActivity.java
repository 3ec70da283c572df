// Stand-in for the Magic Fluids engine (com.magicfluids), a native fluid simulation no registry serves; written for this project.
package com.magicfluids;

import android.app.Activity;

/** A screen that edits Settings: told when they change and asked to set the live wallpaper. */
public abstract class ISettingsActivity extends Activity {
    public abstract void onSettingsChanged();

    public abstract void setLiveWallpaper();
}
