/*
 * Single shared entry point for posting comments: it checks connectivity, then hands a
 * CommentPostTask bound to the application handler to the task executor. Its result codes are also
 * used by the moment post task when reporting to its listener.
 */
package com.yy.bivideowallpaper.biz.socialutil;

import android.os.Handler;

import com.yy.bivideowallpaper.util.AppContextUtils;
import com.ixtebex.lang.utils.NetUtils;
import com.ixtebex.lang.utils.TaskExecutor;
import com.yy.bivideowallpaper.BivwApplication;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.socialutil.bean.SelectedResource;

import java.util.ArrayList;

public enum SocialUtil {
    instance;

    /**
     * Result codes passed to listeners: positive for success, with negative values separating no
     * network, upload failure and a failed server-side post.
     */
    public static final int CODE_POST_SUCCESS = 1;
    public static final int CODE_NET_NULL = -1;
    public static final int CODE_UPLOAD_FAILED = -2;
    public static final int CODE_POST_FAILED = -3;

    private Handler mHandler;
    /**
     * The enum constructor runs once, so every task created here reports through the same
     * application handler.
     */
    SocialUtil() {
        mHandler = BivwApplication.getHandler();
    }

    /**
     * 发表评论；无网络时直接回调失败并返回 null
     */
    public UploadTask postComment(int commentType, String content, ArrayList<SelectedResource> items, long momentId,
                                  long commentId, long replyUid, long momentUid, CommentPostTask.OnCommentPostListener listener) {
        // With no network the listener is called synchronously on the caller's thread with a null
        // task, and null is returned, so callers must handle a null result.
        if (NetUtils.getNetType() == NetUtils.NetType.NULL) {
            if (listener != null) {
                listener.commentPost(false, null, CODE_NET_NULL,
                        AppContextUtils.getAppContext().getResources().getString(R.string.str_no_network_tips),
                        null, null);
            }
            return null;
        }
        CommentPostTask postTask = new CommentPostTask(commentType, mHandler, content, items, momentId, commentId,
                replyUid, momentUid, listener);

        // The upload starts right away; the returned task lets the caller cancel or restart it.
        TaskExecutor.execute(postTask);
        return postTask;
    }

}
