/*
 * Shows in-progress downloads as list rows whose text, operate icon and retry button follow each
 * bean's mState. A tap on the operate button goes through CancelClickListener and
 * CancelConfirmListener, which use findPosition and remove. The retry button restarts a download
 * through VideoDownloader, depending on the network type. refreshItem rebinds one row after a
 * state change, while updateProgress changes only that row's progress text between rebinds.
 */
package com.yy.bivideowallpaper.biz.download.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixtebex.lang.utils.NetUtils;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.download.ExtLinkVideoBean;
import com.yy.bivideowallpaper.biz.download.VideoDownloader;
import com.yy.bivideowallpaper.util.DialogUtils;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.TimeFormatUtil;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.util.List;
import java.util.Locale;

public class DownloadingAdapter extends BaseQuickAdapter<ExtLinkVideoBean, BaseViewHolder> {
    public DownloadingAdapter(@Nullable List<ExtLinkVideoBean> data) {
        super(R.layout.bi_downloading_list_item, data);
    }

    /**
     * Same first-match equals scan as in the completed list: it returns the data index or -1,
     * without any header offset.
     */
    final int findPosition(ExtLinkVideoBean video) {
        int pos = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).equals(video)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExtLinkVideoBean item) {
        helper.setText(R.id.tv_start_time, String.format(Locale.getDefault(), mContext.getString(R.string.download_start_time), TimeFormatUtil.formatTime(item.mUpdateTime)));
        FrescoImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.sdv_cover), item.mPicUrl);

        ImageButton operateView = helper.getView(R.id.ib_operate);
        ImageView retryView = helper.getView(R.id.iv_retry);

        DebugLog.logObject("state: " + item.mState + "; prog: " + item.mProg);
        // Each of the four states sets all three views, since a recycled row may still show the
        // previous item's state.
        switch (item.mState) {
            case VideoDownloader.STATE_INIT:
                helper.setText(R.id.tv_loading_progress, String.format(Locale.getDefault(), "正在下载..."));
                operateView.setImageResource(R.drawable.btn_del_upload_task_selector);
                retryView.setVisibility(View.GONE);
                break;
            case VideoDownloader.STATE_LOADING:
                helper.setText(R.id.tv_loading_progress, String.format(Locale.getDefault(), mContext.getString(R.string.str_downloading_with_progress), item.mProg));
                operateView.setImageResource(R.drawable.btn_del_upload_task_selector);
                retryView.setVisibility(View.GONE);
                break;
            case VideoDownloader.STATE_FAILED:
                helper.setText(R.id.tv_loading_progress, R.string.str_download_fail);
                operateView.setImageResource(R.drawable.btn_del_upload_task_selector);
                retryView.setVisibility(View.VISIBLE);
                break;
            // STATE_SUCCESS shows the completed icon, and CancelClickListener opens no dialog for it.
            case VideoDownloader.STATE_SUCCESS:
                helper.setText(R.id.tv_loading_progress, R.string.str_download_success);
                operateView.setImageResource(R.drawable.ic_download_completed);
                retryView.setVisibility(View.GONE);
                break;
        }

        // The tag carries the item for CancelClickListener's null and state check, while the
        // listener itself keeps the same item for removal.
        operateView.setTag(item);
        operateView.setOnClickListener(new CancelClickListener(this, item));

        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network type picks the path: no network shows a warning, mobile data asks
                // first, and Wi-Fi starts at once; any other type does nothing.
                switch (NetUtils.getNetType()) {
                    case NULL:
                        ToastHelper.showWarningRes(R.string.str_no_network_tips);
                        break;
                    case MOBILE:
                        DialogUtils.showContinueDownloadDialog((Activity) mContext, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only button index 1 restarts the download.
                                if (which == 1) {
                                    VideoDownloader.instance.downloadVideo(item);
                                }
                            }
                        });
                        break;
                    case WIFI:
                        VideoDownloader.instance.downloadVideo(item);
                        break;
                }
            }
        });

    }

    public void refreshItem(ExtLinkVideoBean video) {
        // The range check returns early for unknown beans, so no notify is sent.
        int pos = findPosition(video);
        if (pos < 0 || pos >= getData().size()) {
            return;
        }
        try {
            // Adapter positions count header rows before the data; for example, data index 2 with
            // one header is notified as position 3.
            notifyItemChanged(pos + getHeaderLayoutCount());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // If the single-row notify throws, the whole list is refreshed instead; a second
                // failure is only printed.
                notifyDataSetChanged();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    /**
     * Changes just the progress text of a visible row without rebinding it, so the icon and retry
     * button keep their current state.
     */
    public void updateProgress(ExtLinkVideoBean video, int prog) {
        int pos = findPosition(video);
        if (pos < 0 || pos >= getData().size()) {
            return;
        }

        // Uses the same header-adjusted position; when no view is found at that position the
        // lookup yields null and the row is skipped.
        TextView textView = (TextView) getViewByPosition(pos + getHeaderLayoutCount(), R.id.tv_loading_progress);
        if (textView != null) {
            textView.setText(String.format(Locale.getDefault(), mContext.getString(R.string.str_downloading_with_progress), prog));
        }
    }
}
