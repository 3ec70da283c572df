/*
 * Shows one row per pending moment-post upload in a vertical list, and each row carries its
 * MomentPostTask as the view tag. refreshTasks pulls the task list from MomentPostManager, and
 * addTaskView adds rows only for tasks not already shown. updateProgress and onTaskComplete then
 * find a row by the task's start time to move its bar and tip, to remove the row, or to switch it
 * to the failed state. A failed row shows a cancel button, which asks for confirmation through
 * CancelUploadListener; tapping the row itself restarts the task.
 */
package com.yy.bivideowallpaper.biz.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.duowan.openshare.util.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.socialutil.MomentPostManager;
import com.yy.bivideowallpaper.biz.socialutil.MomentPostTask;
import com.yy.bivideowallpaper.biz.socialutil.bean.SelectedResource;
import com.yy.bivideowallpaper.util.FrescoImageLoader;

import java.util.ArrayList;

public class MomentPostHeaderLayout extends LinearLayout {

    public MomentPostHeaderLayout(Context context) {
        this(context, null);
    }

    public MomentPostHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Calling this again adds no duplicate rows, because addTaskView skips tasks already tagged on
     * a child. Rows whose tasks have left the manager's list are not removed here.
     */
    public void refreshTasks() {
        ArrayList<MomentPostTask> tasks = MomentPostManager.instance.getTaskList();
        for (int i = 0; i < tasks.size(); i++) {
            addTaskView(tasks.get(i));
        }
    }

    /**
     * 添加任务view
     */
    public synchronized void addTaskView(MomentPostTask uploadTask) {
        // The duplicate check compares the task to each child's tag with equals.
        boolean isExists = false;
        for (int i = 0; i < getChildCount(); i++) {
            MomentPostTask momentUploadModel = (MomentPostTask) getChildAt(i).getTag();
            //判断是否已经存在相同的上传任务
            if (uploadTask != null && uploadTask.equals(momentUploadModel)) {
                isExists = true;
                break;
            }
        }
        if (!isExists) {
            ArrayList<SelectedResource> list = uploadTask.getItems();
            // A task with no items adds no row. The first item's path supplies the cover image.
            if (null != list && list.size() > 0) {
                SelectedResource resource = list.get(0);
                // The row is inflated without a parent; its size comes from the params passed to
                // addView below.
                View uploaderItemView = LayoutInflater.from(getContext()).inflate(R.layout.moment_post_header_item, null);
                final View btnCancelUploadTask = uploaderItemView.findViewById(R.id.btn_del_upload_task);
                final TextView tipsView = uploaderItemView.findViewById(R.id.upload_tips_tv);
                //将uploadTask放入tag中
                uploaderItemView.setTag(uploadTask);
                SimpleDraweeView imageView = uploaderItemView.findViewById(R.id.video_cover_sdv);
                FrescoImageLoader.loadImage(imageView, resource.path);

                if (uploadTask.postFailed) {//若发布失败，直接显示失败状态
                    setItemFailedState(uploaderItemView);
                } else {
                    // A task that has not failed starts at zero progress, and updateProgress
                    // advances it later.
                    ProgressBar progressBar = uploaderItemView.findViewById(R.id.upload_prog_pb);
                    tipsView.setText(R.string.str_upload_with_zero_progress);
                    progressBar.setProgress(0);
                }

                // Each row is full width and 40dp tall.
                addView(uploaderItemView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(40.0F)));

                btnCancelUploadTask.setOnClickListener(new CancelUploadListener(MomentPostHeaderLayout.this, uploaderItemView, uploadTask));
                final MomentPostTask finalUploadTask = uploadTask;
                uploaderItemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新发布
                        if (btnCancelUploadTask.getVisibility() == VISIBLE) {
                            // In this class only setItemFailedState makes the cancel button
                            // visible, so a visible button marks a failed row and only failed rows
                            // restart on tap. Hiding the button and restoring the grey
                            // zero-progress tip returns the row to its running look before restart
                            // is called.
                            btnCancelUploadTask.setVisibility(GONE);
                            tipsView.setTextColor(0xFF999999);
                            tipsView.setText(R.string.str_upload_with_zero_progress);
                            finalUploadTask.restart();
                        }
                    }
                });
            }
        }
    }


    /**
     * 设置失败状态
     *
     * @param uploaderItemView 上传任务Item
     */
    private void setItemFailedState(View uploaderItemView) {
        TextView tipsView = uploaderItemView.findViewById(R.id.upload_tips_tv);
        ProgressBar progressBar = uploaderItemView.findViewById(R.id.upload_prog_pb);
        View btnDelUploadTask = uploaderItemView.findViewById(R.id.btn_del_upload_task);
        // Resets the bar to 0, shows the red retry tip and reveals the cancel button. The row's
        // click handler checks that button before it restarts the task.
        progressBar.setProgress(0);
        tipsView.setText(R.string.str_upload_fail_click_to_retry);
        tipsView.setTextColor(0xFFFF6464);
        btnDelUploadTask.setVisibility(VISIBLE);
    }

    /**
     * Intentionally empty: state changes do not alter any row.
     */
    public void onTaskStateChanged(long startTime, boolean isRunning) {

    }

    /**
     * The row is looked up by start time, and nothing happens when no row matches. On success the
     * row is removed; on failure it switches to the failed state so the user can retry or cancel.
     * errorCode and errMsg are not used.
     */
    public void onTaskComplete(boolean isSuccess, MomentPostTask uploadTask, int errorCode, String errMsg) {
        View taskItemView = findTaskView(uploadTask.getStartTime());
        if (taskItemView != null) {
            if (isSuccess) {
                removeView(taskItemView);
            } else {
                setItemFailedState(taskItemView);
            }
        }
    }

    /**
     * 获取startTime等于指定值的view
     *
     * @param startTime 任务开始时间
     */
    private View findTaskView(long startTime) {
        View taskItemView = null;
        // Returns the first child whose tagged task has the given start time, or null when there
        // is none.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            MomentPostTask uploadTask = (MomentPostTask) view.getTag();
            if (null != uploadTask && uploadTask.getStartTime() == startTime) {
                taskItemView = view;
                break;
            }
        }
        return taskItemView;
    }

    /**
     * taskId is not used; the row is found by startTime alone. At 100 the tip switches to the
     * posting text; any other value, such as 42, fills the uploading text with that number.
     */
    public void updateProgress(long startTime,String taskId, final int progress) {
        View taskItemView = findTaskView(startTime);
        if (taskItemView != null) {
            TextView tipsView = taskItemView.findViewById(R.id.upload_tips_tv);
            ProgressBar progressBar = taskItemView.findViewById(R.id.upload_prog_pb);
            progressBar.setProgress(progress);
            if (progress == 100) {
                tipsView.setText(R.string.str_posting_video_with_dot);
            } else {
                tipsView.setText(String.format(getContext().getResources().getString(R.string.str_uploading_with_progress), progress));
            }
        }
    }
}
