/*
 * Event holding a long id and a boolean flag, both set by the constructor.
 */
package com.yy.bivideowallpaper.ebevent;

import com.yy.bivideowallpaper.wup.VZM.LoginType;

public class LoadEvent {
    public LoadEvent(long id, LoginType loginType, boolean connected, boolean flag) {
        this.id = id;
        this.flag = flag;
    }

    public long id;
    public boolean flag = true;
}
