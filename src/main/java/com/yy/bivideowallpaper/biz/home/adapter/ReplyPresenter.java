/*
 * A reply row that keeps the favor handling of ChildCommentPresenter and replaces only deletion.
 * It sends RemoveCommentEx4BiTask with the comment's parent id. After the server accepts, it
 * removes the comment locally and posts an EBCommentDetailChildComment event.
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
import com.yy.bivideowallpaper.request.RemoveCommentEx4BiTask;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.Comment;
import com.yy.bivideowallpaper.wup.VZM.RemoveCommentRsp;

import org.greenrobot.eventbus.EventBus;

/**
 * 回复
 */
public class ReplyPresenter extends ChildCommentPresenter {

    public ReplyPresenter(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    protected void deleteComment(final Comment comment, final boolean child) {
        long momId = comment.lMomId;
        long commentId = comment.lComId;
        // Unlike the child row, this sends the parent id whatever the child flag is.
        long parrentId = comment.lParentComId;

        RemoveCommentEx4BiTask removeCommentEx4BiTask = new RemoveCommentEx4BiTask(momId,
                commentId, parrentId);
        WupMaster.request(context.hashCode(), removeCommentEx4BiTask).start(CachePolicy.ONLY_NET,
                new ProtoCallback() {
                    @Override
                    public void onResponse(WupResponse response) {
                        // When there is no network response, the method shows the weak-network
                        // toast and returns without reading the result.
                        if (ResponseCode.ERR_NET_NULL == response.getResponseCode()) {
                            ToastHelper.showWarningRes(R.string.str_weak_network_tips);
                            return;
                        }

                        int code = response.getResultCode(RemoveCommentEx4BiTask.class);
                        RemoveCommentRsp removeCommentRsp = response
                                .getData(RemoveCommentEx4BiTask.class);
                        if (code >= 0 && removeCommentRsp != null) {
                            // Removal runs only for a non-negative code with a decoded body, and
                            // is always done with child set to false. The bound item's
                            // vChildComment list is not touched here.
                            removeComment(comment, false);

                            // The event is posted only when an adapter is attached, and it carries
                            // the removed comment and 1.
                            if (adapter != null) {
                                EventBus.getDefault().post(
                                        new EBCommentDetailChildComment(adapter.hashCode(), true,
                                                comment, 1));
                            }
                        } else {
                            // The server's sMsg overrides the generic failure text when it is
                            // non-empty.
                            String message = context.getString(R.string.str_delete_fail);
                            if (removeCommentRsp != null
                                    && !TextUtils.isEmpty(removeCommentRsp.sMsg)) {
                                message = removeCommentRsp.sMsg;
                            }
                            ToastHelper.showWarning(message);
                        }
                    }
                });
    }

}
