/*
 * Contract for a source that fetches the music menu list through a callback and can cancel that
 * request.
 */
package com.yy.bimodule.music.model;

import com.yy.bimodule.music.media.MusicStatus;
import com.yy.bimodule.music.transfer.IMusicModuleTransfer;

import java.util.List;

/**
 * 功能 菜单数据源管理
 */
public interface IMusicMenuDataSource extends IMusicDataSource {
    void getMusicMenuList(IMusicModuleTransfer.IMusicModuleMusicCallback<List<MusicStatus>> cb);
}
