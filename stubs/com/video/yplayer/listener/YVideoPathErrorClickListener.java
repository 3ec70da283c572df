/*
 * Stand-in replacement for the YPlayer video player library (com.video.yplayer), written for this project because no Maven registry serves it: told when play is asked for a video whose
 * path is empty or names a local file that is not there (the owner then fetches it).
 */
package com.video.yplayer.listener;

import android.view.View;

public interface YVideoPathErrorClickListener {
    void onClickVideoPathError(View v, String path);
}
