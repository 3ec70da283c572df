package com.duowan.bi.videocropper.media;

/**
 * Takes an item back for reuse.
 */
public interface Recycler<T> {
    void recycle(T t);
}
