/*
 * Requests a page of the pet list, beginning at beginId, from vzmui's getPetList for the logged-in
 * user and decodes a PetListRsp.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestInfo;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.PetListReq;
import com.yy.bivideowallpaper.wup.VZM.PetListRsp;

public class PetListTask extends WupRequest<PetListRsp> {

    private long beginId;

    public PetListTask(long beginId) {
        this.beginId = beginId;
    }

    @Override
    public void buildRequest(RequestInfo r) {
        r.servantName = "vzmui";
        r.funcName = "getPetList";
        PetListReq req = new PetListReq();
        req.lBeginId = beginId;
        req.tId = LoginCache.getUserId();
        r.addParam("tReq", req);
        // The fixed tag "getPetList" is attached only to the first page (beginId 0); later pages
        // carry no tag.
        r.tag = beginId != 0 ? null : "getPetList";
    }

    @Override
    protected PetListRsp parseResponse(DataFrom df, int code, UniPacket response) {
        // A null packet or a negative code gives null.
        if (response != null && code > -1) {
            return response.getByClass("tRsp", new PetListRsp());
        } else {
            return null;
        }
    }
}
