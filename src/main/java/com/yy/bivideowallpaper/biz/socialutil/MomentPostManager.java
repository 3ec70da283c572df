/*
 * Holds MomentPostTask objects app-wide and also serves as their listener. addPostTask creates a
 * task on the application handler with this enum as its callback and keeps it in a list. Task
 * callbacks are re-posted to the application handler and forwarded to the single listener set by
 * setListener. A successful post shows a toast, logs statistics and drops the task from the list;
 * a failed one stays until removeTask is called.
 */
package com.yy.bivideowallpaper.biz.socialutil;

import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.BivwApplication;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.socialutil.bean.SelectedResource;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.ContentItem;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 发帖任务管理者
 *
 */
public enum MomentPostManager implements MomentPostTask.OnMomentPostListener {
    instance;

    /**
     * Holds at most one outside listener; setListener replaces it, and null detaches it.
     */
    private MomentPostTask.OnMomentPostListener mListener;
    private ArrayList<MomentPostTask> mMomentPostTaskList = new ArrayList<MomentPostTask>();

    public MomentPostTask addPostTask(int fromScene, String resPath, String content, ArrayList<SelectedResource> resList, int cateType) {
        // The returned task is also kept in the list, which getTaskList exposes directly.
        MomentPostTask task = new MomentPostTask(BivwApplication.getHandler(), fromScene, resPath, content, resList, this, cateType);
        mMomentPostTaskList.add(task);
        return task;
    }

    public ArrayList<MomentPostTask> getTaskList() {
        return mMomentPostTaskList;
    }

    @Override
    public void momentPost(final boolean netOk, final MomentPostTask task, final int retCode, final String msg, final Hashtable<String,
            ContentItem> contentHashtable, final Hashtable<String, SelectedResource> resHashtable) {
        if (mListener != null) {
            // mListener is checked again inside run because setListener may clear it before the
            // posted work runs.
            BivwApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.momentPost(netOk, task, retCode, msg, contentHashtable, resHashtable);
                    }
                }
            });
        }
        if (netOk) {
            // The toast and statistics run whether or not a listener is attached; the task's
            // content is logged under the category-selection event.
            ToastHelper.showSuccess(AppContextUtils.getAppContext().getResources().getString(R.string.str_video_post_success));

            //埋点
            StatisticsManager.onEvent("PostMomentSuccess");
            StatisticsManager.logEventWithContent("PostMomentSelectCate", task.content);

            // Only successful tasks leave the list here; failed ones wait for removeTask.
            mMomentPostTaskList.remove(task);
        }
    }

    public void removeTask(MomentPostTask task) {
        mMomentPostTaskList.remove(task);
    }

    @Override
    public void resUploadProg(final long startAt, final String key, final int percent) {
        if (mListener != null) {
            BivwApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.resUploadProg(startAt, key, percent);
                    }
                }
            });
        }
    }

    public void setListener(MomentPostTask.OnMomentPostListener listener) {
        mListener = listener;
    }

    @Override
    public void uploadComplete(final long startAt, final boolean everyOk) {
        // Like the other forwarders, this does nothing when no listener is set at call time, and
        // checks again when the posted work runs.
        if (mListener != null) {
            BivwApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.uploadComplete(startAt, everyOk);
                    }
                }
            });
        }
    }

}
