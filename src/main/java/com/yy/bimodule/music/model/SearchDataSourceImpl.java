/*
 * Runs a keyword search through the transfer held by TransferHolder and tags the request with this
 * instance's hashCode so cancel can drop it. The resulting Playlist and any errors go straight to
 * the caller's callback.
 */
package com.yy.bimodule.music.model;

import com.yy.bimodule.music.TransferHolder;
import com.yy.bimodule.music.media.Playlist;
import com.yy.bimodule.music.transfer.IMusicModuleTransfer;

/**
 * 功能 搜索数据源
 */
public class SearchDataSourceImpl implements SearchDataSource {

    @Override
    public void cancel() {
        if (TransferHolder.getTransfer() != null) {
            TransferHolder.getTransfer().cancel(hashCode());
        }
    }

    @Override
    public void loadData(final String searchWord, final IMusicModuleTransfer.IMusicModuleMusicCallback<Playlist> cb) {
        if (cb == null) {
            return;
        }
        // Unlike the list and menu sources, a missing transfer returns silently here, so the
        // callback is never invoked.
        if (TransferHolder.getTransfer() == null) {
            return;
        }
        // The search is sent with a fixed 0 argument, and the result is passed through to the
        // caller unchanged.
        TransferHolder.getTransfer().getSearchResult(hashCode(), 0, searchWord, new IMusicModuleTransfer.IMusicModuleMusicCallback<Playlist>() {
            @Override
            public void onResult(int code, Playlist t, boolean isLocal) {
                cb.onResult(code, t, isLocal);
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
    }
}
