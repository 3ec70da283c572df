/*
 * Uploads a moment's selected pictures and videos through the inherited upload flow, then
 * publishes the moment with the collected content and reports each stage to an
 * OnMomentPostListener. Upload progress and the upload-complete signal reach the listener first.
 * Only an upload in which every item produced content leads to PostMomentTask.publish. The
 * server's response then decides between a success result, which also broadcasts a MomentEvent and
 * logs the source, and a failure result. Every listener call is posted to callbackHandler when one
 * was given, otherwise it is made on the calling thread, and postFailed holds the last reported
 * outcome until restart clears it.
 */
package com.yy.bivideowallpaper.biz.socialutil;

import android.os.Handler;
import android.text.TextUtils;

import com.yy.bivideowallpaper.util.AppContextUtils;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ebevent.MomentEvent;
import com.yy.bivideowallpaper.request.PostMomentTask;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.biz.socialutil.bean.SelectedResource;
import com.yy.bivideowallpaper.wup.VZM.ContentItem;
import com.yy.bivideowallpaper.wup.VZM.PostMomentRsp;

import java.util.ArrayList;
import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;

public class MomentPostTask extends UploadTask {

    /**
     * Callbacks for one task. taskId is the task's startTime, so a listener handling several tasks
     * can tell them apart.
     */
    public interface OnMomentPostListener {
        void resUploadProg(long taskId, String path, int progress);
        void momentPost(boolean isSuccess, MomentPostTask task, int resultCode, String desc,
                        Hashtable<String, ContentItem> contents, Hashtable<String, SelectedResource> failedItems);
        void uploadComplete(long taskId, boolean isSuccess);
    }

    /**
     * True after a failed result has been reported. It is set in notifyPostResult and reset by the
     * constructor and by restart.
     */
    public boolean postFailed = false;
    public String content;
    private int scene;
    private OnMomentPostListener listener;
    /**
     * Path of the most recent item that reported progress. It is only updated while a listener is
     * set, and it is sent with the MomentEvent after a successful post.
     */
    private String uploadedPath;
    public int sourceType;//0本地，1贴地址，2自动抓取

    public MomentPostTask(Handler callbackHandler, int scene, String content, String postText, ArrayList<SelectedResource> items, OnMomentPostListener listener, int sourceType) {
        super(callbackHandler, postText, items);
        this.scene = scene;
        this.content = content;
        this.listener = listener;
        postFailed = false;
        this.sourceType = sourceType;
    }

    /**
     * Two tasks are equal when their creation timestamps in milliseconds match; no other field is
     * compared.
     */
    @Override
    public boolean equals(Object o) {
        if(o == null || !(o instanceof MomentPostTask)) {
            return false;
        }
        MomentPostTask task = (MomentPostTask) o;
        return task.startTime == this.startTime;
    }

    /**
     * Runs on whatever thread the uploader reports progress from, so the callback is re-posted to
     * callbackHandler when one exists.
     */
    private void notifyUploadProgress(final String path, final int progress) {
        if(listener != null) {
            if(callbackHandler != null) {
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.resUploadProg(startTime, path, progress);
                    }
                });
            } else {
                listener.resUploadProg(startTime, path, progress);
            }
            uploadedPath = path;
        }
    }

    @Override
    protected void onUploadProgress(String path, int progress) {
        notifyUploadProgress(path, progress);
    }

    /**
     * Runs once the inherited flow has a result for every item. When every item produced content,
     * it tells the listener, publishes the post and maps the response to a result. Otherwise it
     * reports CODE_UPLOAD_FAILED with the generic upload failure text and never publishes.
     */
    @Override
    protected void onUploadComplete(final boolean success, final Hashtable<String, ContentItem> contents, final Hashtable<String, SelectedResource> failedItems) {
        if(success) {
            if(listener != null) {
                if (callbackHandler != null) {
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.uploadComplete(startTime, success);
                        }
                    });
                } else {
                    listener.uploadComplete(startTime, success);
                }
            }
            ArrayList<ContentItem> items = collectContents(contents);
            // Post type sent to the server is 5 for sourceType 3 and 0 for every other source.
            int type = 0;
            if(sourceType == 3){
                type = 5;
            }
            PostMomentTask.publish(postText, items, scene, type, new ProtoCallback() {
                @Override
                public void onResponse(WupResponse resp) {
                    int index = resp.getCode(PostMomentTask.class);
                    PostMomentRsp rsp = resp.getResponse(PostMomentTask.class);
                    // A negative code index or a missing response body both count as a failed
                    // post.
                    if(index > -1 && rsp != null) {
                        notifyPostResult(true, SocialUtil.CODE_POST_SUCCESS, "", contents, failedItems);
                        // uploadedPath here is the last path that reported progress, which need
                        // not be the first item of the post.
                        EventBus.getDefault().post(new MomentEvent(rsp.tMoment, scene, uploadedPath, sourceType));
                        // Records which source the posted video came from; any value outside 0 to
                        // 3 falls to the catch-all label.
                        switch (sourceType) {
                            case 0:
                                StatisticsManager.logEventWithContent("MomentPostVideoSource", "本地视频");
                                break;
                            case 1:
                                StatisticsManager.logEventWithContent("MomentPostVideoSource", "贴链接");
                                break;
                            case 2:
                                StatisticsManager.logEventWithContent("MomentPostVideoSource", "贴链接（自动）");
                                break;
                            case 3:
                                StatisticsManager.logEventWithContent("MomentPostVideoSource", "动态美图");
                                break;
                            default:
                                StatisticsManager.logEventWithContent("MomentPostVideoSource", "其它");
                                break;
                        }
                    } else {
                        String errorMsg = AppContextUtils.getAppContext().getResources()
                                .getString(R.string.str_moment_post_fail);
                        // The server's message replaces the generic failure text only when it is
                        // non-empty.
                        if(rsp != null && !TextUtils.isEmpty(rsp.sMsg)) {
                            errorMsg = rsp.sMsg;
                        }
                        notifyPostResult(false, SocialUtil.CODE_POST_FAILED,
                                errorMsg, contents, failedItems);
                    }
                }
            });
        } else {
            notifyPostResult(false, SocialUtil.CODE_UPLOAD_FAILED,
                    AppContextUtils.getAppContext().getResources()
                            .getString(R.string.str_upload_fail), contents, failedItems);
        }
    }

    /**
     * Clears the failure flag before the inherited restart re-runs the uploads, so a caller
     * checking postFailed does not see the previous outcome.
     */
    @Override
    public void restart() {
        postFailed = false;
        super.restart();
    }

    /**
     * Delivers the final result to the listener. postFailed is set at once on the calling thread,
     * so it can change before a callback posted to callbackHandler has run.
     */
    private void notifyPostResult(final boolean isSuccess, final int code, final String desc, final Hashtable<String, ContentItem> contents, final Hashtable<String, SelectedResource> failedItems) {
        if(listener != null) {
            if(callbackHandler != null) {
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.momentPost(isSuccess, MomentPostTask.this, code, desc, contents, failedItems);
                    }
                });
            } else {
                listener.momentPost(isSuccess, this, code, desc, contents, failedItems);
            }
        }
        postFailed = !isSuccess;
    }
}
