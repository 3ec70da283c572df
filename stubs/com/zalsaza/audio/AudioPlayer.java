// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.audio;

/**
 * Decodes an audio file to PCM. Decoding runs in the native engine, which is not here: read gives
 * no data (-1), so callers see the end of the audio at once.
 */
public class AudioPlayer {

    public AudioPlayer(int id) {
    }

    public void open(String path, long startMs, long lengthMs, boolean loop) {
    }

    public void seek(long positionMs) {
    }

    public int read(byte[] buffer, int size, int positionMs) {
        return -1;
    }

    public void release() {
    }
}
