/*
 * Requests the music menu list through the transfer held by TransferHolder. The request is tagged
 * with this instance's hashCode so cancel can drop it. Results, errors and the destroy check go
 * straight to the caller's callback.
 */
package com.yy.bimodule.music.model;

import com.yy.bimodule.music.TransferHolder;
import com.yy.bimodule.music.media.MusicStatus;
import com.yy.bimodule.music.transfer.IMusicModuleTransfer;

import java.util.List;

public class MusicMenuDataSourceImpl implements IMusicMenuDataSource {

    @Override
    public void cancel() {
        // Without a transfer there is nothing to cancel, so the call does nothing.
        if (TransferHolder.getTransfer() != null) {
            TransferHolder.getTransfer().cancel(hashCode());
        }
    }

    @Override
    public void getMusicMenuList(final IMusicModuleTransfer.IMusicModuleMusicCallback<List<MusicStatus>> cb) {
        if (cb == null) {
            return;
        }
        if (TransferHolder.getTransfer() != null) {
            TransferHolder.getTransfer().getMusicMenuList(hashCode(), 2, new IMusicModuleTransfer.IMusicModuleMusicCallback<List<MusicStatus>>() {
                @Override
                public void onResult(int code, List<MusicStatus> t, boolean isLocal) {
                    if (cb != null) {
                        cb.onResult(code, t, isLocal);
                    }
                }

                // When the caller's callback is missing, this reports the request as destroyed.
                @Override
                public boolean isDestroy() {
                    if (cb != null) {
                        return cb.isDestroy();
                    }
                    return true;
                }

                @Override
                public void onClientError(int code, String message, boolean isLocal) {
                    if (cb != null) {
                        cb.onClientError(code, message, isLocal);
                    }
                }

                @Override
                public void onServerError(int code, String message, boolean isLocal) {
                    if (cb != null) {
                        cb.onServerError(code, message, isLocal);
                    }
                }
            });
        } else {
            // With no transfer set, the caller gets a client error with code -99999 instead of
            // waiting for a result.
            cb.onClientError(-99999, "没有设置module数据请求源", false);
        }
    }
}
