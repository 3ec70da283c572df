/*
 * Turns the four full-screen broadcasts into EventBus posts, so bus subscribers learn of
 * play-next, play-previous, enter and exit without a reference to the activity. Only the exit
 * action carries data: the path, volume flag and played-paths map are unpacked into a MapEvent.
 */
package com.yy.bivideowallpaper.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.bivideowallpaper.ebevent.ErrorEvent;
import com.yy.bivideowallpaper.ebevent.LogoutEvent;
import com.yy.bivideowallpaper.ebevent.MapEvent;
import com.yy.bivideowallpaper.ebevent.MaterialResetEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class PluginBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_PLAY_PREV = "com.duowan.vw.action.play_prev";
    public static final String ACTION_PLAY_NEXT = "com.duowan.vw.action.play_next";
    public static final String ACTION_ENTER_FULL = "com.duowan.vw.action.enter_full";
    public static final String ACTION_EXIT_FULL = "com.duowan.vw.action.exit_full";

    public static final String EXT_PATH = "path";
    public static final String EXT_VOLUME = "volume";
    public static final String EXT_HAD_PLAYED_PATHS = "ext_had_played_path";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_PLAY_NEXT.equals(action)) {
            EventBus.getDefault().post(new LogoutEvent());
        } else if (ACTION_PLAY_PREV.equals(action)) {
            EventBus.getDefault().post(new MaterialResetEvent());
        } else if (ACTION_EXIT_FULL.equals(action)) {
            String path = intent.getStringExtra(EXT_PATH);
            // Unchecked cast of the serializable extra; it is null when the sender left it out,
            // and it is passed to MapEvent as is.
            HashMap<String, String> hadPlayedPaths = (HashMap<String, String>) intent.getSerializableExtra(EXT_HAD_PLAYED_PATHS);
            // Volume defaults to on when the extra is absent; the path may be null, because the
            // sender adds it only when it changed.
            boolean volumeOn = intent.getBooleanExtra(EXT_VOLUME, true);
            EventBus.getDefault().post(new MapEvent(path, volumeOn, hadPlayedPaths));
        } else if (ACTION_ENTER_FULL.equals(action)) {
            EventBus.getDefault().post(new ErrorEvent());
        }
    }
}
