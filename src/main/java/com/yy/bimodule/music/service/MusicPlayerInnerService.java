/*
 * Runs the player inside a bound Service and exposes it through an AIDL binder whose methods each
 * call one service method. handlePlayOrPause is the main entry: it toggles the current track, or
 * switches to a new one through pause and prepareUri. The player is built lazily by onBind or
 * ensurePlayer and destroyed by stopAndReleasePlayer, after which the next play or switch builds a
 * new one. Player callbacks arrive through the MusicPlayerListener methods and become EventBus
 * posts, which are skipped whenever the URI is empty.
 */
package com.yy.bimodule.music.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.yy.bimodule.music.IMusicAidlInterface;
import com.yy.bimodule.music.MusicDownloader;
import com.yy.bimodule.music.R;
import com.yy.bimodule.music.model2.MusicPauseEvent;
import com.yy.bimodule.music.model2.MusicPrepareEvent;
import com.yy.bimodule.music.model2.MusicStartEvent;
import com.yy.bimodule.music.util.NetworkUtil2;

import org.greenrobot.eventbus.EventBus;

/**
 * Bound service that owns the MusicPlayer. It turns player callbacks into EventBus events:
 * MusicStartEvent means playing, MusicPrepareEvent means loading, and MusicPauseEvent covers pause, error, completion
 * and interruption.
 */
public class MusicPlayerInnerService extends Service implements MusicPlayer.MusicPlayerListener {
    private MusicPlayer player;
    /**
     * Each stub method delegates with no extra checks; RemoteException is only declared and is
     * never thrown by this code.
     */
    private Binder binder = new IMusicAidlInterface.Stub() {
        @Override
        public void playMusic() {
            resumeMusic();
        }

        @Override
        public void playOrPauseMusic(String uri) throws RemoteException {
            handlePlayOrPause(uri);
        }

        @Override
        public void stopMusic() {
            stopAndReleasePlayer();
        }

        @Override
        public void switchMusic(String  uri) {
            switchToMusic( uri);
        }

        @Override
        public void pauseMusic() {
            pauseCurrentMusic();
        }

        @Override
        public boolean isPlaying() {
           return isMusicPlaying();
        }

        @Override
        public String getPlayUri() {
            return getCurrentMusicUri();
        }
    };

    private void handlePlayOrPause(String uri) {
        ensurePlayer();
        if(player == null){
            return;
        }
        // An empty or null URI does nothing, so a toggle request always needs a target.
        if(TextUtils.isEmpty(uri)){
            return;
        }
        // A URI that matches the loaded one, directly or through its cache path, toggles pause and
        // resume instead of reloading.
        if(isSameMusic(getCurrentMusicUri(), uri)){
            if(isMusicPlaying()){
                pauseCurrentMusic();
            }else{
                resumeMusic();
            }
        }else{
            boolean localOrLink = true;
            // Only http and https URIs need the network. Anything else, such as a file path, is
            // prepared directly, and a remote URI requested while offline only shows a toast and
            // keeps the current track.
            if(URLUtil.isHttpsUrl(uri) || URLUtil.isHttpUrl(uri)){
                localOrLink = false;
            }
            if(!localOrLink){
                if(NetworkUtil2.isNetworkConnected(this)){
                    switchToMusic(uri);
                }else{
                    Toast.makeText(this, R.string.net_error_tip, Toast.LENGTH_SHORT).show();
                }
            }else{
                switchToMusic(uri);
            }
        }

    }

    public boolean isMusicPlaying() {
        if(player != null && player.isPlaying()){
            return true;
        }else{
            return false;
        }
    }

    public void pauseCurrentMusic() {
        if(player != null && player.isPlaying()){
            try {
                player.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void resumeMusic() {
        // play also checks prepared; checking here as well skips the call while a prepare is still
        // pending.
        if(player != null && player.isPrepared()){
            try {
                player.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A player is created only when none exists. stopAndReleasePlayer sets it to null, so the next
        // onBind builds a fresh one.
        if(player == null){
            player = new MusicPlayer(this.getApplicationContext());
            player.setLooping(false);
            player.setListener(this);
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAndReleasePlayer();

    }

    @Override
    public void onMusicPrepared(String uri, boolean prepared) {
        //在准备之前通知ui显示提示以:loading Reason:等待准备的过程
        if(!prepared){
            postLoadingEvent(uri);
        }
    }

    @Override
    public void onMusicPlay(String uri) {
        postPlayEvent(uri);
    }

    @Override
    public void onMusicError(String uri) {
        postStopEvent(uri);
    }

    @Override
    public void onMusicPause(String uri) {
        postStopEvent(uri);
    }


    @Override
    public void onMusicComplete(String uri) {
        postStopEvent(uri);
    }

    @Override
    public void onMusicPrepareInterrupt(String uri) {
        //如果准备过程中被打断,需要重置
        postStopEvent(uri);
    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void postStopEvent( String uri) {
        if( !TextUtils.isEmpty(uri)){
            MusicPauseEvent stopEvent = new MusicPauseEvent(uri);
            EventBus.getDefault().post(stopEvent);
        }
    }
    /**
     * Returns null when no player exists, as after stopAndReleasePlayer. A fresh player has no URI
     * either, so isSameMusic returns false and the first toggle always switches.
     */
    public String  getCurrentMusicUri() {
        if(player == null){
            return null;
        }
        return player.getCurrentUri();
    }

    public void switchToMusic( String uri) {
        ensurePlayer();
        if(player == null){
            return;
        }
        try {
            // Pausing first makes a playing track post its pause event for the old URI before
            // prepareUri posts loading for the new one.
            player.pause();
            player.prepareUri(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ensurePlayer() {
        if(player == null){
            player = new MusicPlayer(this.getApplicationContext());
            player.setLooping(false);
            player.setListener(this);
        }
    }

    private void postPlayEvent( String uri) {
        if( !TextUtils.isEmpty(uri)){
            MusicStartEvent playingEvent = new MusicStartEvent(uri);
            EventBus.getDefault().post(playingEvent);
        }

    }

    private void postLoadingEvent( String uri) {
        if( !TextUtils.isEmpty(uri)){
            MusicPrepareEvent loadingEvent = new MusicPrepareEvent(uri);
            EventBus.getDefault().post(loadingEvent);
        }
    }
    private boolean isSameMusic(String uri1, String uri2){
        if(TextUtils.isEmpty(uri1) || TextUtils.isEmpty(uri2)){
            return false;
        }
        boolean isUri1IsUrl = false;
        if(URLUtil.isHttpsUrl(uri1) || URLUtil.isHttpUrl(uri1)){
            isUri1IsUrl = true;
        }
        boolean isUri2IsUrl = false;
        if(URLUtil.isHttpsUrl(uri2) || URLUtil.isHttpUrl(uri2)){
            isUri2IsUrl = true;
        }
        if((isUri1IsUrl ^ isUri2IsUrl)){
            String tempUri1 = uri1;
            if(isUri1IsUrl){
                tempUri1 = MusicDownloader.getCachePath(uri1);
            }
            String tempUri2 = uri2;
            if(isUri2IsUrl){
                tempUri2 = MusicDownloader.getCachePath(uri2);
            }
            return  TextUtils.equals(tempUri1, tempUri2);
        }else{
            return TextUtils.equals(uri1, uri2);
        }
    }
    public void stopAndReleasePlayer(){
        if(player == null){
            return;
        }
        // The player is set to null even if stop or release throws. Later calls are then no-ops
        // until a track is played or switched to, or the next onBind.
        try {
            // stop and release have separate try blocks, so release still runs when stop fails.
            player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        player = null;
    }
}
