package com.duowan.bi.videocropper.media;

/**
 * Something that holds resources until it is released.
 */
public interface Releasable {
    void release();
}
