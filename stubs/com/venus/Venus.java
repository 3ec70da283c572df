// Stand-in for the Venus segmentation engine (com.venus), a native library no registry serves; written for this project.
package com.venus;

/** Types of the Venus engine. */
public class Venus {

    /** An image the engine hands back: size, channel count and pixels. */
    public static class VN_ImageData {
        public int width;
        public int height;
        public int channel;
        public byte[] data;
    }
}
