/*
 * Fetches a page of notifications for one source through vzmui's getNotificationList for the
 * logged-in user, starting at nextId and optionally limited to unread ones.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestInfo;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.NotificationListReq;
import com.yy.bivideowallpaper.wup.VZM.NotificationListRsp;

public class NotificationListTask extends WupRequest<NotificationListRsp> {

    /**
     * These fields are public, so a caller can change them after construction; buildRequest uses
     * whatever values they hold when it runs.
     */
    public int src;
    public long nextId;
    /**
     * 是否只拉未读
     */
    public int onlyUnread;

    public NotificationListTask(int src, long nextId, int onlyUnread) {
        this.src = src;
        this.nextId = nextId;
        this.onlyUnread = onlyUnread;
    }

    @Override
    public void buildRequest(RequestInfo r) {
        r.servantName = "vzmui";
        r.funcName = "getNotificationList";
        NotificationListReq req = new NotificationListReq();
        req.iSrc = src;
        req.iOnlyUnread = onlyUnread;
        req.lNextId = nextId;
        req.tId = LoginCache.getUserId();
        // A tag is set only when onlyUnread is 0 and nextId is 0. For example, src 5 gives
        // "5DATA_SRC_COMMENT_COMMENT_HAD_READ_notificationList", while any unread-only request or
        // later page gets null.
        r.tag = onlyUnread == 0 ? (nextId == 0 ? src + "DATA_SRC_COMMENT_COMMENT_HAD_READ_notificationList" : null) : null;
        r.addParam("tReq", req);
    }

    @Override
    protected NotificationListRsp parseResponse(DataFrom df, int code, UniPacket response) {
        // A null packet or a negative code gives null.
        if (response != null && code > -1) {
            return response.getByClass("tRsp", new NotificationListRsp());
        } else {
            return null;
        }
    }
}
