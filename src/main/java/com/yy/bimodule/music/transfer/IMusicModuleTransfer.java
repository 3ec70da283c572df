/*
 * Defines what the music module needs from its host: paged playlists, search results, a menu list,
 * a cache directory and a stat sink. Requests take a location and a caller-chosen requestId, which
 * the callback echoes and cancel accepts.
 */
package com.yy.bimodule.music.transfer;

import com.yy.bimodule.music.media.MusicStatus;
import com.yy.bimodule.music.media.Playlist;

import java.util.List;

public interface IMusicModuleTransfer {
    /**
     * Each result or error carries a cache flag; isDestroy lets the callback report that its
     * receiver is gone.
     */
    public interface IMusicModuleMusicCallback<T> {
        void onResult(int requestId, T result, boolean cache);

        void onClientError(int requestId, String msg, boolean cache);

        void onServerError(int requestId, String msg, boolean cache);

        public boolean isDestroy();
    }

    void getMusicList(int location,
                      int requestId,
                      int pageIndex,
                      long updateAt,
                      IMusicModuleMusicCallback<Playlist> callback);

    void getSearchResult(int location,
                         int requestId,
                         String searchKey,
                         IMusicModuleMusicCallback<Playlist> callback);

    void cancel(int requestId);

    void getMusicMenuList(int location, int requestId, IMusicModuleMusicCallback<List<MusicStatus>> callback);

    String getMusicCacheDir();

    void onStatEvent(String key, Object value);
}
