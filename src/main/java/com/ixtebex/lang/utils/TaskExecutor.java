package com.ixtebex.lang.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work on a shared pool of background threads and hands results back on the main thread.
 * Every handler given out here is bound to the main Looper.
 */
public class TaskExecutor {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TaskExecutor-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * What a started task hands back, so that its starter can cancel it.
     */
    public interface TaskHandle {
        boolean cancel(boolean mayInterrupt);
    }

    /**
     * A task started on the pool.
     */
    public static class Task implements TaskHandle {
        private final Future<?> future;

        Task(Future<?> future) {
            this.future = future;
        }

        @Override
        public boolean cancel(boolean mayInterrupt) {
            return future.cancel(mayInterrupt);
        }

        public boolean isDone() {
            return future.isDone();
        }
    }

    public interface Callback<T> {
        void onCallback(T result);
    }

    public interface Callback2<T1, T2> {
        void onCallback(T1 arg1, T2 arg2);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Handler getHandler() {
        return mainHandler;
    }

    public static Handler getUiHandler() {
        return mainHandler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs the work on a pool thread. Exceptions from it are caught and printed.
     */
    public static Task execute(final Runnable work) {
        Future<?> future = executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    work.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return new Task(future);
    }

    public static Task executeTask(Runnable work) {
        return execute(work);
    }

    public static Task runInBackground(Runnable work) {
        return execute(work);
    }

    /**
     * Always posts to the main thread, even when called on it.
     */
    public static void post(Runnable work) {
        mainHandler.post(work);
    }

    /**
     * Runs at once when already on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable work) {
        if (isMainThread()) {
            work.run();
        } else {
            mainHandler.post(work);
        }
    }

    public static void runTaskOnUiThread(Runnable work) {
        runOnUiThread(work);
    }

    /**
     * Posts the result to the callback on the main thread. A null callback is skipped.
     */
    public static <T> void postCallback(final Callback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(result);
            }
        });
    }

    public static <T1, T2> void postCallback(final Callback2<T1, T2> callback, final T1 arg1, final T2 arg2) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(arg1, arg2);
            }
        });
    }

    public static <T> void postResult(Callback<T> callback, T result) {
        postCallback(callback, result);
    }

    /**
     * Calls back on the main thread: at once when already there, otherwise posted.
     */
    public static <T> void invokeCallback(final Callback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(result);
            }
        });
    }

    public static <T1, T2> void invokeCallback(final Callback2<T1, T2> callback, final T1 arg1, final T2 arg2) {
        if (callback == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(arg1, arg2);
            }
        });
    }

    public static <T1, T2> void invokeCallback2(Callback2<T1, T2> callback, T1 arg1, T2 arg2) {
        invokeCallback(callback, arg1, arg2);
    }
}
