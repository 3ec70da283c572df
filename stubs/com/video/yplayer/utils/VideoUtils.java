/*
 * Stand-in replacement for the YPlayer video player library (com.video.yplayer), written for this project because no Maven registry serves it: helpers a player view uses to reach its
 * activity and to bring back the navigation keys and action bar after full screen.
 */
package com.video.yplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class VideoUtils {
    /** The activity a view's context stands for, unwrapping ContextWrappers; null if none. */
    public static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static AppCompatActivity getAppCompatActivity(Context context) {
        Activity activity = findActivity(context);
        return activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
    }

    /** Puts back the system UI flags saved before the navigation keys were hidden. */
    public static void showNavKey(Context context, int systemUiVisibility) {
        Activity activity = findActivity(context);
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
    }

    /** Shows the action bar again (when actionBar) and leaves full-screen mode (when statusBar). */
    public static void showSupportActionBar(Context context, boolean actionBar, boolean statusBar) {
        AppCompatActivity activity = getAppCompatActivity(context);
        if (activity == null) {
            return;
        }
        if (actionBar) {
            ActionBar bar = activity.getSupportActionBar();
            if (bar != null) {
                bar.setShowHideAnimationEnabled(false);
                bar.show();
            }
        }
        if (statusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
