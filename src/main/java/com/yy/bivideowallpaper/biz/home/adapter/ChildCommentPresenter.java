/*
 * Handles the like toggle and deletion for a child comment row, using the fields and helpers it
 * inherits from CommentItemHolder. A favor tap picks the next state from the comment's iOperate
 * and plays the matching animation at once. It then sends PostCommentFavorRequest; on success it
 * writes the server's iOp and the adjusted count back into the shared comment before updating the
 * view. Deletion sends RemoveCommentEx4BiTask. Only after the server accepts it does the row
 * remove the comment locally and post a CommentOperateEvent on the EventBus.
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
import com.yy.bivideowallpaper.ebevent.CommentOperateEvent;
import com.yy.bivideowallpaper.request.PostCommentFavorRequest;
import com.yy.bivideowallpaper.request.RemoveCommentEx4BiTask;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.Comment;
import com.yy.bivideowallpaper.wup.VZM.PostCommentFavorRsp;
import com.yy.bivideowallpaper.wup.VZM.RemoveCommentRsp;

import org.greenrobot.eventbus.EventBus;

/**
 * 子评论
 */
public class ChildCommentPresenter extends CommentItemHolder {

    public ChildCommentPresenter(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    protected void onFavorClick() {
        if (listComment != null && listComment.comment != null) {
            // Maps the current state to the requested operation: 0 or 2 ask for 1, 1 asks for 2,
            // and any other value sends 0. For example, iOperate 1 gives op 2, so the unfavor
            // animation runs before the request goes out.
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
            // The animation plays before the server answers, and the response handler later
            // confirms it or resets the icon. Op 0 also takes the unfavor branch.
            if (op == 1) {
                personalLayout.getFavorView().animateFavor();
            } else {
                personalLayout.getFavorView().animateUnFavor();
            }
            PostCommentFavorRequest request = new PostCommentFavorRequest(
                    listComment.comment.lMomId,
                    listComment.comment.lComId, op);
            WupMaster.request(context.hashCode(), request).start(CachePolicy.ONLY_NET,
                    new ProtoCallback() {
                        @Override
                        public void onResponse(WupResponse response) {
                            int code = response
                                    .getResultCode(PostCommentFavorRequest.class);
                            PostCommentFavorRsp rsp = response
                                    .getData(PostCommentFavorRequest.class);

                            // Success needs a non-negative result code and a decoded body. The
                            // count moves by the returned iOp, not the requested op: any iOp other
                            // than 1 subtracts one, so 5 becomes 4 when iOp is 2.
                            if (code > -1 && rsp != null) {
                                if (rsp.iOp == 1) {
                                    listComment.comment.iFavorNum = listComment.comment.iFavorNum + 1;
                                } else {
                                    listComment.comment.iFavorNum = listComment.comment.iFavorNum - 1;
                                }
                                // Storing iOp makes the next tap choose its op from the server's
                                // state. A resulting count of zero or less is shown as an empty
                                // label.
                                listComment.comment.iOperate = rsp.iOp;
                                // 修改赞状态
                                personalLayout.getFavorView().setFavor(rsp.iOp == 1);

                                // 修改赞数量
                                personalLayout.setFavorCount(listComment.comment.iFavorNum <= 0 ? ""
                                        : String.valueOf(listComment.comment.iFavorNum));

                                if (favorCallback != null) {
                                    favorCallback.onFavorSuccess(listComment);
                                }
                            } else {
                                // 恢复赞的状态
                                personalLayout
                                        .getFavorView()
                                        .setFavor(
                                                listComment.comment.iOperate == 1 ? true
                                                        : false);
                                // iOperate is never changed on failure, so the icon reset above
                                // reverts the optimistic animation before the callback hears of
                                // the failure.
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
        // Top-level deletions send 0 as the parent id, and child deletions send the comment's
        // lParentComId.
        long parrentId = child ? comment.lParentComId : 0l;

        RemoveCommentEx4BiTask removeCommentEx4BiTask = new RemoveCommentEx4BiTask(momId,
                commentId, parrentId);
        WupMaster.request(context.hashCode(), removeCommentEx4BiTask).start(CachePolicy.ONLY_NET,
                new ProtoCallback() {
                    @Override
                    public void onResponse(WupResponse response) {
                        // When there is no network response, the weak-network toast is shown and
                        // the method returns before the code or body is read, so nothing is
                        // removed.
                        if (ResponseCode.ERR_NET_NULL == response.getResponseCode()) {
                            ToastHelper.showWarningRes(R.string.str_weak_network_tips);
                            return;
                        }

                        int code = response.getResultCode(RemoveCommentEx4BiTask.class);
                        RemoveCommentRsp removeCommentRsp = response
                                .getData(RemoveCommentEx4BiTask.class);
                        if (code >= 0 && removeCommentRsp != null) {
                            // A child is also taken out of the bound item's vChildComment list, so
                            // that list no longer holds the deleted reply.
                            removeComment(comment, child);
                            if (child) {
                                listComment.comment.vChildComment.remove(comment);
                            }

                            // The event carries the adapter's hash code, then either the removed
                            // child or, for a top-level delete, the bound comment, then 1 for a
                            // child or 0 otherwise.
                            EventBus.getDefault().post(
                                    new CommentOperateEvent(adapter.hashCode(), true,
                                            child ? comment : listComment.comment, child ? 1 : 0));
                        } else {
                            // The generic delete-failed text is replaced by the server's sMsg when
                            // a body exists and that message is non-empty.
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
