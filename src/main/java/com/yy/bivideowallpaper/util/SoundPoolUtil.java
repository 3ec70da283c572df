package com.yy.bivideowallpaper.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * The click sound of the wallpaper panels' toggles.
 */
public class SoundPoolUtil {

    public static final SoundPoolUtil INSTANCE = new SoundPoolUtil();

    private SoundPoolUtil() {
    }

    /**
     * Plays the system key click; does nothing before the app context is set.
     */
    public void play() {
        try {
            AudioManager audioManager = (AudioManager) AppContextUtils.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
            }
        } catch (Throwable ignored) {
        }
    }
}
