/*
 * Handles the like toggle and deletion for a top-level comment row, using fields and helpers
 * inherited from CommentItemHolder. A favor tap records a statistics event, plays the animation
 * for the next state and sends PostCommentFavorTask. The response handler then either commits the
 * server's iOp and adjusted count to the comment or resets the icon. Deletion sends
 * RemoveCommentTask; once the server accepts it, the row removes the comment locally and posts an
 * EBCommentDetailChildComment event.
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
import com.yy.bivideowallpaper.request.PostCommentFavorTask;
import com.yy.bivideowallpaper.request.RemoveCommentTask;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.Comment;
import com.yy.bivideowallpaper.wup.VZM.PostCommentFavorRsp;
import com.yy.bivideowallpaper.wup.VZM.RemoveCommentRsp;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论
 */
public class CommentPresenter extends CommentItemHolder {

    public CommentPresenter(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    protected void onFavorClick() {
        // The event is logged before the null check, so a tap is counted even when no comment is
        // bound.
        StatisticsManager.onEvent("CommentFavorBtnClick");
        if (listComment != null && listComment.comment != null) {
            // Same mapping as the child row: 0 or 2 request 1, 1 requests 2, and anything else
            // sends 0.
            int op = 0;
            int iOperate = listComment.comment.iOperate;
            switch (iOperate) {
                case 0:
                    op = 1;
                    break;
                case 1:
                    op = 2;
                    break;
                case 2:
                    op = 1;
                    break;
                default:
                    op = 0;
                    break;
            }
            // The animation is optimistic; the response either confirms it or resets the icon from
            // iOperate.
            if (op == 1) {
                personalLayout.getFavorView().animateFavor();
            } else {
                personalLayout.getFavorView().animateUnFavor();
            }
            PostCommentFavorTask task = new PostCommentFavorTask(listComment.comment.lMomId, listComment.comment.lComId, op);
            WupMaster.request(context.hashCode(), task).start(CachePolicy.ONLY_NET, new ProtoCallback() {
                @Override
                public void onResponse(WupResponse response) {
                    int error = response.getResultCode(PostCommentFavorTask.class);
                    PostCommentFavorRsp postCommentFavorRsp = response
                            .getData(PostCommentFavorTask.class);
                    // -117 still counts as a successful favor operation
                    if ((error > -1 || error == -117) && postCommentFavorRsp != null) {
                        // The count follows the returned iOp: 1 adds one and any other value
                        // subtracts one, so 4 becomes 5 on iOp 1. A count of zero or less is later
                        // shown as an empty label.
                        if (postCommentFavorRsp.iOp == 1) {
                            listComment.comment.iFavorNum = listComment.comment.iFavorNum + 1;
                        } else {
                            listComment.comment.iFavorNum = listComment.comment.iFavorNum - 1;
                        }
                        // Keeping the server's iOp means the next tap picks its op from the
                        // confirmed state.
                        listComment.comment.iOperate = postCommentFavorRsp.iOp;
                        // 修改赞状态
                        personalLayout.getFavorView().setFavor(postCommentFavorRsp.iOp == 1);

                        // 修改赞数量
                        personalLayout
                                .setFavorCount(listComment.comment.iFavorNum <= 0 ? "" : String
                                        .valueOf(listComment.comment.iFavorNum));

                        if (favorCallback != null) {
                            favorCallback.onFavorSuccess(listComment);
                        }
                    } else {
                        // 恢复赞的状态
                        personalLayout.getFavorView().setFavor(
                                listComment.comment.iOperate == 1 ? true : false);
                        // iOperate is unchanged on failure, so the icon reset above reverts the
                        // animation.
                        if (favorCallback != null) {
                            favorCallback.onFavorFail(listComment);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void deleteComment(final Comment comment, final boolean child) {
        long momId = comment.lMomId;
        long commentId = comment.lComId;
        // The parent id is the comment's lParentComId for a child delete and 0 otherwise.
        long parrentId = child ? comment.lParentComId : 0l;

        RemoveCommentTask removeCommentTask = new RemoveCommentTask(momId, commentId, parrentId);
        WupMaster.request(context.hashCode(), removeCommentTask).start(CachePolicy.ONLY_NET,
                new ProtoCallback() {
                    @Override
                    public void onResponse(WupResponse response) {
                        // When there is no network response, the method warns and stops before
                        // parsing, leaving the list untouched.
                        if (ResponseCode.ERR_NET_NULL == response.getResponseCode()) {
                            ToastHelper.showWarningRes(R.string.str_weak_network_tips);
                            return;
                        }

                        int code = response.getResultCode(RemoveCommentTask.class);
                        RemoveCommentRsp removeCommentRsp = response
                                .getData(RemoveCommentTask.class);
                        // Removal happens only after a non-negative code together with a decoded
                        // body.
                        if (code >= 0 && removeCommentRsp != null) {
                            removeComment(comment, child);

                            // The event is skipped when no adapter is attached. It always carries
                            // the removed comment and 1, whatever the child flag.
                            if (adapter != null) {
                                EventBus.getDefault().post(
                                        new EBCommentDetailChildComment(adapter.hashCode(), true,
                                                comment, 1));
                            }
                        } else {
                            // The server's sMsg, when present and non-empty, replaces the generic
                            // failure text.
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
