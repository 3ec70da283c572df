/*
 * Simulates progress by reposting one Runnable to a Handler, where each run sleeps, steps the
 * value and reports it until it reaches the maximum.
 */
package com.duowan.bi.videocropper.task;

import android.os.Handler;

/**
 * 模拟进度条
 */
public class FakeProgressTask {

    private final byte[] lock = new byte[0];

    private OnFakeProgressListener listener;

    private Handler handler;

    private int intervalMs;    //间隔
    private int maxProgress;
    private int currentProgress;
    private int startProgress;
    private int increment;

    /**
     * Starts at once: every intervalMs on the handler's thread the progress moves on by increment
     * from startProgress and is reported to the listener, until it reaches maxProgress.
     */
    public FakeProgressTask(Handler handler, int intervalMs, int startProgress, int maxProgress, int increment, OnFakeProgressListener listener) {
        this.handler = handler;
        this.intervalMs = intervalMs;
        this.startProgress = startProgress;
        this.currentProgress = startProgress;
        this.maxProgress = maxProgress;
        this.increment = increment;
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The sleep runs on the handler's thread and blocks it for intervalMs on each
                    // step.
                    Thread.sleep(intervalMs);
                    currentProgress = currentProgress + increment;

                    // The value is clamped so the last report is exactly maxProgress. For example,
                    // start 0, max 90 and increment 20 give 20, 40, 60, 80 and 90.
                    if (currentProgress >= maxProgress) {
                        currentProgress = maxProgress;
                    }

                    synchronized (lock) {
                        if (listener != null) {
                            listener.onFakeProgress(currentProgress, startProgress, maxProgress);
                        }
                    }

                    // Reposting only below the maximum ends the loop. With an increment of zero or
                    // less, the value never reaches the maximum and the runnable keeps reposting.
                    if (currentProgress < maxProgress) {
                        handler.post(this);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public interface OnFakeProgressListener {
        void onFakeProgress(int currentProgress, int startProgress, int maxProgress);
    }
}
