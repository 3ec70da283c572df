/*
 * Runs a repeating one-second tick on its own HandlerThread and reports each tick through
 * OnDetectCallback with result 1. Messages with what 1 drive the cycle: handling one queues the
 * next tick before the callback runs, so the callback runs on the background thread, not the UI
 * thread. triggerDetectNow fires at once, scheduleDetect waits one second, cancelDetect stops the
 * cycle, and release quits the thread and clears the handler, after which the trigger, schedule
 * and cancel methods do nothing.
 */
package com.yy.bivideowallpaper.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class UserPresentDetector {
    public interface OnDetectCallback{
        void onCallback(int result);
    }
    /**
     * Set from the caller's thread but read on the handler thread; when null, ticks keep repeating
     * without reporting.
     */
    OnDetectCallback callback;
    private Handler handler;
    private HandlerThread handlerThread = new HandlerThread("UserPresentDetector");
    public UserPresentDetector(){
        // The thread must be started first so getLooper has a looper to hand to the handler.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what==1){
                    scheduleDetect();
                    if(callback!=null) {
                        callback.onCallback(1);
                    }
                }
            }
        };
    }
    public void setOnDetectCallback(OnDetectCallback detectCallback){
        callback = detectCallback;
    }
    public void release(){
        try {
            if(handlerThread!=null) {
                handlerThread.quitSafely();
            }
            if(handler!=null){
                handler.removeMessages(1);
            }
            handlerThread=null;
            handler = null;
        }catch (Exception e){
        }
    }
    public void cancelDetect(){
        if(handler!=null) {
            handler.removeMessages(1);
        }
    }
    public void triggerDetectNow(){
        if(handler!=null) {
            // Removing pending ticks first leaves at most one queued, so repeated calls never
            // stack extra callbacks.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }
    public void scheduleDetect(){
        // A local copy keeps a concurrent release, which nulls the field, from causing a null
        // dereference between the check and the send.
        Handler h = handler;
        if(h!=null) {
            h.removeMessages(1);
            h.sendEmptyMessageDelayed(1, 1000);
        }
    }
}
