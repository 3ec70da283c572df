/*
 * Reports the result of a comment whose attached resources are first uploaded by the UploadTask
 * base class. The base class calls onUploadProgress and onUploadComplete. Only when every upload
 * succeeded does postComment send the text and uploaded items, with the moment, parent, user and
 * owner ids, through PostCommentRequest. Each outcome reaches the optional OnCommentPostListener
 * through notifyCommentPost: retCode -2 means a failed upload, -3 an empty comment or a rejected
 * post, and 1 success. Callbacks are posted to a handler from the base class when one is set,
 * otherwise run on the calling thread.
 */
package com.yy.bivideowallpaper.biz.socialutil;

import android.os.Handler;
import android.text.TextUtils;

import com.yy.bivideowallpaper.util.AppContextUtils;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.request.PostCommentRequest;
import com.yy.bivideowallpaper.biz.socialutil.bean.SelectedResource;
import com.yy.bivideowallpaper.ebevent.CommentEvent;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.wup.VZM.ContentItem;
import com.yy.bivideowallpaper.wup.VZM.PostCommentRsp;

import java.util.ArrayList;
import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;

/**
 * 先上传资源，然后把评论数据传到后台
 */
public class CommentPostTask extends UploadTask {
    /**
     * The first two callbacks carry the base class's startTime. commentPost also hands back this
     * task and both key maps produced by the upload, so the receiver can match the result to what
     * it sent.
     */
    public interface OnCommentPostListener {
        //资源上传完成
        void uploadComplete(long startTime, boolean everyOk);

        //资源上传进度
        void resUploadProg(long startTime, String uploadKey, int percent);

        //评论发表结果
        void commentPost(boolean netOk, CommentPostTask task, int retCode, String msg, Hashtable<String, ContentItem> uploadKey2Content, Hashtable<String, SelectedResource> key2Resource);
    }

    /**
     * Sent unchanged with the comment. After a successful post, parentId 0 is logged to statistics
     * with the first-menu string and any other value with the sub-menu string.
     */
    protected long momentId , parentId, userId, ownerId;

    /**
     * Optional. Every notify method checks it for null, so a task without a listener still uploads
     * and posts.
     */
    private OnCommentPostListener listener;

    public CommentPostTask(int fromScene, Handler callbackHandler,String content, ArrayList<SelectedResource> resList, long momentId, long parentId, long userId, long ownerId,OnCommentPostListener l) {
        // content and resList go to the UploadTask constructor together with the callback handler.
        super(callbackHandler, content, resList);
        this.momentId = momentId;
        this.parentId = parentId;
        this.userId = userId;
        this.ownerId = ownerId;
        listener = l;
    }

    /**
     * Uses the base class's handler field rather than callbackHandler. With no handler, the
     * listener runs on whichever thread reports the progress.
     */
    private void notifyUploadProgress(final String uploadKey, final int percent) {
        if (listener != null) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.resUploadProg(startTime, uploadKey, percent);
                    }
                });
            } else {
                listener.resUploadProg(startTime, uploadKey, percent);
            }
        }
    }

    @Override
    protected void onUploadProgress(String uploadKey, int percent) {
        notifyUploadProgress(uploadKey, percent);
    }

    @Override
    protected void onUploadComplete(final boolean everyOk, final Hashtable<String, ContentItem> contentHashtable, final Hashtable<String, SelectedResource> resHashtable) {
        // On full success the listener hears uploadComplete first. It is posted before postComment
        // starts the request, so a listener on the same handler sees it before commentPost.
        if (everyOk) {
            if (listener != null) {
                if (callbackHandler != null) {
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.uploadComplete(startTime, everyOk);
                        }
                    });
                } else {
                    listener.uploadComplete(startTime, everyOk);
                }
            }

            //上传评论
            postComment(contentHashtable, resHashtable);
        } else {//资源有上传失败
            // A failed upload skips the network post entirely and reports code -2 with the
            // upload-failure string; uploadComplete is not sent in this case.
            notifyCommentPost(false, -2, AppContextUtils.getAppContext().getResources().getString(R.string.str_upload_fail), contentHashtable,
                    resHashtable);
        }
    }

    protected void postComment(final Hashtable<String, ContentItem> contentHashtable, final Hashtable<String, SelectedResource> resHashtable) {
        // Builds the item list sent with the comment from the map of uploaded contents.
        ArrayList<ContentItem> moments = collectContents(contentHashtable);
        // A comment needs text or at least one item. With neither, no request is made and -3 is
        // reported with the post-failure string.
        if (TextUtils.isEmpty(this.postText) && moments.size() == 0) {//资源和文字都为空
            notifyCommentPost(false, -3, AppContextUtils.getAppContext().getResources().getString(R.string.str_moment_post_fail), contentHashtable,
                    resHashtable);
            return;
        } else {//资源有效，执行post动作
            PostCommentRequest.post(this.postText, moments, momentId, parentId, userId, ownerId, new ProtoCallback() {
                @Override
                public void onResponse(WupResponse response) {
                    int retCode = response.getRetCode(PostCommentRequest.class);
                    PostCommentRsp rsp = response.getResponse(PostCommentRequest.class);
                    // Any negative code, a missing response, or a response without tComment counts
                    // as failure. The server's sMsg replaces the default message when it is
                    // non-empty.
                    if (retCode <= -1 || rsp == null || rsp.tComment == null) {//post失败
                        String errMsg = AppContextUtils.getAppContext().getResources().getString(R.string.str_comment_post_comment_fail);
                        if (rsp != null && !TextUtils.isEmpty(rsp.sMsg)) {
                            errMsg = rsp.sMsg;
                        }
                        notifyCommentPost(false, -3, errMsg, contentHashtable, resHashtable);
                    } else {//post成功
                        notifyCommentPost(true, 1, "", contentHashtable, resHashtable);
                        // CommentEvent carries the created comment from the response to EventBus
                        // subscribers; the statistics below are logged only on this success path.
                        EventBus.getDefault().post(new CommentEvent(rsp.tComment));

                        //埋点
                        StatisticsManager.logEventWithContent("MomentCommentFrom",parentId==0?AppContextUtils.getAppContext().getResources().getString(R.string.str_first_menu):AppContextUtils.getAppContext().getResources().getString(R.string.str_sub_menu));
                        StatisticsManager.onEvent("MomentCommentSuccess");
                    }
                }
            });
        }
    }

    /**
     * Passes this task back so the listener can pair the result with its request. Delivery goes
     * through callbackHandler when set, otherwise happens directly.
     */
    protected void notifyCommentPost(final boolean netOk, final int retCode, final String msg, final Hashtable<String, ContentItem> contentHashtable,
                                     final Hashtable<String, SelectedResource> key2Resource) {
        if (listener != null) {
            if (callbackHandler != null) {
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.commentPost(netOk, CommentPostTask.this, retCode, msg, contentHashtable, key2Resource);
                    }
                });
            } else {
                listener.commentPost(netOk, CommentPostTask.this, retCode, msg, contentHashtable, key2Resource);
            }
        }
    }
}
