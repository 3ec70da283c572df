/*
 * Binds finished downloads into list rows that show the completion time and cover, with two
 * actions on each row. The operate button opens a BottomPopMenu whose choices MenuSelectListener
 * handles, and that listener may call back into findPosition and remove. The make button checks
 * the local video file through VideoCheckTask and then opens either the trimming screen or the
 * posting screen. The FragmentManager passed in is used to show that menu.
 */
package com.yy.bivideowallpaper.biz.download.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dralavo.imageselector.loader.LocalResource;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.download.ExtLinkVideoBean;
import com.yy.bivideowallpaper.biz.socialutil.MomentPostActivity;
import com.yy.bivideowallpaper.postvideo.TrimVideoActivity;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.TimeFormatUtil;
import com.yy.bivideowallpaper.util.VideoCheckTask;
import com.yy.bivideowallpaper.view.BottomPopMenu;

import java.util.List;
import java.util.Locale;

public class DownloadCompletedAdapter extends BaseQuickAdapter<ExtLinkVideoBean, BaseViewHolder> {
    FragmentManager fragmentManager;

    public DownloadCompletedAdapter(FragmentManager fragmentManager, @Nullable List<ExtLinkVideoBean> data) {
        super(R.layout.bi_download_completed_list_item, data);
        this.fragmentManager = fragmentManager;
    }

    /**
     * MenuSelectListener matches the chosen text against these same two strings, not against their
     * index, so the array order sets only the display order.
     */
    private void showOperateMenu(ExtLinkVideoBean video) {
        BottomPopMenu popMenu = new BottomPopMenu();
        String deleteLabel = mContext.getString(R.string.str_del);
        String saveLabel = mContext.getString(R.string.str_check_video_save_pos);
        popMenu.setItems(new String[]{deleteLabel, saveLabel});
        popMenu.setListener(new MenuSelectListener(this, deleteLabel, video, saveLabel, popMenu));
        popMenu.show(fragmentManager, "operateDialog");
    }


    /**
     * Linear scan by equals that returns the first matching index in mData, or -1 when absent; for
     * example, with three items and the video at index 1 it returns 1.
     */
    final int findPosition(ExtLinkVideoBean video) {
        int pos = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).equals(video)) {
                pos = i;
                break;
            }
        }
        DebugLog.logObject("ret: " + pos);
        return pos;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExtLinkVideoBean item) {
        helper.setText(R.id.tv_time, String.format(Locale.getDefault(), mContext.getString(R.string.str_download_complete_with_time), TimeFormatUtil.formatTime(item.mUpdateTime)));
        FrescoImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.sdv_cover), item.mPicUrl);

        // Listeners are created on every bind so a recycled row acts on the item it currently
        // shows.
        helper.getView(R.id.ib_operate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOperateMenu(item);
            }
        });

        helper.getView(R.id.tv_make).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the path is set before the check; the callback receives a LocalResource
                // whose path and durationMs it passes on.
                LocalResource localResource = new LocalResource();
                localResource.path = item.mLocalFilePath;
                VideoCheckTask task = new VideoCheckTask(mContext, localResource);
                task.setOnCallback(new VideoCheckTask.OnCallback() {
                    @Override
                    public void onCheckedSuccess(LocalResource video, boolean showTips) {
                        // showTips true opens TrimVideoActivity with the duration; false opens
                        // MomentPostActivity directly with the path.
                        if (showTips) {
                            TrimVideoActivity.start(mContext, video.path, video.durationMs, 1);
                        } else {
                            MomentPostActivity.launch(mContext, video.path, 1);
                        }
                    }
                });
                task.check();
            }
        });
    }
}
