// Stand-in for the Magic Fluids engine (com.magicfluids), a native fluid simulation no registry serves; written for this project.
package com.magicfluids;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps Settings in the preferences file "magicfluids_settings": named sessions (the live
 * wallpaper's is "LWPSettings") and ten user preset slots with their names.
 */
public class SettingsStorage {
    private static final String FILE = "magicfluids_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static void save(Context context, Settings settings, String prefix) {
        prefs(context).edit()
                .putInt(prefix + ".QualityBaseValue", settings.QualityBaseValue)
                .putBoolean(prefix + ".GPUAnimAvailable", settings.GPUAnimAvailable)
                .putString(prefix + ".PresetName", settings.PresetName)
                .putInt(prefix + ".Palette", settings.Palette)
                .apply();
    }

    /** Returns false, leaving settings as they are, when nothing is stored under prefix. */
    private static boolean load(Context context, Settings settings, String prefix) {
        SharedPreferences p = prefs(context);
        if (!p.contains(prefix + ".QualityBaseValue")) {
            return false;
        }
        settings.QualityBaseValue = p.getInt(prefix + ".QualityBaseValue", settings.QualityBaseValue);
        settings.GPUAnimAvailable = p.getBoolean(prefix + ".GPUAnimAvailable", settings.GPUAnimAvailable);
        settings.PresetName = p.getString(prefix + ".PresetName", settings.PresetName);
        settings.Palette = p.getInt(prefix + ".Palette", settings.Palette);
        return true;
    }

    public static void saveSessionSettings(Context context, Settings settings, String name) {
        save(context, settings, "session." + name);
    }

    public static boolean loadSessionSettings(Context context, Settings settings, String name) {
        return load(context, settings, "session." + name);
    }

    public static void saveSettingsToUserPreset(Context context, Settings settings, int index, String presetName) {
        save(context, settings, "user" + index);
        prefs(context).edit().putString("user" + index + ".name", presetName).apply();
    }

    public static boolean loadSettingsFromUserPreset(Context context, Settings settings, int index) {
        return load(context, settings, "user" + index);
    }

    /** The name the slot was saved under, or "Slot N" (N from 1) when empty. */
    public static String getUserPresetName(Context context, int index) {
        return prefs(context).getString("user" + index + ".name", "Slot " + (index + 1));
    }
}
