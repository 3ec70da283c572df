/*
 * Runs submitted work on a shared cached thread pool created when the class loads. The same static
 * initializer starts a background HandlerThread and keeps its looper in a static field.
 */
package com.dralavo.commonutil.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TaskExecutor {
    private static Looper looper;

    private static ExecutorService executor;
    static{
        new Handler(Looper.getMainLooper());
        executor = Executors.newCachedThreadPool();
        HandlerThread thread = new HandlerThread("workThread");
        thread.start();
        looper = thread.getLooper();
        new Handler(looper);
    }

    public static class TaskHandle{
        public TaskHandle(Future<?> future){

        }
    }

    /**
     * Listener shapes with one, two and three arguments; CallbackRunnable invokes Callback3.
     */
    public interface Callback<T>{
        void onCallback(T arg1);
    }

    public interface Callback2<T1,T2>{
        void onCallback(T1 arg1,T2 arg2);
    }

    public interface Callback3<T1,T2,T3>{
        void onCallback(T1 arg1,T2 arg2,T3 arg3);
    }

    public static TaskHandle submit(Runnable work){
        // Exceptions thrown by work are caught and printed inside the task, so they do not reach
        // the returned Future.
        Future future = executor.submit(() -> {
            try {
                work.run();
            }catch (Exception e){e.printStackTrace();}
        });

        return new TaskHandle(future);
    }
}
