/*
 * Forwards each click to skipToMain on the activity field, which must be assigned before the first
 * click.
 */
package com.yy.bivideowallpaper;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    SplashActivity activity;

    @Override
    public void onClick(View v) {
        activity.skipToMain();
    }
}
