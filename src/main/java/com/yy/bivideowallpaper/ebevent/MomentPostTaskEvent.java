/*
 * Event wrapping one MomentPostTask reference, stored exactly as passed to the constructor.
 */
package com.yy.bivideowallpaper.ebevent;

import com.yy.bivideowallpaper.biz.socialutil.MomentPostTask;

public class MomentPostTaskEvent {
    public MomentPostTask task; ;
    public MomentPostTaskEvent(MomentPostTask task) {
        this.task = task;
    }
}
