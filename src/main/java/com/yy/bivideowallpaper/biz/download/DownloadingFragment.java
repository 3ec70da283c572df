/*
 * Shows downloads in progress and acts as VideoDownloader's loading listener. Each start, failure
 * or completion refreshes that row, and progress updates pass the percentage to the adapter. A
 * completed row stays visible for 2 seconds and is then removed by a delayed Handler message.
 * onDestroyView drops any pending removals and detaches the listener.
 */
package com.yy.bivideowallpaper.biz.download;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.widget.BaseRecyclerView;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.download.adapter.DownloadingAdapter;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.DialogUtils;
import com.yy.bivideowallpaper.util.TimeFormatUtil;
import com.yy.bivideowallpaper.view.MultiStatusView;

import java.util.Locale;

public class DownloadingFragment extends BaseFragment implements VideoDownloader.VideoLoadingListener {

    private BaseRecyclerView recyclerView;
    private DownloadingAdapter adapter;
    /**
     * A Handler built without a Looper is bound to the looper of the thread that creates the
     * fragment, so removals run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            ExtLinkVideoBean data = (ExtLinkVideoBean)msg.obj;
            // Finds the row by value at the moment of removal, because earlier removals may have
            // shifted its position since completion.
            int position = adapter.getData().indexOf(data);
            adapter.remove(position);
        }
    };
    private MultiStatusView statusView;


    public static Fragment newDownloadingInstance(){
        return new DownloadingFragment();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_downloading,null,false);
        recyclerView = (BaseRecyclerView) findViewAs(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        statusView = new MultiStatusView(getActivity());
        statusView.setStatus(0);
        statusView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 500.0f)));
        // The adapter starts from the downloader's current downloading list.
        adapter = new DownloadingAdapter(VideoDownloader.instance.getDownloadingList());
        adapter.setEmptyView(statusView);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    protected void initListeners() {
        // Registers this fragment to receive loading callbacks; onDestroyView sets the listener
        // back to null.
        VideoDownloader.instance.setLoadingListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {

                    ExtLinkVideoBean videoBean = (ExtLinkVideoBean)adapter.getData().get(position);
                    // This dialog formats mUpdateTime as a timestamp, where the finished-downloads
                    // screen formats a duration instead.
                    String content = String.format(Locale.getDefault(),getString(R.string.str_download_start_link_and_time)
                            , videoBean.mVideoUrl
                            , TimeFormatUtil.formatTimestamp(videoBean.mUpdateTime));
                    DialogUtils.showSingleButtonDialog(getActivity(), null, Html.fromHtml(content),
                            getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every pending delayed message, so no removal touches the adapter
        // after the view is gone.
        handler.removeCallbacksAndMessages(null);
        VideoDownloader.instance.setLoadingListener(null);
    }

    @Override
    public void onLoadingStarted(ExtLinkVideoBean videoBean) {
        // Redraws the row so it shows the started state.
        adapter.refreshItem(videoBean);

    }

    @Override
    public void onLoadingFailed(ExtLinkVideoBean videoBean,String failMsg) {
        // The failed row is only redrawn and stays in the list; only completion schedules a
        // removal.
        adapter.refreshItem(videoBean);
    }

    @Override
    public void onLoadingComplete(ExtLinkVideoBean videoBean, String loadedImage) {
        adapter.refreshItem(videoBean);

        Message message = handler.obtainMessage();
        message.obj = videoBean;
        // The 2000 ms delay keeps the completed row on screen for two seconds before it is
        // removed.
        handler.sendMessageDelayed(message,2000);
    }

    @Override
    public void onLoadingProgressUpdate(ExtLinkVideoBean videoBean, int progressPercent) {
        // progressPercent is handed straight to the adapter to update that row's progress.
        adapter.updateProgress(videoBean,progressPercent);
    }
}
