/*
 * Wraps the ksyun AndroidMediaPlayer so that almost every call catches any Throwable, prints its
 * stack trace and continues instead of propagating it. Getters return 0 or false on failure, so
 * callers cannot tell a failed query from a real zero position or a stopped player. getDataSource,
 * setDisplay and the IMediaDataSource overload of setDataSource pass straight through without this
 * guard.
 */
package com.yy.bivideowallpaper.comingshow.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ksyun.media.player.AndroidMediaPlayer;
import com.ksyun.media.player.misc.IMediaDataSource;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public class SafeMediaPlayer extends AndroidMediaPlayer {

    @Override
    public long getCurrentPosition() {
        // Catching Throwable traps Errors as well as exceptions; any failure turns into position
        // 0.
        try {
            return super.getCurrentPosition();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Not guarded: anything the parent throws here reaches the caller.
     */
    @Override
    public String getDataSource() {
        return super.getDataSource();
    }

    @Override
    public long getDuration() {
        try {
            return super.getDuration();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Callers that divide by the duration, for example to compute a progress percentage, must
        // handle this 0.
        return 0;
    }

    @Override
    public boolean isPlaying() {
        try {
            return super.isPlaying();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A failed query reads as not playing.
        return false;
    }

    @Override
    public void pause() {
        try {
            super.pause();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareAsync() {
        try {
            super.prepareAsync();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void seekTo(long position) {
        try {
            // Seek failures are dropped; the caller gets no signal that the seek failed.
            super.seekTo(position);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        // Both catch branches only print the trace, so the caller is not told that the call
        // failed.
        try {
            super.setDataSource(context, uri);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // Unguarded, unlike setSurface: exceptions from setDisplay reach the caller.
        super.setDisplay(sh);
    }

    @Override
    public void setSurface(Surface surface) {
        try {
            super.setSurface(surface);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        try {
            super.setVolume(leftVolume, rightVolume);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        try {
            // A start that throws is only logged, so no error reaches the caller if playback does
            // not begin.
            super.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        try {
            super.stop();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        try {
            super.setDataSource(context, uri, headers);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDataSource(FileDescriptor fd) {
        try {
            super.setDataSource(fd);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDataSource(String path) {
        try {
            super.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDataSource(IMediaDataSource dataSource) {
        // Unguarded pass-through, unlike the other four setDataSource overloads.
        super.setDataSource(dataSource);
    }
}
