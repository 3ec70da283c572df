/*
 * Reports one video download through "reportVideoDownload" on the "vzmui" servant. It sends an id,
 * a position and a menu type together with the logged-in user's id.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.ReportVideoDownloadReq;

public class ReportVideoDownloadRequest extends WupRequest<Object>{
    private long momId;
    private int position;
    private int menuType;

    public ReportVideoDownloadRequest(long momId, int position, int menuType) {
        this.momId = momId;
        this.position = position;
        this.menuType = menuType;
    }


    @Override
    public void fillRequest(WupRequestParams wupConfig) {
        wupConfig.servantName = "vzmui";
        wupConfig.funcName  = "reportVideoDownload";

        ReportVideoDownloadReq req = new ReportVideoDownloadReq();
        req.lMomId = this.momId;
        req.tId = LoginCache.getUserId();
        req.iPosition = position;
        req.iMenuType = menuType;
        wupConfig.put("tReq", req);


    }

    @Override
    protected Object parseResponse(DataFrom dataFrom, int ret, UniPacket uniPacket) {
        // ret is ignored here: any non-null packet is read under "tRsp" by passing a plain Object
        // to getByClass, and a missing packet gives null.
        if (uniPacket != null) {
            return uniPacket.getByClass("tRsp", new Object());
        }
        return null;
    }
}
