/*
 * Reference counting for shared objects. The count starts at one and each release lowers it. The
 * release that brings it to zero calls dispose, and reset brings a disposed object back to one for
 * reuse.
 */
package com.duowan.bi.videocropper.media;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 引用计数
 */
public abstract class RefCounted implements Releasable {

    private final AtomicInteger refCount = new AtomicInteger();

    public RefCounted() {
        refCount.set(1);
    }

    /**
     * 重置引用
     */
    public void reset() {
        SplashFlashManager.checkEqual(0, refCount.get());
        refCount.set(1);
    }

    /**
     * 释放
     */
    @Override
    public final void release() {
        int newCount = refCount.decrementAndGet();
        if (newCount == 0) {
            dispose();
        } else {
            SplashFlashManager.checkGreater(newCount, 0);
        }
    }

    protected abstract void dispose();
}
