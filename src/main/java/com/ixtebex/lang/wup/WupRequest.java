package com.ixtebex.lang.wup;

import com.duowan.jce.wup.UniPacket;

/**
 * One call to a servant function of the app's server. A subclass fills in the packet in one of
 * the buildRequest forms (or fillRequest) and turns the answer into T in parseResponse.
 *
 * WupMaster calls buildRequest(WupRequestPacket); by default each form passes the packet on to
 * the next, wider one (WupRequestPacket, RequestInfo, WupRequestParams, fillRequest,
 * RequestParams), so the form a subclass overrides is the one that runs.
 */
public abstract class WupRequest<T> {

    public void buildRequest(WupRequestPacket packet) {
        buildRequest((RequestInfo) packet);
    }

    public void buildRequest(RequestInfo requestInfo) {
        buildRequest((WupRequestParams) requestInfo);
    }

    public void buildRequest(WupRequestParams packetInfo) {
        fillRequest(packetInfo);
    }

    public void fillRequest(WupRequestParams params) {
        buildRequest((RequestParams) params);
    }

    /**
     * The widest form; a request that overrides none of the forms sends nothing.
     */
    public void buildRequest(RequestParams params) {
    }

    /**
     * Turns the answer into T. from says whether it came from the cache or the server,
     * resultCode is the server's result code (negative for a failure), and packet is the
     * decoded answer, null when there is none.
     */
    protected abstract T parseResponse(DataFrom from, int resultCode, UniPacket packet);
}
