/*
 * Asks the vzmui servant for the logged-in user's unread count on the follow list and turns a
 * positive count into an IndexEvent on the default EventBus. fetchUnreadNum builds the request and
 * hands it to send, which runs it over the network only. The callback then checks the owner
 * Activity, the result code and the parsed body before posting.
 */
package com.yy.bivideowallpaper.request;

import android.app.Activity;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.RequestParams;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.ebevent.IndexEvent;
import com.yy.bivideowallpaper.wup.VZM.FollowListUnreadNumReq;
import com.yy.bivideowallpaper.wup.VZM.FollowListUnreadNumRsp;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取关注列表未读数
 */

public class FollowListUnreadNumRequest extends WupRequest<FollowListUnreadNumRsp> {
    /**
     * Passes this class's hash code as the first argument to WupMaster.create together with the
     * requests, and forces CachePolicy.ONLY_NET so no cached count is used.
     */
    protected static void send(ProtoCallback cb, WupRequest... requests) {
        WupMaster.create(FollowListUnreadNumRequest.class.hashCode(), requests).execute(CachePolicy.ONLY_NET, cb);
    }

    @Override
    public void buildRequest(RequestParams params) {
        params.servantName = "vzmui";
        params.funcName = "getFollowListUnreadNum";
        FollowListUnreadNumReq req = new FollowListUnreadNumReq();
        req.tId = LoginCache.getUserId();
        params.put("tReq", req);
    }

    @Override
    protected FollowListUnreadNumRsp parseResponse(DataFrom dataFrom, int resultCode, UniPacket uniPacket) {
        if (uniPacket == null) return null;
        return uniPacket.getByClass("tRsp", new FollowListUnreadNumRsp());
    }

    public static void fetchUnreadNum(final Activity owner) {
        final FollowListUnreadNumRequest request = new FollowListUnreadNumRequest();
        send(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse wupResponse) {
                // Dropping the reply once the Activity is gone keeps a finished screen from
                // triggering an event.
                if (owner == null || owner.isDestroyed())
                    return;

                int resultCode = wupResponse.getResultCode(FollowListUnreadNumRequest.class);
                FollowListUnreadNumRsp rsp = wupResponse.getResponse(FollowListUnreadNumRequest.class);
                if (resultCode < 0 || rsp == null) return;

                // A count of zero posts nothing; a count of 3 posts IndexEvent(3).
                if (rsp.iNum > 0) {
                    EventBus.getDefault().post(new IndexEvent(rsp.iNum));
                }
            }
        }, request);
    }
}
