/*
 * Event holding a key, a flag and a string-to-string parameter map, with the map stored by
 * reference.
 */
package com.yy.bivideowallpaper.ebevent;

import java.util.HashMap;

public class MapEvent {
    public String key;
    public boolean flag;
    public HashMap<String, String> params;

    public MapEvent(String key, boolean flag, HashMap<String, String> params) {
        this.key = key;
        this.flag = flag;
        this.params = params;
    }
}
