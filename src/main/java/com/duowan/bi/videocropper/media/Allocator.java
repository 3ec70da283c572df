package com.duowan.bi.videocropper.media;

/**
 * Makes and frees the items of a SynchronizedPool.
 */
public interface Allocator<T> {

    /**
     * Returns existing (a recycled item) made ready for reuse, or a new item when it is null.
     */
    T allocate(Recycler<T> pool, T existing);

    /**
     * Frees an item for good.
     */
    void release(T t);

    /**
     * Called when an item goes back to its pool.
     */
    void recycle(T t);
}
