/*
 * Thread-safe pool of reusable items whose creation, reuse and freeing are delegated to an
 * Allocator. acquire prefers the most recently returned item, and otherwise allocates a new one
 * while the available budget allows. recycle puts an item back and, if the pool had been
 * exhausted, notifies the listener outside the lock. release frees the idle items through the
 * allocator.
 */
package com.duowan.bi.videocropper.media;

import java.util.ArrayList;

public class SynchronizedPool<T> implements Recycler<T>, Releasable {

    /**
     * 当一个可用的item进入到pool中后, 回调
     */
    public interface OnBufferAvailableListener {
        void onBufferAvailable(SynchronizedPool<?> pool);
    }

    private final ArrayList<T> freeItems = new ArrayList<>();
    private final Allocator<T> allocator;
    private final OnBufferAvailableListener listener;

    // 可用的item数, 小于0时, 表示不限制
    private int available;

    public SynchronizedPool(Allocator<T> allocator) {
        this(allocator, null, -1);
    }

    public SynchronizedPool(Allocator<T> allocator, OnBufferAvailableListener listener, int available) {
        this.allocator = allocator;
        this.listener = listener;
        this.available = available;
    }

    public synchronized T acquire() {
        T t = null;
        if (!freeItems.isEmpty()) {
            t = freeItems.remove(freeItems.size() - 1);
            return allocator.allocate(this, t);
        } else {
            // A budget of zero with no idle items gives the caller null. A negative budget, as the
            // one-argument constructor sets, is never decremented and so never reaches zero.
            if (available == 0) {
                return null;
            } else {
                // 当available大于0时
                if (available > 0) {
                    --available;
                }

                // available小于0时, 表示没有限制, 当有需要时直接分配
                return allocator.allocate(this, null);
            }
        }

    }

    @Override
    public void recycle(T t) {
        boolean needNotify;
        synchronized (this) {
            // Only a return that ends an exhausted state, with the budget used up and nothing
            // idle, triggers a notification. The callback runs after the lock is left.
            needNotify = (available == 0 && freeItems.isEmpty());
            freeItems.add(t);
        }
        if (needNotify && listener != null) {
            listener.onBufferAvailable(this);
        }
    }

    @Override
    public synchronized void release() {
        for (T t : freeItems) {
            allocator.release(t);
        }
    }
}
