/*
 * Reports a batch of video browse records through "reportVideoBrowse" on the "vzmui" servant,
 * attaching the logged-in user's id. The reply is never read.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.VideoBrowseInfo;
import com.yy.bivideowallpaper.wup.VZM.VideoBrowseReq;

import java.util.ArrayList;

public class ReportVideoBrowseRequest extends WupRequest<Object>{
    private ArrayList<VideoBrowseInfo> videoBrowseInfos;


    /**
     * The list is kept by reference and only read when fillRequest runs, so changes made to it
     * before then end up in the request.
     */
    public ReportVideoBrowseRequest(ArrayList<VideoBrowseInfo> videoBrowseInfos) {
        this.videoBrowseInfos = videoBrowseInfos;
    }

    @Override
    public void fillRequest(WupRequestParams wupConfig) {
        wupConfig.servantName = "vzmui";
        wupConfig.funcName = "reportVideoBrowse";
        VideoBrowseReq videoBrowseReq = new VideoBrowseReq();
        videoBrowseReq.tId = LoginCache.getUserId();
        videoBrowseReq.vBrowseInfo = videoBrowseInfos;
        wupConfig.put("tReq",videoBrowseReq);
    }

    @Override
    protected Object parseResponse(DataFrom dataFrom, int ret, UniPacket uniPacket) {
        // This always returns null, whatever ret or the packet hold.
        return null;
    }
}
