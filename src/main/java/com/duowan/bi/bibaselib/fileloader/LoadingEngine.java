/*
 * Queues and runs load tasks using three collections keyed by task key. tasks holds every
 * submitted task until it ends, pending holds those waiting for a worker, and running holds those
 * handed to the worker pool. submit works on one five-thread pool: a new key is recorded, queued
 * and dispatched, while a key already present only takes the new listener and is told the current
 * progress. dispatchNext moves the first pending task to running and onto a second five-thread
 * pool, and each task calls it again when it ends. Where both locks are held, pending is taken
 * before running.
 */
package com.duowan.bi.bibaselib.fileloader;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * <p>上传，下载任务处理类。任务在开启线程时是异步进行的。 </p>
 */
public class LoadingEngine {

    /**
     * 用于在主线程更新UI.
     */
    private Handler handler;
    /**
     * 执行服务的线程池.
     */
    private Executor taskExecutor;

    /**
     * 执行真正下载或读取的线程池.
     */
    private Executor workerExecutor;

    /**
     * 待执行队列.
     */
    private ArrayList<BaseLoadTask> pending = new ArrayList<>();

    /**
     * 正在执行的队列.
     */
    private HashMap<String, BaseLoadTask> running = new HashMap<>();

    /**
     * 上传或下载任务，包括执行过和未完成的.
     */
    private HashMap<String, BaseLoadTask> tasks = new HashMap<>();

    public LoadingEngine(Handler handler) {
        this.handler = handler;

        this.taskExecutor = Executors.newFixedThreadPool(5);
        this.workerExecutor = Executors.newFixedThreadPool(5);
    }

    /**
     * 移出队列.
     */
    public void remove(String key) {
        synchronized (pending) {
            synchronized (running) {
                running.remove(key);
                tasks.remove(key);
            }
        }
    }

    /**
     * 把任务放入线程池.
     */
    public void submit(final BaseLoadTask task) {
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    // A duplicate key drops the new task. For example, calling downloadFile twice
                    // for one URL keeps the first task and moves its callbacks to the second
                    // listener, so the first listener hears nothing more.
                    BaseLoadTask existing = tasks.get(task.key);
                    if (existing == null) {
                        FileLoader.log("下载任务不存在，新建个任务！");
                        tasks.put(task.key, task);
                        pending.add(task);
                        dispatchNext();
                    } else {
                        existing.listener = task.listener;
                        if (existing.listener != null) {
                            // These catch-up start and progress events always go through the
                            // Handler, even for tasks created with postToHandler set to false.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    FileLoader.log("下载任务已经存在，当前进度：" + existing.progress);
                                    synchronized (running) {
                                        // The listener is checked again under the running lock
                                        // because cancel may clear it between the post and its
                                        // run.
                                        if (existing.listener != null) {
                                            existing.listener.onLoadingStarted(existing.key);
                                            existing.listener.onLoadingProgressUpdate(existing.key, existing.progress);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取当前下载进度.
     */
    public int getProgress(String key) {
        BaseLoadTask task = tasks.get(key);
        if (task != null) {
            return task.progress;
        }
        return -1;
    }


    /**
     * 是否正在加载中.
     */
    public boolean isLoading(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        BaseLoadTask task = tasks.get(key);
        return task != null;
    }

    /**
     * 开始下一个任务.
     */
    public void dispatchNext() {
        synchronized (running) {
            // Dispatch stops only once more than five tasks are running. Since the worker pool has
            // five threads, a sixth running task waits in the executor's own queue.
            if (running.size() > 5) {
                return;
            }
            if (pending.size() > 0) {
                BaseLoadTask task = pending.remove(0);
                if (task != null) {
                    running.put(task.key, task);
                    workerExecutor.execute(task);
                }
            }
        }
    }

    /**
     * 取消正在进行的任务.
     */
    public void cancel(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (running) {
            BaseLoadTask task = tasks.get(key);
            if (task != null) {
                // The task stays in the tasks map until its own run ends and removes it, so
                // isLoading keeps returning true until then.
                task.listener = null;
                task.cancel();
            }
        }
    }
}
