package com.yy.bimodule.music.model;

import com.yy.bimodule.music.media.Music2;
import com.yy.bimodule.music.transfer.IMusicModuleTransfer;

import java.util.List;

/**
 * 功能 列表数据源管理
 */
public interface IMusicListDataSource extends IMusicDataSource {
    //获取下一页的id
    Long getNextBeginId();
    //获取下一页歌曲列表
    void getMusicList(boolean startLoad, IMusicModuleTransfer.IMusicModuleMusicCallback<List<Music2>> cb);
}
