// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.mediaprocess;

import android.content.Context;

/** How the audio of an exported video is mixed: music or magic-voice file and the two volumes. */
public class AudioPlayOption {
    private String musicPath;
    private String magicAudioPath;
    private float musicVolume = 1f;
    private float videoVolume = 1f;

    public AudioPlayOption(Context context) {
    }

    public void setMusicPath(String path) {
        musicPath = path;
    }

    public void setMagicAudioPath(String path) {
        magicAudioPath = path;
    }

    public void setMusicVolume(float volume) {
        musicVolume = volume;
    }

    public void setVideoVolume(float volume) {
        videoVolume = volume;
    }
}
