/*
 * Scrolls the activity's recycler view to the stored position when run.
 */
package com.yy.bivideowallpaper.service;

class ScrollToPositionRunnable implements Runnable{
    TestActivity activity;
    int position;
    @Override
    public void run() {
        activity.recyclerView.scrollToPosition(position);
    }
}
