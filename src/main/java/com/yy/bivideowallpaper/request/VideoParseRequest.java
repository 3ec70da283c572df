/*
 * Asks the vzmui ParseVideoUrl function to resolve a video URL, sending along what the client
 * already has: a parsed result, page content, or nothing. buildRequest chooses the local-result
 * type from which constructor fields are set. parseResponse returns the tRsp whenever a packet
 * exists.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestParams;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.VideoLocalParseResult;
import com.yy.bivideowallpaper.wup.VZM.VideoParseReq;
import com.yy.bivideowallpaper.wup.VZM.VideoParseRsp;

/**
 * 请求后台解析视频url
 */

public class VideoParseRequest extends WupRequest<VideoParseRsp> {

    public String videoUrl;
    public String pageContent;
    public VideoParseRsp parseResult;

    /**
     * Zero unless the three-argument constructor is used; only values above 1 change the type
     * chosen.
     */
    private int attempt;

    public VideoParseRequest(String videoUrl, String pageContent) {
        this.videoUrl = videoUrl;
        this.pageContent = pageContent;
    }

    public VideoParseRequest(String videoUrl, String pageContent, int attempt) {
        this(videoUrl, pageContent);
        this.attempt = attempt;
    }

    /**
     * Leaves pageContent null and attempt 0, so buildRequest takes the first branch whenever
     * parseResult is non-null.
     */
    public VideoParseRequest(String videoUrl, VideoParseRsp parseResult) {
        this.videoUrl = videoUrl;
        this.parseResult = parseResult;
    }

    @Override
    public void buildRequest(RequestParams params) {
        params.servantName = "vzmui";
        params.funcName = "ParseVideoUrl";
        VideoParseReq req = new VideoParseReq();
        req.sVideoUrl = videoUrl;
        req.tLocalResult = new VideoLocalParseResult();
        // parseResult wins, then attempt, then page content. Attempt 2 with content sends type 0
        // plus the content, attempt 1 with content sends type -1, and no content and no result
        // sends type 0.
        if (parseResult != null) {
            req.tLocalResult.tResult = parseResult;
            req.tLocalResult.iType = 1;
        } else if (attempt > 1) {
            req.tLocalResult.sPageContent = pageContent;
            req.tLocalResult.iType = 0;
        } else if (pageContent != null) {
            req.tLocalResult.sPageContent = pageContent;
            req.tLocalResult.iType = -1;
        } else {
            req.tLocalResult.iType = 0;
        }
        req.tId = LoginCache.getUserId();
        params.put("tReq", req);
    }

    @Override
    protected VideoParseRsp parseResponse(DataFrom dataFrom, int resultCode, UniPacket uniPacket) {
        if (uniPacket == null) return null;

        return uniPacket.getByClass("tRsp", new VideoParseRsp());
    }
}
