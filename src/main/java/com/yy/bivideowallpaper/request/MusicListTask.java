/*
 * Fetches a page of the music list for one type, starting at beginId, through vzmui's getMusicList
 * and decodes a MusicListRsp; no user id is sent.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestInfo;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.wup.VZM.MusicListReq;
import com.yy.bivideowallpaper.wup.VZM.MusicListRsp;

/**
 * 获取音乐列表
 */
public class MusicListTask extends WupRequest<MusicListRsp> {

    private int type;
    private long beginId;

    public MusicListTask(int type, long beginId) {
        this.type = type;
        this.beginId = beginId;
    }

    @Override
    public void buildRequest(RequestInfo rq) {
        rq.servantName = "vzmui";
        rq.funcName = "getMusicList";
        // The tag depends only on the type, so type 2 gives "getMusicList_2". Because beginId is
        // not part of it, every page of one type carries the same tag.
        rq.tag = rq.funcName + "_" + type;
        MusicListReq req = new MusicListReq();
        req.iType = type;
        req.lBeginId = beginId;
        rq.addParam("tReq", req);
    }

    @Override
    protected MusicListRsp parseResponse(DataFrom df, int code, UniPacket response) {
        // A null packet or a negative code gives null.
        if (response != null && code > -1) {
            return response.getByClass("tRsp", new MusicListRsp());
        } else {
            return null;
        }
    }
}
