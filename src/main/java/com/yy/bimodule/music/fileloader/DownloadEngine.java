/*
 * Queues download tasks, runs at most five at once, and hands a repeat request for a path already
 * known to the new listener instead of downloading again. addTask registers a task by path on one
 * pool; startNextTask moves the oldest waiting task onto a second pool. A finished task must call
 * removeTask, then startNextTask, to free its path and advance the queue.
 */
package com.yy.bimodule.music.fileloader;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DownloadEngine {

    private ArrayList<FileLoadTask> waitingQueue = new ArrayList<>();

    private HashMap<String, FileLoadTask> runningTasks = new HashMap<>();
    /**
     * Every path known to the engine, waiting or running; it decides duplicates in addTask and
     * backs getProgress and isLoading.
     */
    private HashMap<String, FileLoadTask>tasksByUrl = new HashMap<>();

    private Executor dispatchExecutor = Executors.newFixedThreadPool(5);
    private Executor workerExecutor = Executors.newFixedThreadPool(5);

    private Handler mainHandler;

    public DownloadEngine(Handler handler) {
        mainHandler = handler;
    }

    /**
     * 任务完成,移除任务
     * @param path
     */
    public void removeTask(String path){
        // Holds waitingQueue, the lock addTask uses, so a path cannot be removed while addTask is
        // checking it.
        synchronized (waitingQueue){
            runningTasks.remove(path);
            tasksByUrl.remove(path);
        }
    }

    /**
     * 添加下载任务
     * @param task
     */
    public void addTask(final FileLoadTask task){
        dispatchExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (waitingQueue){
                    final FileLoadTask existTask = tasksByUrl.get(task.path);
                    if(existTask == null){
                        tasksByUrl.put(task.path,task);
                        waitingQueue.add(task);
                        startNextTask();
                    }else {
                        // A repeat request takes over the listener, so only the latest caller
                        // hears further events; the posted check skips this callback if the
                        // listener is replaced again before it runs.
                        existTask.listener = task.listener;
                        if(existTask.listener != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(existTask.listener == task.listener) {
                                        // The new listener gets a started call and the current
                                        // percentage at once, since it missed what the task had
                                        // already reported.
                                        task.listener.onLoadingStarted(existTask.path);
                                        task.listener.onLoadingProgressUpdate(existTask.path,existTask.loadCount);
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
     * 获取任务当前下载进度
     * @param url
     * @return 如果没有任务,返回-1
     */
    public int getProgress(String url){
        FileLoadTask task = tasksByUrl.get(url);
        if(task != null){
            return task.loadCount;
        }else {
            // -1 means no task for this path; otherwise it is the last reported percentage.
            return -1;
        }
    }

    public boolean isLoading(String url){
        return !TextUtils.isEmpty(url) && (tasksByUrl.get(url) != null);
    }

    /**
     *  开始下一个任务
     */
    public void startNextTask(){
        synchronized (waitingQueue){
        synchronized (runningTasks){
            // Each call starts at most one task; a slot freed by a finished task is refilled
            // because that task calls this again.
            if (runningTasks.size() < 5 && waitingQueue.size() > 0) {
                FileLoadTask task = waitingQueue.remove(0);
                if(task != null) {
                    runningTasks.put(task.path, task);
                    workerExecutor.execute(task);
                }
            }
        }
        }
    }

    /**
     * 取消指定任务
     * @param url
     */
    public void cancelTask(String url){
        if(TextUtils.isEmpty(url)){
            return;
        }
        synchronized (runningTasks){
            FileLoadTask task = tasksByUrl.get(url);
            if(task != null){
                task.listener = null;
                task.cancel();
            }
        }
    }
}
