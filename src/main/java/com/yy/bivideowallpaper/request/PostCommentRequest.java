/*
 * Posts a comment or reply on a moment. The static post method trims the attachment list to its
 * first nine items and strips line breaks from the text. It then builds a PostCommentRequest and
 * runs it over the network only with the caller's callback. buildRequest copies the text, items,
 * moment id, parent and reply-to ids and the cached user id into a PostCommentReq.
 */
package com.yy.bivideowallpaper.request;

import android.text.TextUtils;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.RequestParams;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.ContentItem;
import com.yy.bivideowallpaper.wup.VZM.PostCommentReq;
import com.yy.bivideowallpaper.wup.VZM.PostCommentRsp;

import java.util.ArrayList;

/**
 * 发表评论
 */

public class PostCommentRequest extends WupRequest<PostCommentRsp> {

    /**
     * Parent and reply-to ids are sent exactly as the caller gives them.
     */
    private String content;
    private ArrayList<ContentItem> items;
    private long momId;//所评论动态ID
    private long parentComId;//父评论ID
    private long replyToComId;//回复的评论ID
    private long replyToUid;//回复的对象

    public PostCommentRequest(String content, ArrayList<ContentItem> items, long momId
            , long parentComId, long replyToUid, long replyToComId) {
        this.content = content;
        this.items = items;
        this.momId = momId;
        this.parentComId = parentComId;
        this.replyToUid = replyToUid;
        this.replyToComId = replyToComId;
    }

    @Override
    public void buildRequest(RequestParams params) {
        params.servantName = "vzmui";
        params.funcName = "postComment";
        PostCommentReq req = new PostCommentReq();
        req.sContent = content;
        req.vItem = items;
        req.tId = LoginCache.getUserId();
        req.lMomId = momId;
        req.lParentComId = parentComId;
        req.lReplyToUid = replyToUid;
        req.lReplyToComId = replyToComId;
        params.put("tReq", req);
    }

    @Override
    protected PostCommentRsp parseResponse(DataFrom dataFrom, int resultCode, UniPacket uniPacket) {
        // The result code is not checked here; only a missing packet yields null.
        if (uniPacket == null) return null;
        return uniPacket.getByClass("tRsp", new PostCommentRsp());
    }

    public static void post(String src, ArrayList<ContentItem> items,
                            long momId, long parentComId, long replyToUid, long replyToComId,
                            ProtoCallback cb) {
        // newItems 最多保留前9项
        ArrayList<ContentItem> newItems = items;
        // A null or empty list is passed on as is; a list of 12 items becomes a new list of its
        // first 9, leaving the caller's list untouched.
        if (items != null && items.size() > 0) {
            newItems = new ArrayList<>();
            int len = Math.min(items.size(), 9);
            for (int i = 0; i < len; i++) {
                newItems.add(items.get(i));
            }
        }

        String content = src;
        if (!TextUtils.isEmpty(src)) {
            // Removing \r\n before \n matters, because the other order would turn each \r\n into a
            // lone \r; for example a\r\nb\nc becomes abc.
            content = content.replace("\r\n", "");
            content = content.replace("\n", "");
        }
        WupMaster.create(new WupRequest[]{null
                , new PostCommentRequest(content, newItems,
                        momId, parentComId, replyToUid, replyToComId)})
                .execute(CachePolicy.ONLY_NET, cb);
    }
}
