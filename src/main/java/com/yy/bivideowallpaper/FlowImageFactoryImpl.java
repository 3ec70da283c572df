/*
 * Connects the moving-picture editor to the app. createStatSrv returns a statistics sink that
 * forwards to StatisticsManager. createMusicSrc returns a music source that opens the app's picker
 * and turns its result back into a ResultInfo. That ResultInfo carries the picked Music2 as its
 * parcelable, and the next openMusicSelectorForResult reads it back. The picker therefore opens
 * with the last picked track passed as its selected entry.
 */
package com.yy.bivideowallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yy.bimodule.music.MusicPickerLauncher;
import com.yy.bimodule.music.media.Music2;
import com.yy.bivideowallpaper.musicmodule.WallpaperMusicTransfer;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.flowimage.api.FlowImageFactory;
import com.yy.flowimage.api.IMusicSrc;
import com.yy.flowimage.api.IStatSrv;

import java.util.HashMap;
import java.util.Map;

/**
 * What the app gives the moving-picture editor: its statistics go to StatisticsManager, its
 * music comes from the app's music picker (fed by WallpaperMusicTransfer).
 */
public class FlowImageFactoryImpl implements FlowImageFactory {

    @Override
    public IStatSrv createStatSrv(Context context) {
        return new IStatSrv() {
            @Override
            public void onEvent(String eventId) {
                StatisticsManager.onEvent(eventId);
            }

            @Override
            public void onEvent(String eventId, Throwable throwable, Map<String, String> extras) {
                // The extras are copied into a fresh map, so the editor's own map is left
                // unchanged and null extras become an empty map.
                HashMap<String, String> map = extras != null ? new HashMap<>(extras) : new HashMap<String, String>();
                if (throwable != null) {
                    // String.valueOf turns a null message into the text "null". An "error" key
                    // already in the extras is replaced.
                    map.put("error", String.valueOf(throwable.getMessage()));
                }
                StatisticsManager.logEventWithMap(eventId, map);
            }
        };
    }

    @Override
    public IMusicSrc createMusicSrc(Context context) {
        return new IMusicSrc() {
            @Override
            public void openMusicSelectorForResult(Activity activity, RequestInfo requestInfo, int requestCode) {
                // Only a Music2 parcelable, such as the one parseResult stored, is passed on as
                // the selected track. Any other parcelable, or a null request, opens the picker
                // with none selected.
                MusicPickerLauncher.fromActivity(activity)
                        .setTransferClass(WallpaperMusicTransfer.class)
                        .setSelectMusicEntry(requestInfo != null && requestInfo.musicParcelable instanceof Music2
                                ? (Music2) requestInfo.musicParcelable : null)
                        .setRequestCode(requestCode)
                        .build();
            }

            @Override
            public ResultInfo parseResult(int resultCode, Intent data) {
                Music2 music = MusicPickerLauncher.getResult(resultCode, data);
                // When MusicPickerLauncher.getResult yields no music, the editor gets null rather
                // than an empty ResultInfo.
                if (music == null) {
                    return null;
                }
                ResultInfo info = new ResultInfo();
                info.musicPath = music.getLocalPath();
                info.musicParcelable = music;
                return info;
            }
        };
    }
}
