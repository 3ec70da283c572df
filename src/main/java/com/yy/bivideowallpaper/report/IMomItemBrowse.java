/*
 * Callbacks through which an item learns that its hosting screen resumed or paused.
 */
package com.yy.bivideowallpaper.report;

public interface IMomItemBrowse {

    public void onContextResume();

    public void onContextPause();
}
