/*
 * Contract for a search source: loadData starts a keyword search, and cancel drops its requests.
 */
package com.yy.bimodule.music.model;

import com.yy.bimodule.music.media.Playlist;
import com.yy.bimodule.music.transfer.IMusicModuleTransfer;

public interface SearchDataSource extends IMusicDataSource {
    void loadData(String searchWord, IMusicModuleTransfer.IMusicModuleMusicCallback<Playlist> cb);

    @Override
    void cancel();
}
