/*
 * Shows one category's music list with pull-to-refresh and load-more paging driven by
 * MusicListPresenter, and lets the user play, download or apply a track. bindViews builds the
 * views and gives the presenter a data source for the category key. onLazyInitView loads the first
 * page and registers with MusicDownloader, whose callbacks redraw the affected row. Playback state
 * arrives as EventBus events, and the host activity must implement IActivityHolder, which holds
 * the default music and the player. Before items are shown, onProcessMusicListSuccess aligns each
 * item's state with cached files, running downloads and current playback.
 */
package com.yy.bimodule.music;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yy.bimodule.music.adapter.MusicListRecyclerViewAdapter;
import com.yy.bimodule.music.base.BaseSupportFragment;
import com.yy.bimodule.music.media.Music2;
import com.yy.bimodule.music.model.MusicListDataSourceImpl;
import com.yy.bimodule.music.model2.MusicApplyEvent;
import com.yy.bimodule.music.model2.MusicPauseEvent;
import com.yy.bimodule.music.model2.MusicUnApplyEvent;
import com.yy.bimodule.music.model2.MusicPrepareEvent;
import com.yy.bimodule.music.model2.MusicStartEvent;
import com.yy.bimodule.music.presenter.MusicListPresenter;
import com.yy.bimodule.music.view.IMusicListView;
import com.yy.bimodule.music.widget.FixLinearLayoutManager;
import com.yy.bimodule.music.widget.MusicMultiStatusView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicListFragment extends BaseSupportFragment<MusicListPresenter>
        implements IMusicListView, BaseQuickAdapter.RequestLoadMoreListener, MusicDownloader.MusicLoadingListener {
    private static final String TAG = MusicListFragment.class.getSimpleName();
    private PtrClassicFrameLayout ptrLayout;
    private RecyclerView recyclerView;
    private MusicMultiStatusView statusView;
    private MusicListRecyclerViewAdapter adapter;
    /**
     * Host activity, cast in onCreate; every playback and default-music call goes through it.
     */
    private IActivityHolder activityHolder;
    /**
     * Category key from the arguments; the value 1 makes a refresh pin the default music to the
     * top of the list.
     */
    private int cateKey;
    /**
     * The status view also serves as the list's empty and error view, and clicking it reloads the
     * first page.
     */
    private View.OnClickListener statusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == statusView) {
                presenter.loadMusicList(true);
            }
        }
    };

    @Override
    public void hideLoadingView(boolean refresh) {
        adapter.setEnableLoadMore(true);
        if (refresh) {
            String str = "停止下拉数据" + refresh;
            ptrLayout.refreshComplete();
        } else {
            String str = "停止上拉数据" + refresh;
            adapter.loadMoreComplete();
        }
        statusView.setStatus(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.music_list_fragment;
    }

    @Override
    public void loadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails at once here, so later code can use activityHolder without null checks.
        if (getActivity() instanceof IActivityHolder) {
            activityHolder = (IActivityHolder) getActivity();
        } else {
            throw new IllegalArgumentException("activity need implements IActivityHolder");
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made in onViewCreated and onLazyInitView, so the singleton
        // downloader keeps no reference to this fragment.
        super.onDestroy();
        unregisterEventBus(this);
        MusicDownloader.getInstance().removeListener(this);
    }

    @Override
    public void onGetMusicListSuccess(List<Music2> items, boolean hasNext, boolean refresh) {
        // A refresh replaces all rows and turns off load-more when the first page does not fill
        // the screen; otherwise the page is appended.
        if (refresh) {
            adapter.setNewData(items);

            adapter.disableLoadMoreIfNotFullPage();
        } else {
            adapter.addData(items);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        presenter.loadMusicList(false);
    }

    @Override
    public void onLoadingComplete(Music2 music, String path) {
        activityHolder.setDefaultMusicPath(music);
        adapter.updateMusic(music);
    }

    @Override
    public void onLoadingFailed(Music2 music, String msg) {
        adapter.updateMusic(music);
    }

    @Override
    public void onLoadingProgressUpdate(Music2 music, int progress) {
        adapter.updateMusic(music);
    }

    @Override
    public void onLoadingStarted(Music2 music) {
        adapter.updateMusic(music);
    }

    /**
     * 标记下载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicApplyEvent(MusicApplyEvent event) {
        // Events are dropped before the adapter exists or when their value is empty; the value is
        // handed to the adapter to find the matching rows.
        if (adapter == null || event == null || TextUtils.isEmpty(event.value)) {
            return;
        }
        adapter.updateDownloadState(event.value, true);
    }

    /**
     * 标记暂停
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPauseEvent(MusicPauseEvent event) {
        if (adapter == null || event == null || TextUtils.isEmpty(event.value)) {
            return;
        }
        adapter.updateMusicState(event.value, Music2.MUSIC_STATUS_PAUSE);
    }

    /**
     * 标记准备
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPrepareEvent(MusicPrepareEvent event) {
        if (adapter == null || event == null || TextUtils.isEmpty(event.value)) {
            return;
        }
        adapter.updateMusicState(event.value, Music2.MUSIC_STATE_PREPARE);
    }

    /**
     * 标记播放
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStartEvent(MusicStartEvent event) {
        if (adapter == null || event == null || TextUtils.isEmpty(event.value)) {
            return;
        }
        adapter.updateMusicState(event.value, Music2.MUSIC_STATUS_PLAY);
    }

    /**
     * 标记取消
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicUnApplyEvent(MusicUnApplyEvent event) {
        if (adapter == null || event == null || TextUtils.isEmpty(event.value)) {
            return;
        }
        adapter.updateDownloadState(event.value, false);
    }

    @Override
    public void onProcessMusicListSuccess(List<Music2> items, boolean hasNext, boolean refresh) {
        String cacheDir = TransferHolder.getTransfer().getMusicCacheDir();

        if (items != null && !TextUtils.isEmpty(cacheDir)) {
            // The default music is updated too, so that its state matches the rows it may be
            // compared with.
            updateItemState(activityHolder.getDefaultMusicPath());
            for (Music2 Music2 : items) {
                updateItemState(Music2);
            }
        }
        if (refresh) {
            Music2 music = activityHolder.getDefaultMusicPath();
            // For category 1 the default music is removed wherever it appears and reinserted at
            // index 0, so it shows once, at the top.
            if (cateKey == 1 && music != null) {

                if (items != null) {
                    if (items.contains(music)) {
                        int index = items.indexOf(music);
                        if (index != -1) {
                            items.remove(index);
                        }
                    }
                    items.add(0, music);
                } else {
                    items = new ArrayList<>();
                    items.add(music);
                }
            }

        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventBus(this);
    }

    @Override
    public void showEmptyView(boolean isRefresh) {
    }

    @Override
    public void showErrorView(boolean isRefresh) {
        String str = "showErrorView" + isRefresh;

        // A failed refresh shows the error view, which retries when clicked; a failed page marks
        // load-more as failed so the adapter can offer another try.
        if (isRefresh) {
            statusView.setStatus(2);
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showLoadingView(boolean refresh) {
        // Load-more is disabled while refreshing, so a page request cannot run against data that
        // is being replaced.
        adapter.setEnableLoadMore(!refresh);
        statusView.setStatus(1);
    }

    @Override
    public void showToast(String msg, boolean isSuccess) {
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public MusicListPresenter createPresenter() {
        return new MusicListPresenter(this);
    }

    private void playMusic(Music2 item) {
        // States 2 and 4 have a downloaded file, so the local path is played instead of the remote
        // URL.
        String path = item.getMusicUrl();
        if (item.getState() == 2 || item.getState() == 4) {
            path = item.getLocalPath();
        }
        if (path != null) {

            // The play statistic is sent only when this call starts playback: either the URI
            // differs from the current one, or it is the same one while paused.
            if (!path.equals(activityHolder.getPlayUri()) || !activityHolder.isPlaying()) {
                if (TransferHolder.getTransfer() != null) {
                    TransferHolder.getTransfer().onStatEvent("event_key_play_music", item);
                }
            }
        }
        // The holder decides whether this path starts playing or pauses.
        activityHolder.playOrPauseMusic(path);
    }

    /**
     * The argument keys written here are read back in bindViews.
     */
    public static MusicListFragment newInstance(int cateKey, String cateName) {
        MusicListFragment fragment = new MusicListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("arg_cate_key", cateKey);
        bundle.putString("arg_cate_name", cateName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void bindViews(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            cateKey = getArguments().getInt("arg_cate_key");
            String cateName = getArguments().getString("arg_cate_name");
        }

        ptrLayout = view.findViewById(R.id.ptr_frame_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        // The status view starts in state 1, the value also used while loading, and is set as the
        // adapter's empty view, so it shows whenever the list has no rows.
        statusView = new MusicMultiStatusView(recyclerView.getContext());
        statusView.setStatus(1);
        statusView.setEmptyText(getString(R.string.str_null_data));
        statusView.setErrorText(getString(R.string.str_load_fail_and_retry));

        adapter = new MusicListRecyclerViewAdapter(getActivity());
        adapter.setOnItemChildClickListener(itemChildClickListener);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setEmptyView(statusView);
        recyclerView.setLayoutManager(new FixLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        ptrLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.loadMusicList(true);
            }
        });
        // The data source is bound to the category key read above, so each fragment pages through
        // its own category.
        presenter.setDataSource(new MusicListDataSourceImpl(cateKey));
    }

    @Override
    public void showToast(int resId, boolean isSuccess) {
        if (getContext() != null) {
            Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // The first page load and the downloader registration happen here, not in bindViews; the
        // registration is paired with its removal in onDestroy.
        super.onLazyInitView(savedInstanceState);

        statusView.setOnClickListener(statusClickListener);

        presenter.loadMusicList(true);
        MusicDownloader.getInstance().addListener(this);
    }

    public void updateItemState(Music2 item) {
        // A cached file on disk sets state 2, or 4 when it is the current default music. With no
        // file, the downloader's tracked copy supplies state and progress. An empty cache path
        // gives a File that does not exist, so that case takes the downloader branch.
        if (item == null) return;
        String path = MusicDownloader.getCachePath(item.getMusicUrl());
        File file = new File(path);
        if (file.exists()) {
            String defPath = "";

            Music2 music = activityHolder.getDefaultMusicPath();
            if (music != null) {
                defPath = music.getLocalPath();
            }
            if (!TextUtils.isEmpty(defPath)) {
                // matchesSource compares the default music's local path with this item: a match
                // marks it as the applied track (4), otherwise it is only downloaded (2).
                if (!MusicListRecyclerViewAdapter.matchesSource(defPath, item)) {
                    item.setState(2);
                    item.setProgress(100);
                    item.setLocalPath(path);
                } else {
                    item.setState(4);
                    item.setProgress(100);
                    item.setLocalPath(path);
                }
            } else {
                item.setState(2);
                item.setProgress(100);
                item.setLocalPath(path);
            }

        } else {
            Music2 downloading = MusicDownloader.getInstance().findByUrl(item.getMusicUrl());
            if (downloading != null) {
                item.setProgress(downloading.getProgress());
                item.setState(downloading.getState());
            }
        }

        // Whatever the download state, the row shows as playing only if the player's URI matches
        // this item and playback is running now.
        String playUri = activityHolder.getPlayUri();
        if (!TextUtils.isEmpty(playUri) && MusicListRecyclerViewAdapter.matchesSource(playUri, item) && activityHolder.isPlaying()) {
            item.setMusicState(Music2.MUSIC_STATUS_PLAY);
        }

    }

    private void onItemAction(Music2 item) {
        // State 0 or 3 starts or retries a download, 1 is ignored while loading, 2 applies the
        // file as default music, and 4 asks for confirmation before clearing the default.
        if (item != null) {
            switch (item.getState()) {
                case 0:
                case 3:
                    MusicDownloader.getInstance().addItem(item);
                    break;
                case 1:
                    break;
                case 2:
                    activityHolder.setDefaultMusicPath(item);
                    break;
                case 4:
                    final FragmentActivity activity = getActivity();
                    if (activity == null) return;
                    AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setMessage(R.string.ms_are_you_sure_to_unapply)
                            .setPositiveButton(R.string.ms_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activityHolder.setDefaultMusicPath(null);
                                }
                            })
                            .setNegativeButton(R.string.ms_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .create();
                    dialog.show();
                    break;
            }
        }
    }

    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
            // Each clickable child carries an Integer action tag: 0 plays the item and 1 runs the
            // download or apply action; untagged views are ignored.
            Object tag = view.getTag();
            if (tag instanceof Integer) {
                int action = (int) tag;
                // Reads from the fragment's adapter field, not from the callback argument; a
                // position without an item does nothing.
                Music2 item = adapter.getItem(position);
                if (item == null) return;

                if (action == 0) {//播放
                    playMusic(item);
                } else if (action == 1) {//下载
                    onItemAction(item);
                }
            }
        }
    };
}
