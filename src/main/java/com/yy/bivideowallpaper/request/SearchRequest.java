/*
 * Runs a general search through the vzmui search function with a keyword and the LoginCache user
 * id, returning a SearchRsp decoded from "tRsp".
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.SearchReq;
import com.yy.bivideowallpaper.wup.VZM.SearchRsp;

public class SearchRequest extends WupRequest<SearchRsp> {
    /**
     * Public and non-final, so it can be changed after construction; the value present when
     * buildRequest runs is the one sent.
     */
    public String keyword;

    public SearchRequest(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void buildRequest(WupRequestParams packetInfo) {
        packetInfo.servantName = "vzmui";
        packetInfo.functionName = "search";
        SearchReq request = new SearchReq();
        request.sKeyword = keyword;
        request.tId = LoginCache.getUserId();
        packetInfo.put("tReq", request);
    }

    @Override
    protected SearchRsp parseResponse(DataFrom from, int responseCode, UniPacket packet) {
        // A missing packet or a negative code gives null.
        if (packet != null && responseCode > -1) {
            return packet.getByClass("tRsp", new SearchRsp());
        }
        return null;
    }
}
