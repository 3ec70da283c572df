/*
 * Pages through one category's songs using the transfer held by TransferHolder, with nextBeginId
 * as the page cursor. A null value means no page has loaded yet, and each result replaces it with
 * the playlist's timestamp for the next request. Requests are tagged with this instance's hashCode
 * so that cancel can drop them. Results, errors and the destroy check are passed on to the
 * caller's callback.
 */
package com.yy.bimodule.music.model;

import com.yy.bimodule.music.TransferHolder;
import com.yy.bimodule.music.media.Music2;
import com.yy.bimodule.music.media.Playlist;
import com.yy.bimodule.music.transfer.IMusicModuleTransfer;

import java.util.List;

public class MusicListDataSourceImpl implements IMusicListDataSource {
    /**
     * Null until the first result arrives, and isFirstPage relies on that.
     */
    private Long nextBeginId;
    private int sourceType;
    private int categoryId;
    private static final String TAG = "a";

    public MusicListDataSourceImpl(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void cancel() {
        if (TransferHolder.getTransfer() != null) {
            TransferHolder.getTransfer().cancel(hashCode());
        }
    }

    @Override
    public void getMusicList(boolean startLoad, final IMusicModuleTransfer.IMusicModuleMusicCallback<List<Music2>> cb) {
        if (cb == null) {
            return;
        }
        if (TransferHolder.getTransfer() != null) {
            // The transfer receives sourceType 2 while no page has loaded and 0 after that. In
            // both branches a startLoad call resets the cursor to 0 so a refresh starts from the
            // first page. A load-more call keeps the stored id, and falls back to 0 only if it is
            // null.
            if (isFirstPage()) {
                sourceType = 2;
                if (startLoad) {
                    nextBeginId = 0L;
                } else { //上拉加载
                    if (nextBeginId == null) { //为null 重新赋值第一页
                        nextBeginId = 0L;
                    }
                }
            } else {
                sourceType = 0;
                if (startLoad) {
                    nextBeginId = 0L;
                } else { //上拉加载
                    if (nextBeginId == null) { //为null 重新赋值第一页
                        nextBeginId = 0L;
                    }
                }
            }
            TransferHolder.getTransfer().getMusicList(hashCode(), sourceType, categoryId, nextBeginId, new IMusicModuleTransfer.IMusicModuleMusicCallback<Playlist>() {
                @Override
                public void onResult(int code, Playlist playlist, boolean isLocal) {
                    // Stores the timestamp as the start id for the next call, e.g. a result with
                    // timestamp 42 makes the next load-more request begin at 42.
                    nextBeginId = playlist.timestamp;
                    String tag = TAG;
                    String message = "onResult.nextBeginId" + String.valueOf(nextBeginId);
                    cb.onResult(code, playlist.musicList, isLocal);
                }

                @Override
                public boolean isDestroy() {
                    return cb.isDestroy();
                }

                @Override
                public void onClientError(int code, String message, boolean isLocal) {
                    cb.onClientError(code, message, isLocal);
                }

                @Override
                public void onServerError(int code, String message, boolean isLocal) {
                    cb.onServerError(code, message, isLocal);
                }
            });
        } else {
            // With no transfer set, the failure is reported right away as a client error with code
            // -99999.
            cb.onClientError(-99999, "没有设置module数据请求源", false);
        }
    }

    @Override
    public Long getNextBeginId() {
        return nextBeginId;
    }

    public boolean isFirstPage() {
        return nextBeginId == null;
    }
}
