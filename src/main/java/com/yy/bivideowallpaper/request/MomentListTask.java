/*
 * Requests one page of moments of a given list type from vzmui's getMomentList, starting from
 * beginId, and decodes the reply into a MomentListRsp. The uid and UserId sent default to the
 * logged-in user but can be passed in for another user.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestInfo;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.MomentListReq;
import com.yy.bivideowallpaper.wup.VZM.MomentListRsp;
import com.yy.bivideowallpaper.wup.VZM.UserId;

public class MomentListTask extends WupRequest<MomentListRsp> {
    private long beginId;
    private int type;
    private long uid;
    private UserId userId;

    /**
     * This convenience constructor reads uid and userId from LoginCache at construction time, not
     * when the request is built.
     */
    public MomentListTask(long beginId, final int type) {
        this(beginId, type, LoginCache.getCurrentUid(), LoginCache.getUserId());
    }

    public MomentListTask(long beginId, final int type, long uid, UserId userId) {

        DebugLog.logObject("iEMomentListType: " + type);
        this.beginId = beginId;
        this.type = type;
        this.uid = uid;
        this.userId = userId;
    }

    @Override
    public void buildRequest(RequestInfo r) {
        r.servantName = "vzmui";
        r.funcName = "getMomentList";
        // A tag of the form type + "_getMomentList" is set only for the first page (beginId 0) and
        // only when type is not 2. For example, beginId 0 with type 1 gives "1_getMomentList",
        // while any later page, or type 2, leaves the tag null.
        r.tag = (beginId == 0 && type != 2) ? type + "_getMomentList" : null;
        MomentListReq req = new MomentListReq();
        req.lBeginId = beginId;
        req.iType = type;
        req.lUid = uid;
        req.tId = userId;
        r.addParam("tReq", req);
    }

    @Override
    protected MomentListRsp parseResponse(DataFrom df, int code, UniPacket response) {
        // A null packet or a negative code gives null.
        if (response != null && code > -1) {
            return response.getByClass("tRsp", new MomentListRsp());
        } else {
            return null;
        }
    }

}
