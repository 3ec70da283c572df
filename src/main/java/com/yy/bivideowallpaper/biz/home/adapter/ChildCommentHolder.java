/*
 * Deletes a comment with a network request and, when it succeeds, removes it from the shown list
 * and posts an event. The request is network-only and tagged with the context's hash code. A null
 * network response shows a weak-network warning and stops there. A negative result code or a
 * missing response shows the server's message, or a default failure text when there is none.
 * Success calls the inherited removeComment and then notifies listeners through EventBus.
 */
package com.yy.bivideowallpaper.biz.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.ResponseCode;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ebevent.EBCommentDetailChildComment;
import com.yy.bivideowallpaper.request.RemoveCommentTask;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.Comment;
import com.yy.bivideowallpaper.wup.VZM.RemoveCommentRsp;

import org.greenrobot.eventbus.EventBus;

public class ChildCommentHolder extends CommentPresenter {
    public ChildCommentHolder(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * The replyType flag is not read here: removal always goes through the top-level branch of
     * removeComment, because false is passed.
     */
    @Override protected void deleteComment(final Comment comment, boolean replyType) {
        long lMaterialId = comment.lMomId;
        long lComId = comment.lComId;
        long lParentComId = comment.lParentComId;
        RemoveCommentTask request = new RemoveCommentTask(lMaterialId, lComId, lParentComId);
        WupMaster.create(context.hashCode(), request).start(CachePolicy.ONLY_NET, new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                // The network-null case is checked before any result is read, so nothing is parsed
                // when no reply came back.
                if (ResponseCode.ERR_NET_NULL == response.getResponseCode()) {
                    ToastHelper.showWarningRes(R.string.str_weak_network_tips);
                    return;
                }
                final int reqCode = response.getResultCode(RemoveCommentTask.class);
                final RemoveCommentRsp rsp = response.getResponse(RemoveCommentTask.class);
                // Example: result code -1 with a response whose sMsg is "x" shows "x". A null
                // response, or an empty sMsg, shows the default text.
                if (reqCode < 0 || rsp == null) {
                    String msg = "删除失败";
                    if (rsp != null && !TextUtils.isEmpty(rsp.sMsg)) {
                        msg = rsp.sMsg;
                    }
                    ToastHelper.showWarning(msg);
                } else {
                    removeComment(comment, false);
                    //通知二级回复
                    if (adapter != null) {
                        // The event is posted only when an adapter is bound, because the adapter's
                        // hash code tags which list the event is about. The true and 1 arguments
                        // are passed as they stand.
                        EventBus.getDefault().post(new EBCommentDetailChildComment(adapter.hashCode(), true, comment, 1));
                    }
                }
            }
        });
    }
}
