/*
 * Lists finished downloads held by VideoDownloader. The adapter starts from the downloader's
 * downloaded list, and each new download is added at the top through the downloaded listener. A
 * tap opens the local video preview with every row, so the user can page through them. A
 * MaterialSelectEvent naming a local file removes that row from both the list and the downloader.
 * The listener and the EventBus registration made during setup are both undone in onDestroyView.
 */
package com.yy.bivideowallpaper.biz.download;

import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.widget.BaseRecyclerView;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.download.adapter.DownloadCompletedAdapter;
import com.yy.bivideowallpaper.biz.user.LocalVideoPreviewActivity;
import com.yy.bivideowallpaper.ebevent.MaterialSelectEvent;
import com.yy.bivideowallpaper.entity.LocalCateTabItem;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.DialogUtils;
import com.yy.bivideowallpaper.util.TimeFormatUtil;
import com.yy.bivideowallpaper.view.MultiStatusView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownloadCompletedFragment extends BaseFragment {

    private BaseRecyclerView recyclerView;
    private DownloadCompletedAdapter adapter;
    private MultiStatusView statusView;


    public static Fragment newCompletedInstance(){
        return new DownloadCompletedFragment();
    }

    @Override
    protected void initViews() {

    }


    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflated without a parent; findViewAs below searches within rootView.
        rootView = inflater.inflate(R.layout.fragment_download_completed,null,false);
        recyclerView = (BaseRecyclerView) findViewAs(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        statusView = new MultiStatusView(getActivity());
        statusView.setStatus(0);
        // The empty-state view is given a fixed 500dp height, converted to pixels for this device.
        statusView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 500.0f)));
        adapter = new DownloadCompletedAdapter(getChildFragmentManager(),VideoDownloader.instance.getDownloadedList());
        adapter.setEmptyView(statusView);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        // Paired with the unregister in onDestroyView; the view must not be created twice without
        // being destroyed in between.
        EventBus.getDefault().register(this);

        return rootView;
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {

                    ExtLinkVideoBean videoBean = (ExtLinkVideoBean)adapter.getData().get(position);
                    String content = String.format(Locale.getDefault(),getString(R.string.str_download_start_link_and_time)
                            ,videoBean.mVideoUrl
                            , TimeFormatUtil.formatDuration(videoBean.mDurations));
                    DialogUtils.createDialog(getActivity(),null, Html.fromHtml(content),null,getString(R.string.ok), new DialogInterface.OnClickListener() {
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

        // Builds one MaterialItem per row in the same order, so the tapped position indexes the
        // same video in the preview. For example, tapping the third of five rows passes five items
        // and position 2.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<MaterialItem> newMaterialItems = new ArrayList<>();
                List<ExtLinkVideoBean> items = DownloadCompletedFragment.this.adapter.getData();
                for (int i = 0 ; i < items.size() ; i++ ) {
                    ExtLinkVideoBean videoBean = items.get(i);
                    MaterialItem item = new MaterialItem();
                    // The local file path becomes videoUrl; the MaterialSelectEvent handler later
                    // matches on this value.
                    item.videoUrl = videoBean.mLocalFilePath;
                    item.videoCover = videoBean.mPicUrl;
                    item.videoName = videoBean.mTitle;
                    newMaterialItems.add(item);
                }
                LocalVideoPreviewActivity.startWithItems(getActivity(), newMaterialItems ,position,
                        LocalCateTabItem.Type.ExternalLinkVideo);
            }
        });

        VideoDownloader.instance.setDownloadedListener(new VideoDownloader.VideoDownloadedListener() {
            @Override
            public void onDownloaded(ExtLinkVideoBean videoBean) {
                // Inserting at index 0 keeps the newest download at the top.
                adapter.addData(0,videoBean);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the listener so the downloader stops calling into a fragment whose view is gone.
        VideoDownloader.instance.setDownloadedListener(null);
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onEventMainThread(MaterialSelectEvent materialSelectEvent) {
        // Events with no item or an empty URL cannot match a row, so they are ignored.
        if (materialSelectEvent.materialItem == null || TextUtils.isEmpty(materialSelectEvent.materialItem.videoUrl)) {
            return;
        }
        //从列表里面删除数据
        List<ExtLinkVideoBean> videoLoadItems = adapter.getData();
        for (int i = 0; i < videoLoadItems.size(); i++) {
            if (videoLoadItems.get(i).mLocalFilePath.equals( materialSelectEvent.materialItem.videoUrl) ) {
                //从视频下载器中移除本地视频
                VideoDownloader.instance.removeFromVideoLoadedList(videoLoadItems.get(i));
                //刷新视频下载列表
                adapter.remove(i);
                // Stops at the first match, because removing a row shifts every later index.
                break;
            }
        }

    }
}
