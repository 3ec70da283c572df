/*
 * Reference-counted base that holds the recycler a subclass can hand itself back to.
 */
package com.duowan.bi.videocropper.media;

/**
 * 可以回收的引用
 */
public abstract class PooledRef<T> extends RefCounted {
    final Recycler<T> pool;

    PooledRef(Recycler<T> pool) {
        this.pool = pool;
    }
}
