/*
 * Asks vzmui's getMomentMenu for the moment menu for a given source value, sending the logged-in
 * user's id, and decodes the reply into a MomentMenuRsp.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestInfo;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.MomentMenuReq;
import com.yy.bivideowallpaper.wup.VZM.MomentMenuRsp;

public class MomentMenuTask extends WupRequest<MomentMenuRsp> {
    private int from;

    public MomentMenuTask(int from) {
        this.from = from;
    }

    @Override
    public void buildRequest(RequestInfo r) {
        r.servantName = "vzmui";
        r.funcName = "getMomentMenu";
        // The tag joins the function name and the source with a dash, so from 3 gives
        // "getMomentMenu-3".
        r.tag = r.funcName + "-" + from;
        MomentMenuReq req = new MomentMenuReq();
        req.tId = LoginCache.getUserId();
        req.iFrom = from;
        r.addParam("tReq", req);
    }

    @Override
    protected MomentMenuRsp parseResponse(DataFrom df, int code, UniPacket response) {
        // Only a null packet gives null. Unlike most sibling tasks, the code is not checked here,
        // so tRsp is decoded even for a negative code.
        if (response != null) {
            return response.getByClass("tRsp", new MomentMenuRsp());
        } else {
            return null;
        }
    }
}
