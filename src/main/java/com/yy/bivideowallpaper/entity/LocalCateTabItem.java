/*
 * Labels a local category tab with a display name and one of six Type kinds; toString() returns
 * only the name.
 */
package com.yy.bivideowallpaper.entity;

import java.io.Serializable;

public class LocalCateTabItem implements Serializable {
    public LocalCateTabItem( String cateName, Type type) {
        this.cateName = cateName;
        this.type = type;
    }
    public enum Type {
        DownloadVideo, LocalAlbumVideo, EditedVideo, ExternalLinkVideo, ComingShowVideo, LocalAlbumImg
    }
    public String cateName;
    public Type type;

    @Override
    public String toString() {
        return cateName;
    }
}
