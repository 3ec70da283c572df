package com.yy.bimodule.music;

import com.yy.bimodule.music.media.Music2;

/**
 * What the music list pages need from their screen: the picked (default) music and playback
 * through the screen's player connection.
 */
public interface IActivityHolder {

    Music2 getDefaultMusicPath();

    /**
     * Makes the music the picked one; null clears the pick.
     */
    void setDefaultMusicPath(Music2 music);

    String getPlayUri();

    boolean isPlaying();

    void playOrPauseMusic(String uri);
}
