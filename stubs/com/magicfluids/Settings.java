// Stand-in for the Magic Fluids engine (com.magicfluids), a native fluid simulation no registry serves; written for this project.
package com.magicfluids;

/**
 * One set of simulation settings. LWPCurrent is the set the live wallpaper runs with; the
 * reload flags tell the wallpaper (ReloadRequired) and its preview (ReloadRequiredPreview) to
 * take it up again. The stand-in keeps the quality, the preset the values came from and its
 * colour palette.
 */
public class Settings {
    public static final Settings LWPCurrent = new Settings();

    public int QualityBaseValue = 320;
    public boolean GPUAnimAvailable = true;
    public volatile boolean ReloadRequired;
    public volatile boolean ReloadRequiredPreview;
    public String PresetName = "";
    public int Palette;

    public void setEverythingFrom(Settings other) {
        QualityBaseValue = other.QualityBaseValue;
        GPUAnimAvailable = other.GPUAnimAvailable;
        PresetName = other.PresetName;
        Palette = other.Palette;
    }

    /** Takes a built-in preset's values; the quality stays the user's. */
    public void setFromInternalPreset(Settings preset) {
        PresetName = preset.PresetName;
        Palette = preset.Palette;
    }
}
