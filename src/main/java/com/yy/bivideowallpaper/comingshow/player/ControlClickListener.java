/*
 * Click handler that calls exitFullscreen on the player field, which must be assigned first.
 */
package com.yy.bivideowallpaper.comingshow.player;

import android.view.View;

class ControlClickListener implements View.OnClickListener {
    BaseAndroidMediaPlayer player;

    @Override
    public void onClick(View v) {
        player.exitFullscreen();
    }
}
