// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.audio;

/**
 * Frequency analysis of PCM audio. The transform runs in the native engine, which is not here:
 * the frequency data stays all zero.
 */
public class FFTProcessor {

    public void init(int size) {
    }

    public void setEnabled(boolean enabled) {
    }

    public void process(byte[] pcm, int offset, int length, int channels) {
    }

    public void getFrequencyData(float[] out, int count) {
        java.util.Arrays.fill(out, 0, Math.min(count, out.length), 0f);
    }

    public void release() {
    }
}
