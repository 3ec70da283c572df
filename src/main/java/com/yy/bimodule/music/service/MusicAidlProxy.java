/*
 * Forwards each music call of the AIDL interface to a wrapped remote implementation, which
 * setService can replace at any time. Every method first checks that a target is set, then calls
 * it and prints any RemoteException instead of passing it on. When the target is null or the call
 * fails, void methods do nothing, isPlaying returns false and getPlayUri returns null, so callers
 * cannot tell a stopped player from a missing or failed one.
 */
package com.yy.bimodule.music.service;

import android.os.RemoteException;

import com.yy.bimodule.music.IMusicAidlInterface;

public class MusicAidlProxy extends IMusicAidlInterface.Stub {

    /**
     * May be null; every forwarding method treats null as having no target.
     */
    private IMusicAidlInterface remote;

    public MusicAidlProxy(IMusicAidlInterface remote) {
        this.remote = remote;
    }


    /**
     * Later calls go to the new target; passing null makes every call return the fallback result.
     */
    public void setService(IMusicAidlInterface remote) {
        this.remote = remote;
    }

    @Override
    public void playMusic() {
        if (remote != null) {
            try {
                remote.playMusic();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void playOrPauseMusic(String uri) {
        if (remote != null) {
            try {
                remote.playOrPauseMusic(uri);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopMusic() {
        if (remote != null) {
            try {
                remote.stopMusic();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void switchMusic(String uri) {
        if (remote != null) {
            try {
                remote.switchMusic(uri);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void pauseMusic() {
        if (remote != null) {
            try {
                remote.pauseMusic();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        if (remote != null) {
            try {
                return remote.isPlaying();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public String getPlayUri() {
        if (remote != null) {
            try {
                return remote.getPlayUri();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
