/*
 * Adapter that serves the music module's IMusicModuleTransfer requests from the app's WUP backend.
 * Each query builds a request task and maps the module's integer cache policy through
 * toCachePolicy. It runs the task through WupMaster under the caller's tag, then converts the
 * response into Playlist or MusicStatus objects. Results go to onResult, onServerError or
 * onClientError, each with a flag saying whether the data came from the network, and cancel drops
 * requests by the same tag. The class also supplies the music cache directory and turns the
 * module's stat events into analytics events.
 */
package com.yy.bivideowallpaper.musicmodule;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.ResponseCode;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bimodule.music.media.Music2;
import com.yy.bimodule.music.media.MusicStatus;
import com.yy.bimodule.music.media.Playlist;
import com.yy.bimodule.music.transfer.IMusicModuleTransfer;
import com.yy.bivideowallpaper.BivwApplication;
import com.yy.bivideowallpaper.request.MusicListTask;
import com.yy.bivideowallpaper.request.MusicMenuTask;
import com.yy.bivideowallpaper.request.SearchMusicRequest;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.wup.VZM.Music;
import com.yy.bivideowallpaper.wup.VZM.MusicListRsp;
import com.yy.bivideowallpaper.wup.VZM.MusicMenu;
import com.yy.bivideowallpaper.wup.VZM.MusicMenuRsp;
import com.yy.bivideowallpaper.wup.VZM.SearchMusicRsp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WallpaperMusicTransfer implements IMusicModuleTransfer {

    @Override
    public void getMusicList(int requestTag, int cachePolicyType, int catId, long beginId, final IMusicModuleTransfer.IMusicModuleMusicCallback<Playlist> musicCallback) {
        MusicListTask task = new MusicListTask(catId, beginId);
        CachePolicy cachePolicy = toCachePolicy(cachePolicyType);
        WupMaster.request(requestTag, task).execute(cachePolicy, new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                // The result is dropped when there is no callback or the callback reports itself
                // destroyed, so nothing is delivered to a closed consumer.
                if (musicCallback == null || musicCallback.isDestroy()) return;
                DebugLog.logMessage("MusicListFragment", "是否来源网络" + (response.getDataFrom() == DataFrom.Net));
                // Transport success is checked first. After that, a result code of zero or more
                // together with a non-null body counts as success. For example, a code of -1, or 0
                // with no body, goes to onServerError with the body's sMsg when there is a body,
                // or fixed server-error text otherwise. A failed transport goes to onClientError
                // with the response code's value.
                if (response.getResponseCode() == ResponseCode.SUCCESS) {
                    int resultCode = response.getResultCode(MusicListTask.class);
                    MusicListRsp musicListRsp = response.getResponse(MusicListTask.class);
                    if (resultCode >= 0 && musicListRsp != null) {
                        // The list starts empty so that a body without vMusic still yields an
                        // empty playlist, never a null list.
                        List<Music2> musicList = new ArrayList<>();

                        ArrayList<Music> musics = musicListRsp.vMusic;
                        if (musics != null) {
                            musicList = toMusicList(musics);
                        }

                        Playlist playlist = new Playlist();
                        playlist.timestamp = musicListRsp.lNextBeginId;
                        playlist.musicList = musicList;
                        musicCallback.onResult(resultCode, playlist, response.getDataFrom() == DataFrom.Net);
                    } else {
                        musicCallback.onServerError(resultCode, musicListRsp != null ? musicListRsp.sMsg : "服务端错误", response.getDataFrom() == DataFrom.Net);
                    }
                } else {
                    musicCallback.onClientError(response.getResponseCode().value, "客户端网络请求错误", response.getDataFrom() == DataFrom.Net);
                }
            }
        });
    }

    @Override
    public void getMusicMenuList(int requestTag, int cachePolicyType, final IMusicModuleTransfer.IMusicModuleMusicCallback<List<MusicStatus>> musicCallback) {
        MusicMenuTask task = new MusicMenuTask();
        CachePolicy cachePolicy = toCachePolicy(cachePolicyType);
        WupMaster.request(requestTag, task).execute(cachePolicy, new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                if (musicCallback == null || musicCallback.isDestroy()) return;
                if (response.getResponseCode() == ResponseCode.SUCCESS) {
                    int resultCode = response.getResultCode(MusicMenuTask.class);
                    MusicMenuRsp musicMenuRsp = response.getResponse(MusicMenuTask.class);
                    // Unlike the music list, success here needs only a non-negative result code; a
                    // missing body or menu list gives an empty list to onResult.
                    if (resultCode >= 0) {
                        List<MusicStatus> musicStatusList = new ArrayList<>();

                        if (musicMenuRsp != null) {
                            ArrayList<MusicMenu> menus = musicMenuRsp.vMenu;
                            if (menus != null) {
                                // Each menu becomes a MusicStatus whose code is the menu's iType
                                // and whose message is its name, in response order.
                                for (MusicMenu menu : menus) {
                                    MusicStatus musicStatus = new MusicStatus();
                                    musicStatus.setCode(menu.iType);
                                    musicStatus.setMessage(menu.sName);
                                    musicStatusList.add(musicStatus);
                                }
                            }
                        }

                        musicCallback.onResult(resultCode, musicStatusList, response.getDataFrom() == DataFrom.Net);
                    } else {
                        musicCallback.onServerError(resultCode, musicMenuRsp != null ? musicMenuRsp.sMsg : "服务端错误", response.getDataFrom() == DataFrom.Net);
                    }
                } else {
                    musicCallback.onClientError(response.getResponseCode().value, "客户端网络请求错误", response.getDataFrom() == DataFrom.Net);
                }
            }
        });
    }

    @Override
    public void getSearchResult(int requestTag, int cachePolicyType, String keyword, final IMusicModuleTransfer.IMusicModuleMusicCallback<Playlist> musicCallback) {
        SearchMusicRequest task = new SearchMusicRequest(keyword);
        CachePolicy cachePolicy = toCachePolicy(cachePolicyType);
        WupMaster.request(requestTag, task).execute(cachePolicy, new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                if (musicCallback == null || musicCallback.isDestroy()) return;
                DebugLog.logMessage("MusicListFragment", "是否来源网络" + (response.getDataFrom() == DataFrom.Net));
                if (response.getResponseCode() == ResponseCode.SUCCESS) {
                    int resultCode = response.getResultCode(SearchMusicRequest.class);
                    SearchMusicRsp searchMusicRsp = response.getResponse(SearchMusicRequest.class);
                    // As with menus, a non-negative code is enough, and a missing body or vMusic
                    // list gives an empty playlist.
                    if (resultCode >= 0) {
                        List<Music2> musicList = new ArrayList<>();

                        if (searchMusicRsp != null) {
                            ArrayList<Music> musics = searchMusicRsp.vMusic;
                            if (musics != null) {
                                musicList = toMusicList(musics);
                            }
                        }

                        Playlist playlist = new Playlist();
                        // Search results always carry -1 as the timestamp, whatever the response
                        // holds.
                        playlist.timestamp = -1L;
                        playlist.musicList = musicList;
                        musicCallback.onResult(resultCode, playlist, response.getDataFrom() == DataFrom.Net);
                    } else {
                        musicCallback.onServerError(resultCode, searchMusicRsp != null ? searchMusicRsp.sMsg : "服务端错误", response.getDataFrom() == DataFrom.Net);
                    }
                } else {
                    musicCallback.onClientError(response.getResponseCode().value, "客户端网络请求错误", response.getDataFrom() == DataFrom.Net);
                }
            }
        });
    }

    @Override
    public void cancel(int requestTag) {
        // Cancels by the tag that the query methods passed to WupMaster.request.
        WupMaster.cancel(Integer.valueOf(requestTag));
    }

    @Override
    public String getMusicCacheDir() {
        // Prefers the app cache directory for this type. If that lookup returns null, it falls
        // back to a bivw_music folder inside the internal cache directory, which is not created
        // here.
        File cacheDir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.WALLPAPER_FLOW_MUSIC);
        if (cacheDir != null) return cacheDir.getAbsolutePath();

        return new File(BivwApplication.getInstance().getCacheDir(), "bivw_music").getAbsolutePath();
    }

    @Override
    public void onStatEvent(String eventName, Object content) {
        // Only three event names are handled, and others are ignored. The play and apply events
        // log the track name only when content is a Music2, and search logs it only when content
        // is a String. Otherwise an empty string is logged.
        if ("event_key_play_music".equals(eventName)) {
            String musicName = "";
            if(content instanceof Music2){
                musicName = ((Music2) content).getName();
            }
            StatisticsManager.logEventWithContent("FlowImagePlayMusic", musicName);
        } else if ("event_key_apply_music".equals(eventName)) {
            String musicName = "";
            if(content instanceof Music2){
                musicName = ((Music2) content).getName();
            }
            StatisticsManager.logEventWithContent("FlowImageApplyMusic", musicName);
        } else if ("event_key_search".equals(eventName)) {
            String searchKey = "";
            if(content instanceof String){
                searchKey = (String) content;
            }
            StatisticsManager.logEventWithContent("FlowImageSearchMusic", searchKey);
        }
    }

    /**
     * 0 maps to ONLY_NET, 1 to ONLY_CACHE, and any other value, for example 2 or -1, to CACHE_NET.
     */
    private CachePolicy toCachePolicy(int cachePolicyType) {
        switch (cachePolicyType) {
            case 0:
                return CachePolicy.ONLY_NET;

            case 1:
                return CachePolicy.ONLY_CACHE;

            default:
                return CachePolicy.CACHE_NET;
        }
    }

    /**
     * Copies each WUP Music into a new Music2 in the same order, keeping duplicates; the track's
     * iType becomes the category id, and a null input gives an empty list.
     */
    private List<Music2> toMusicList(ArrayList<Music> musics) {
        List<Music2> musicList = new ArrayList<>();

        if (musics != null) {
            for (Music music : musics) {
                Music2 music2 = new Music2();
                music2.setName(music.sName);
                music2.setSinger(music.sSinger);
                music2.setPicUrl(music.sPicUrl);
                music2.setMusicUrl(music.sMusicUrl);
                music2.setDuration(music.iDuration);
                music2.setSize(music.iSize);
                music2.setCateId(music.iType);
                music2.setMd5(music.sMD5);

                musicList.add(music2);
            }
        }

        return musicList;
    }

}
