/*
 * Plain holder of a Music2 list and a timestamp, with public fields and no checks.
 */
package com.yy.bimodule.music.media;

import java.util.List;

/**
 * 播放列表
 */
public class Playlist {
    public long timestamp;
    public List<Music2> musicList;
}
