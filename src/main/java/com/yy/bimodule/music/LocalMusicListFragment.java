/*
 * Lists the device's audio files, loaded by LocalMusicListPresenter through a LoaderManager once
 * storage read permission is granted. It marks the row matching the screen's picked music and the
 * row being played. Playback and picking go through IActivityHolder, which the host activity must
 * implement or onCreate throws. EventBus events delivered between onViewCreated and onDestroy
 * update single rows by the string value they carry; for apply and unapply events posted by
 * MusicChooseActivity, that value is a local path.
 */
package com.yy.bimodule.music;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yy.bimodule.music.adapter.LocalMusicListAdapter;
import com.yy.bimodule.music.base.BaseSupportFragment;
import com.yy.bimodule.music.filter.IDisplayFilter;
import com.yy.bimodule.music.media.Music2;
import com.yy.bimodule.music.model2.MusicApplyEvent;
import com.yy.bimodule.music.model2.MusicPauseEvent;
import com.yy.bimodule.music.model2.MusicUnApplyEvent;
import com.yy.bimodule.music.model2.MusicPrepareEvent;
import com.yy.bimodule.music.model2.MusicStartEvent;
import com.yy.bimodule.music.presenter.LocalMusicListPresenter;
import com.yy.bimodule.music.view.ILocalMusicListView;
import com.yy.bimodule.music.widget.FixLinearLayoutManager;
import com.yy.bimodule.music.widget.MusicMultiStatusView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The local-music tab: audio files of the device (MediaStore), already "downloaded" (state 2), so
 * a row can be played or applied at once. Row tags and actions follow MusicListFragment.
 */
public class LocalMusicListFragment extends BaseSupportFragment<LocalMusicListPresenter> implements ILocalMusicListView {
    /**
     * Bundle key for the display filter. It is written by newInstance and read back in
     * createPresenter.
     */
    private static final String ARG_DISPLAY_FILTER = "arg_display_filter";
    /**
     * Request code matched in onRequestPermissionsResult, so results for other requests are
     * ignored here.
     */
    private static final int REQUEST_READ_STORAGE = 1;

    private RecyclerView recyclerView;
    private MusicMultiStatusView statusView;
    private LocalMusicListAdapter adapter;
    private IActivityHolder activityHolder;

    /**
     * The filter travels in the arguments Bundle rather than a constructor, because the framework
     * recreates fragments through the no-argument constructor and restores their arguments.
     */
    public static LocalMusicListFragment newInstance(IDisplayFilter displayFilter) {
        LocalMusicListFragment fragment = new LocalMusicListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_DISPLAY_FILTER, displayFilter);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The host is cast once here, so every later callback can use activityHolder without
        // checking it. A host that does not implement IActivityHolder fails fast with an
        // exception.
        if (getActivity() instanceof IActivityHolder) {
            activityHolder = (IActivityHolder) getActivity();
        } else {
            throw new IllegalArgumentException("activity need implements IActivityHolder");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.music_local_list_fragment;
    }

    @Override
    public LocalMusicListPresenter createPresenter() {
        // Missing arguments or a missing key both give a null filter, which is passed to the
        // presenter as is.
        IDisplayFilter filter = getArguments() != null ? (IDisplayFilter) getArguments().getSerializable(ARG_DISPLAY_FILTER) : null;
        return new LocalMusicListPresenter(this, LoaderManager.getInstance(this), filter);
    }

    @Override
    public void bindViews(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_view);
        // The status view becomes the adapter's empty view. It starts at status 1, the value
        // showProgressView uses, so the loading state shows until data or a denial arrives.
        statusView = new MusicMultiStatusView(recyclerView.getContext());
        statusView.setEmptyText(getString(R.string.ms_local_music_empty));
        statusView.setStatus(1);

        adapter = new LocalMusicListAdapter();
        adapter.setOnItemChildClickListener(itemChildClickListener);
        adapter.setEmptyView(statusView);
        recyclerView.setLayoutManager(new FixLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroy; events posted before the view exists are
        // not received.
        registerEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }

    /**
     * The device's audio needs the storage permission; it is asked for once, on first show.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // With the permission already granted, loading starts now. Otherwise it waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            presenter.loadMusicList();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_STORAGE) {
            // An empty grantResults array counts as denied. On denial nothing loads and the status
            // moves to 0, the value hideProgressView uses, ending the loading state.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.loadMusicList();
            } else {
                statusView.setStatus(0);
            }
        }
    }

    @Override
    public Context getApplicationContext() {
        return requireContext().getApplicationContext();
    }

    /**
     * The picked music shows as applied (state 4) and the playing one with the pause icon.
     */
    @Override
    public void showData(List<Music2> musicList) {
        // The pick and the play state are read once, before the loop. Rows match by local path,
        // and an empty path never matches.
        Music2 defaultMusic = activityHolder.getDefaultMusicPath();
        String defaultPath = defaultMusic != null ? defaultMusic.getLocalPath() : null;
        String playUri = activityHolder.getPlayUri();
        boolean playing = activityHolder.isPlaying();
        if (musicList != null) {
            for (Music2 item : musicList) {
                if (!TextUtils.isEmpty(defaultPath) && defaultPath.equals(item.getLocalPath())) {
                    item.setState(4);
                }
                // The play mark needs both a playing player and an equal path. For example, with
                // "/a.mp3" picked and "/b.mp3" playing, row a gets state 4 and row b the play
                // status; if playback is paused, no row gets the play status.
                if (playing && !TextUtils.isEmpty(playUri) && playUri.equals(item.getLocalPath())) {
                    item.setMusicState(Music2.MUSIC_STATUS_PLAY);
                }
            }
        }
        adapter.setNewData(musicList);
        statusView.setStatus(0);
    }

    @Override
    public void showProgressView() {
        statusView.setStatus(1);
    }

    @Override
    public void hideProgressView() {
        statusView.setStatus(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicApplyEvent(MusicApplyEvent event) {
        // Each handler ignores events that arrive before bindViews has created the adapter, and
        // events with an empty value.
        if (adapter != null && event != null && !TextUtils.isEmpty(event.value)) {
            // true marks the matching row as applied; the unapply handler passes false to clear
            // the mark.
            adapter.updateDownloadState(event.value, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicUnApplyEvent(MusicUnApplyEvent event) {
        if (adapter != null && event != null && !TextUtils.isEmpty(event.value)) {
            adapter.updateDownloadState(event.value, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPauseEvent(MusicPauseEvent event) {
        if (adapter != null && event != null && !TextUtils.isEmpty(event.value)) {
            // The pause, prepare and start handlers each set only the matching row's music status,
            // leaving its apply state alone.
            adapter.updateMusicState(event.value, Music2.MUSIC_STATUS_PAUSE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPrepareEvent(MusicPrepareEvent event) {
        if (adapter != null && event != null && !TextUtils.isEmpty(event.value)) {
            adapter.updateMusicState(event.value, Music2.MUSIC_STATE_PREPARE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStartEvent(MusicStartEvent event) {
        if (adapter != null && event != null && !TextUtils.isEmpty(event.value)) {
            adapter.updateMusicState(event.value, Music2.MUSIC_STATUS_PLAY);
        }
    }

    private final BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
            // Only child views tagged with an Integer act. Tag 0 is the play or pause action, and
            // any other Integer is the apply or unapply action.
            if (!(view.getTag() instanceof Integer)) {
                return;
            }
            // The row is read from the adapter field, not from the adapter1 parameter.
            Music2 item = adapter.getItem(position);
            if (item == null) {
                return;
            }
            if ((int) view.getTag() == 0) {
                String path = item.getLocalPath();
                // The play statistic is sent only when the tap will start playback rather than
                // pause it, meaning the path differs from the current one or nothing is playing.
                // For example, while "/a.mp3" plays, tapping a sends nothing and tapping "/b.mp3"
                // sends the event.
                if (path != null && (!path.equals(activityHolder.getPlayUri()) || !activityHolder.isPlaying())
                        && TransferHolder.getTransfer() != null) {
                    TransferHolder.getTransfer().onStatEvent("event_key_play_music", item);
                }
                // The call is made even when the path is null; what happens then is up to the
                // host.
                activityHolder.playOrPauseMusic(path);
            } else if (item.getState() == 4) {
                // Unapplying asks for confirmation first. Confirming clears the pick through the
                // host; cancelling changes nothing.
                new AlertDialog.Builder(requireActivity())
                        .setMessage(R.string.ms_are_you_sure_to_unapply)
                        .setPositiveButton(R.string.ms_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activityHolder.setDefaultMusicPath(null);
                            }
                        })
                        .setNegativeButton(R.string.ms_cancel, null)
                        .create()
                        .show();
            } else {
                // Any row not in state 4 becomes the new pick.
                activityHolder.setDefaultMusicPath(item);
            }
        }
    };
}
