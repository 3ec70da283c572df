/*
 * Reports a video setup event to the vzmui reportVideoSetup function: the moment id, type,
 * position and menu type passed in are copied with the LoginCache user id into a
 * ReportVideoSetupReq. The reply type is Object, so callers receive whatever getByClass returns
 * for "tRsp" with a plain Object as the template.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.ReportVideoSetupReq;

public class ReportVideoSetupRequest extends WupRequest<Object> {
    private long momId;
    private int type;
    private int position;
    private int menuType;

    public ReportVideoSetupRequest(long momId, int type, int position, int menuType) {
        this.momId = momId;
        this.type = type;
        this.position = position;

        this.menuType = menuType;
    }

    @Override
    public void buildRequest(WupRequestParams packetInfo) {
        packetInfo.servantName = "vzmui";
        packetInfo.functionName = "reportVideoSetup";
        ReportVideoSetupReq request = new ReportVideoSetupReq();
        request.lMomId = momId;
        request.tId = LoginCache.getUserId();
        request.iType = type;
        request.iPosition = position;

        request.iMenuType = menuType;
        packetInfo.put("tReq", request);
    }

    @Override
    protected Object parseResponse(DataFrom from, int responseCode, UniPacket packet) {
        // Only a null packet gives null; the response code is not consulted.
        if (packet != null) {
            return packet.getByClass("tRsp", new Object());
        }
        return null;
    }
}
