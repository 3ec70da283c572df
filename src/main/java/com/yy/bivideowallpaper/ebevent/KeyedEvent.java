/*
 * Event holding an int type and a string key. A numeric id becomes its decimal string, so id 42
 * gives the key "42".
 */
package com.yy.bivideowallpaper.ebevent;

import com.yy.bivideowallpaper.biz.user.login.LoginCache;

public class KeyedEvent {
    public int type;
    public String key;

    /**
     * The overloads without a third argument fill it in from LoginCache.getCurrentUid.
     */
    public KeyedEvent(int type, long id) {
        this (type, id, LoginCache.getCurrentUid());
    }

    public KeyedEvent(int type, long id, long loginType) {
        this.type = type;
        this.key = String.valueOf(id);
    }

    public KeyedEvent(int type, String key) {
        this (type, key, LoginCache.getCurrentUid());
    }

    public KeyedEvent(int type, String key, long loginType) {
        this.type = type;
        this.key = key;
    }
}
