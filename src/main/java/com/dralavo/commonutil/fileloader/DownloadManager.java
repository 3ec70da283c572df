/*
 * Queues download tasks by key, runs them on a five-thread pool, and lets callers query progress,
 * re-attach to a running download or cancel it. addTask does its work on a separate submit pool: a
 * new key goes into taskMap and pendingTasks, then dispatchNext moves one task into activeTasks
 * and executes it. Each finished download removes its key and calls dispatchNext again, which is
 * how the queue drains.
 */
package com.dralavo.commonutil.fileloader;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DownloadManager {
    private final ArrayList<BaseDownloadTask> pendingTasks = new ArrayList<>();
    private final HashMap<String, BaseDownloadTask> activeTasks = new HashMap<>();
    private final HashMap<String, BaseDownloadTask> taskMap = new HashMap<>();
    private Handler handler;
    private Executor submitExecutor = Executors.newFixedThreadPool(5);
    private Executor downloadExecutor = Executors.newFixedThreadPool(5);

    public DownloadManager(Handler handler){
        this.handler = handler;
    }

    public void addTask(final BaseDownloadTask task) {
        submitExecutor.execute(() -> {
            synchronized (pendingTasks) {
                // A duplicate key does not start a second download: the newer listener replaces
                // the old one and is told on the handler thread that loading started, plus the
                // current progress, with the key passed where the url goes.
                BaseDownloadTask existing = taskMap.get(task.key);
                if (existing == null) {
                    FileLoaderUtils.stringify("下载任务不存在，新建个任务！");
                    taskMap.put(task.key, task);
                    pendingTasks.add(task);
                    dispatchNext();
                } else {
                    existing.listener = task.listener;
                    if (existing.listener != null) {
                        handler.post(() -> {
                            FileLoaderUtils.stringify("下载任务已经存在，当前进度："+existing.progress);
                            synchronized (activeTasks) {
                                if (existing.listener != null) {
                                    existing.listener.onLoadingStarted(existing.key);
                                    existing.listener.onLoadingProgressUpdate(existing.key, existing.progress);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /* 移除任务 */
    public void removeTask(String key) {
        // Takes pendingTasks before activeTasks, the same order addTask uses when it reaches
        // dispatchNext.
        synchronized (pendingTasks) {
            synchronized (activeTasks) {
                activeTasks.remove(key);
                taskMap.remove(key);
            }
        }
    }

    /*获取当前任务进度*/
    public int getProgress(String key) {
        BaseDownloadTask task = taskMap.get(key);
        if (task != null) {
            return task.progress;
        }
        // -1 means the key is not tracked, which includes after its download finished and
        // removeTask ran.
        return -1;
    }

    /*任务是否在队列中*/
    public boolean isTaskQueued(String url) {
        return !TextUtils.isEmpty(url) && taskMap.get(url) != null;
    }

    /*开始下一个任务*/
    public void dispatchNext() {
        synchronized (activeTasks) {
            // Starts one pending task per call while five or fewer tasks are active.
            if (activeTasks.size() <= 5) {
                if(pendingTasks.size() > 0) {
                    BaseDownloadTask task = pendingTasks.remove(0);
                    if (task != null) {
                        activeTasks.put(task.key, task);
                        downloadExecutor.execute(task);
                    }
                }
            }
        }
    }

    public void cancelTask(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        synchronized (activeTasks) {
            BaseDownloadTask task = taskMap.get(url);
            if (task != null) {
                // The listener is cleared before the flag is set, so callbacks posted afterwards
                // find no listener; the task stays in taskMap until its download ends and calls
                // removeTask.
                task.listener = null;
                task.cancel();
            }
        }
    }
}
