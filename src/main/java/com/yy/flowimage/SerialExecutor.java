package com.yy.flowimage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks one after another, in submission order, on one background thread. A subclass hears
 * when a run of tasks starts (the queue was empty) and when the queue has drained again.
 */
public abstract class SerialExecutor {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final AtomicInteger pending = new AtomicInteger();

    public abstract void onStartProcessAnimate();

    public abstract void onEndProcessAnimate();

    public void execute(final Runnable task) {
        if (executor.isShutdown()) {
            return;
        }
        if (pending.getAndIncrement() == 0) {
            onStartProcessAnimate();
        }
        executor.execute(() -> {
            try {
                task.run();
            } finally {
                if (pending.decrementAndGet() == 0) {
                    onEndProcessAnimate();
                }
            }
        });
    }

    /**
     * True while tasks are queued or running.
     */
    public boolean isProcessAnimations() {
        return pending.get() > 0;
    }

    /**
     * Drops the queued tasks; a running one finishes. Later execute calls are ignored.
     */
    public void cancelSericalExecutor() {
        int dropped = executor.shutdownNow().size();
        if (dropped > 0 && pending.addAndGet(-dropped) == 0) {
            onEndProcessAnimate();
        }
    }
}
