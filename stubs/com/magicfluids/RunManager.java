// Stand-in for the Magic Fluids engine (com.magicfluids), a native fluid simulation no registry serves; written for this project.
package com.magicfluids;

import android.content.Context;

/** Counts the runs of the live wallpaper settings screen, kept in preferences. */
public class RunManager {
    private static final String FILE = "magicfluids_runs";
    private static final String KEY_LWP_RUNS = "lwp_settings_runs";

    public static int getNumLwpRuns(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE)
                .getInt(KEY_LWP_RUNS, 0);
    }

    public static void newLWPSettingsScreenRun(Context context) {
        context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putInt(KEY_LWP_RUNS, getNumLwpRuns(context) + 1).apply();
    }
}
