/*
 * Reports one video playback through "reportVideoPlay" on the "vzmui" servant. It carries an id, a
 * position, a duration, a start type and a menu type, along with the logged-in user's id.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.ReportVideoPlayReq;

public class ReportVideoPlayRequest extends WupRequest<Object>{

    private long momId;
    private int position;
    private int duration;
    private int startType;
    private int menuType;

    /**
     * Callers must follow this parameter order (position before duration), which differs from the
     * order the fields are written in fillRequest. Two adjacent ints swapped by mistake would
     * compile without error.
     */
    public ReportVideoPlayRequest(long momId, int position, int duration, int startType, int menuType) {
        this.momId = momId;
        this.position = position;
        this.duration = duration;
        this.startType = startType;
        this.menuType = menuType;
    }

    @Override
    public void fillRequest(WupRequestParams wupConfig) {
        wupConfig.servantName = "vzmui";
        wupConfig.funcName  = "reportVideoPlay";

        ReportVideoPlayReq req = new ReportVideoPlayReq();
        req.lMomId = this.momId;
        req.tId = LoginCache.getUserId();
        req.iDura = duration;
        req.iPosition = position;
        req.iStartType = startType;
        req.iMenuType = menuType;
        wupConfig.put("tReq",req);
    }

    @Override
    protected Object parseResponse(DataFrom dataFrom, int ret, UniPacket uniPacket) {
        // ret is not checked: any non-null packet is read under "tRsp" with a plain Object, and
        // only a missing packet gives null.
        if(uniPacket != null){
            return uniPacket.getByClass("tRsp",new Object());
        }
        return null;
    }
}
