/*
 * Sends a "reportEvil" call to the "vzmui" servant carrying a reason code, a type, an id and a
 * second id, plus the logged-in user's id. It then decodes the "tRsp" reply into a ReportEvilRsp.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.ReportEvilReq;
import com.yy.bivideowallpaper.wup.VZM.ReportEvilRsp;

public class ReportEvilRequest extends WupRequest<ReportEvilRsp>{
    private int reason;
    private int type;
    private long id;
    private long exId;

    /**
     * The values are stored exactly as given and are not checked here.
     */
    public ReportEvilRequest(int reason, int type, long id, long exId) {
        this.reason = reason;
        this.type = type;
        this.id = id;
        this.exId = exId;
    }

    @Override
    public void fillRequest(WupRequestParams wupConfig) {
        wupConfig.servantName = "vzmui";
        wupConfig.funcName  = "reportEvil";

        ReportEvilReq reportEvilReq = new ReportEvilReq();
        reportEvilReq.iReason = reason;
        reportEvilReq.iType = type;
        reportEvilReq.lId = id;
        reportEvilReq.lExId = exId;
        reportEvilReq.tId = LoginCache.getUserId();
        wupConfig.put("tReq",reportEvilReq);
    }

    @Override
    protected ReportEvilRsp parseResponse(DataFrom dataFrom, int ret, UniPacket uniPacket) {
        // Unlike the relation requests, ret is not checked here: any non-null packet is decoded,
        // so a negative ret can still yield a ReportEvilRsp.
        if(uniPacket!=null){
            return uniPacket.getByClass("tRsp",new ReportEvilRsp());
        }

        return null;
    }
}
