/*
 * Searches music through the vzmui searchMusic function by sending the constructor's keyword and
 * the LoginCache user id, and decodes a SearchMusicRsp from "tRsp".
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.SearchMusicReq;
import com.yy.bivideowallpaper.wup.VZM.SearchMusicRsp;

public class SearchMusicRequest extends WupRequest<SearchMusicRsp> {

    private String keyword;

    public SearchMusicRequest(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void buildRequest(WupRequestParams packetInfo) {
        packetInfo.servantName = "vzmui";
        packetInfo.functionName = "searchMusic";
        // The cache key is the function name alone, "searchMusic", so searches for different
        // keywords use the same key.
        packetInfo.cacheKey = packetInfo.functionName;
        SearchMusicReq request = new SearchMusicReq();
        request.tId = LoginCache.getUserId();
        request.sKeyword = keyword;
        packetInfo.put("tReq", request);
    }

    @Override
    protected SearchMusicRsp parseResponse(DataFrom from, int responseCode, UniPacket packet) {
        // Null comes back when the packet is missing or the response code is negative.
        if (packet != null && responseCode > -1) {
            return packet.getByClass("tRsp", new SearchMusicRsp());
        }
        return null;
    }
}
