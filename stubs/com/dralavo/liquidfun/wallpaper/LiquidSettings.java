// Stand-in for LiquidFun paint (com.dralavo.liquidfun), a native physics engine no registry serves; written for this project.
package com.dralavo.liquidfun.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The liquid wallpaper's settings, kept in the preferences file "liquid_settings": particle and
 * paper (background) colours, the background picture, the user's saved colours and the mode.
 * The "system" values are the ones a wallpaper material brings; none is set here, so they are
 * absent. Colours are ARGB; -1 means none saved.
 */
public class LiquidSettings {

    public static int defaultParticleColor = 0xff3c9bff;
    public static int defaultPaperColor = 0xffffffff;

    private static final LiquidSettings INSTANCE = new LiquidSettings();

    private SharedPreferences prefs;

    public static LiquidSettings getInstance() {
        return INSTANCE;
    }

    /** ARGB to the ABGR order the particle system takes. */
    public static int argbToAbgr(int argb) {
        int r = (argb >> 16) & 0xff;
        int b = argb & 0xff;
        return (argb & 0xff00ff00) | (b << 16) | r;
    }

    public void init(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences("liquid_settings", Context.MODE_PRIVATE);
        }
    }

    private SharedPreferences prefs() {
        if (prefs == null) {
            throw new IllegalStateException("LiquidSettings.init was not called");
        }
        return prefs;
    }

    public int getParticleColor() {
        return prefs().getInt("particle_color", defaultParticleColor);
    }

    public void setParticleColor(int color) {
        prefs().edit().putInt("particle_color", color).apply();
    }

    public void setSavedParticleColor(int color) {
        prefs().edit().putInt("saved_particle_color", color).apply();
    }

    public boolean hasCustomParticleColor() {
        return prefs().getInt("saved_particle_color", -1) != -1;
    }

    public void setPaperColor(int color) {
        prefs().edit().putInt("paper_color", color).apply();
    }

    public int getSavedPaperColor() {
        return prefs().getInt("saved_paper_color", -1);
    }

    public void setSavedPaperColor(int color) {
        prefs().edit().putInt("saved_paper_color", color).apply();
    }

    public boolean hasCustomPaperColor() {
        return getSavedPaperColor() != -1;
    }

    public String getPaperPath() {
        return prefs().getString("paper_path", null);
    }

    public void setPaperPath(String path) {
        prefs().edit().putString("paper_path", path).apply();
    }

    public boolean hasCustomPaperPath() {
        String path = getPaperPath();
        return path != null && !path.isEmpty();
    }

    public void setBackgroundName(String name) {
        prefs().edit().putString("background_name", name).apply();
    }

    public void setMode(int mode) {
        prefs().edit().putInt("mode", mode).apply();
    }

    public int getSystemParticleColor() {
        return prefs().getInt("system_particle_color", -1);
    }

    public boolean hasSystemParticleColor() {
        return getSystemParticleColor() != -1;
    }

    public int getSystemPaperColor() {
        return prefs().getInt("system_paper_color", -1);
    }

    public boolean hasSystemPaperColor() {
        return getSystemPaperColor() != -1;
    }

    public String getSystemPaperPath() {
        return prefs().getString("system_paper_path", null);
    }

    public boolean hasSystemPaperPath() {
        String path = getSystemPaperPath();
        return path != null && !path.isEmpty();
    }

    /** The paper colour the renderer clears to: the chosen one, else the default. */
    public int getPaperColorForRender() {
        int color = prefs().getInt("paper_color", -1);
        return color == -1 ? defaultPaperColor : color;
    }
}
