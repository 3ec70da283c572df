/*
 * Publishes a moment through vzmui's postMoment. publish trims the item list to at most nine
 * entries, strips line breaks from the text, then starts a network-only WupMaster with a new task.
 * buildRequest packs the bar id, text, items, upload source and logged-in user id into a
 * PostMomentReq, and parseResponse decodes a PostMomentRsp whenever a packet arrives.
 */
package com.yy.bivideowallpaper.request;

import android.text.TextUtils;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.RequestInfo;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.ContentItem;
import com.yy.bivideowallpaper.wup.VZM.PostMomentReq;
import com.yy.bivideowallpaper.wup.VZM.PostMomentRsp;

import java.util.ArrayList;

public class PostMomentTask extends WupRequest<PostMomentRsp> {

    private String content;
    private int barId;
    /**
     * The initializer 0 is always overwritten by the constructor.
     */
    private int uploadSrc = 0;
    private ArrayList<ContentItem> items;

    public PostMomentTask(String content, int barId, int uploadSrc, ArrayList<ContentItem> items) {
        this.content = content;
        this.barId = barId;
        this.uploadSrc = uploadSrc;
        this.items = items;
    }

    @Override
    public void buildRequest(RequestInfo r) {
        r.servantName = "vzmui";
        r.funcName = "postMoment";
        PostMomentReq req = new PostMomentReq();
        req.iBarId = barId;
        req.sContent = content;
        req.vItem = items;
        req.iUploadSrc = uploadSrc;
        req.tId = LoginCache.getUserId();
        r.addParam("tReq", req);
    }

    @Override
    protected PostMomentRsp parseResponse(DataFrom df, int code, UniPacket response) {
        if (response != null) {
            return response.getByClass("tRsp", new PostMomentRsp());
        } else {
            return null;
        }
    }

    /**
     * 发送请求，最多带9个条目，内容去掉换行
     */
    @SuppressWarnings("unchecked")
    public static void publish(String content, ArrayList<ContentItem> items, int barId, int uploadSrc, ProtoCallback callback) {
        // A null or empty list is passed on as is. Otherwise a new list of the first nine items
        // replaces the local reference and the caller's list is left untouched; for example, 12
        // items become items 0 through 8.
        if (items != null && items.size() > 0) {
            ArrayList<ContentItem> imageItems = new ArrayList<>();
            for (int i = 0, size = Math.min(items.size(), 9); i < size; i++) {
                imageItems.add(items.get(i));
            }
            items = imageItems;
        }
        String contentWithoutEnter = content;
        // "\r\n" pairs are removed first, then lone "\n"; a lone "\r" stays. For example,
        // "a\r\nb\nc" becomes "abc". Null or empty content is sent unchanged.
        if (!TextUtils.isEmpty(content)) {
            contentWithoutEnter = content.replace("\r\n", "");
            contentWithoutEnter = contentWithoutEnter.replace("\n", "");
        }
        // The array's first slot is null and the task sits at index 1; WupMaster receives both
        // slots exactly as given.
        WupRequest[] warray = new WupRequest[]{
                null,
                new PostMomentTask(contentWithoutEnter, barId, uploadSrc, items)
        };

        // ONLY_NET is the cache policy, and the caller's callback receives the outcome from
        // WupMaster.
        WupMaster.create(warray).start(CachePolicy.ONLY_NET, callback);
    }
}
