/*
 * Holds update info: version name, force-upgrade flag, download URL, notes, size and new version.
 */
package com.yy.bivideowallpaper.entity;

import java.io.Serializable;

public class ServerVersionInfo implements Serializable {
    public String versionName;
    public int forceUpgrade;
    public String downLoadUrl;
    public String info;
    public String size;
    public String newVersion;

    @Override
    public String toString() {
        // Logs every field except forceUpgrade.
        return "versionName:" + versionName
                + " downLoadUrl:" + downLoadUrl
                + " info:" + info + "newVersion " + newVersion + "size " + size;
    }
}
