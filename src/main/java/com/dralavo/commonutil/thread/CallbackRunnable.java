/*
 * Runnable that hands its three stored arguments to callback, which must be set before run.
 */
package com.dralavo.commonutil.thread;

final class CallbackRunnable implements Runnable{
    Object arg1;
    Object arg2;
    Object arg3;
    TaskExecutor.Callback3 callback;

    @Override
    public void run() {
        callback.onCallback(arg1,arg2,arg3);
    }
}
