/*
 * Plays the device's default ringtone of a given type on a looping MediaPlayer and controls that
 * player. The single shared instance holds at most one player. playRingtone releases the previous
 * player before creating another. start, stop, pause, isPlaying and release act on whichever
 * player exists and do nothing when there is none. These player methods catch Throwable and print
 * it instead of throwing.
 */
package com.yy.bivideowallpaper.comingshow;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

public class RingtonePlayer {
    private MediaPlayer player;

    private static final RingtonePlayer instance = new RingtonePlayer();

    private RingtonePlayer() {

    }

    public static RingtonePlayer getInstance() {
        return instance;
    }

    public Uri getDefaultRingtoneUri(Context context, int type) {

        // Returns the URI that system settings hold for this ringtone type; playRingtone treats a
        // null result as nothing to play.
        return RingtoneManager.getActualDefaultRingtoneUri(context, type);

    }

    public void playDefaultRingtone(Context context) {
        playRingtone(context, RingtoneManager.TYPE_RINGTONE);
    }

    public void release() {
        try {
            if (player != null) {
                player.stop();
                player.release();
                // Clearing the field makes start, stop and pause do nothing until playRingtone
                // creates a new player.
                player = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void start() {
        try {
            if (player != null) {
                player.start();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        try {
            // A player that was released and cleared reports false, not an error.
            return player != null && player.isPlaying();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;

    }

    public void playRingtone(Context context, int type) {
        try {
            // 确保先前的播放器被释放
            release();

            Uri uri = getDefaultRingtoneUri(context, type);
            if (uri != null) {

                // MediaPlayer.create returns an already prepared player, or null on failure, in
                // which case nothing plays.
                player = MediaPlayer.create(context, uri);
                if (player == null) {
                    return;
                }
                // Looping keeps the ringtone sounding until stop, pause or release is called.
                player.setLooping(true);

                int volumn = getVolume(context);
                AudioManager manager = (AudioManager) context
                        .getSystemService(Context.AUDIO_SERVICE);
                int maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
                // The gain is the system stream's current index over its maximum. For example, 5
                // of 7 gives about 0.71 on both channels, and a maximum of 0 gives silence instead
                // of a division by zero.
                float gain = maxVolume > 0 ? (float) volumn / maxVolume : 0f;
                player.setVolume(gain, gain);
                player.start();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the current volume index of the system stream, or 0 on error. playRingtone divides
     * this value by the stream's maximum index and passes the result to setVolume for both channels.
     */
    public int getVolume (Context context) {
        try {
            AudioManager manager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            manager
                    .getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
            int currentVolume = manager
                    .getStreamVolume(AudioManager.STREAM_SYSTEM);// 当前音量
            return currentVolume;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return 0;
    }

    public void pause() {
        try {
            if (player != null) {
                player.pause();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
