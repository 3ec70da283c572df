/*
 * Hosts the music picker: a ViewPager of menu pages filled by MusicMenuPresenter, a status view
 * for the loading, error and empty states, and a binding to MusicPlayerInnerService whose
 * interface is wrapped by playerClient. It implements IActivityHolder, so the list fragments read
 * the current pick and playback state from it and send play and pick actions back. The pick
 * survives recreation through saved state. Every call to setDefaultMusicPath ends the activity
 * with RESULT_OK.
 */
package com.yy.bimodule.music;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.yy.bimodule.music.adapter.MusicMenuFragmentPagerAdapter;
import com.yy.bimodule.music.base.BaseSupportWrapperActivity;
import com.yy.bimodule.music.media.Music2;
import com.yy.bimodule.music.media.MusicStatus;
import com.yy.bimodule.music.model.MusicMenuDataSourceImpl;
import com.yy.bimodule.music.model2.MusicApplyEvent;
import com.yy.bimodule.music.model2.MusicUnApplyEvent;
import com.yy.bimodule.music.presenter.MusicMenuPresenter;
import com.yy.bimodule.music.service.MusicAidlProxy;
import com.yy.bimodule.music.service.MusicPlayerInnerService;
import com.yy.bimodule.music.view.IMusicMenuView;
import com.yy.bimodule.music.widget.MusicMultiStatusView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The music picker: one page per server menu (plus the local tab when the config asks for it),
 * previews played by MusicPlayerInnerService through the AIDL proxy, and a search entry. Picking a
 * track (applying it, or a finished download) returns it to the caller under "key_default_result",
 * the extra MusicPickerLauncher.getResult reads; unapplying returns null there.
 */
public class MusicChooseActivity extends BaseSupportWrapperActivity<MusicMenuPresenter>
        implements IMusicMenuView, IActivityHolder, View.OnClickListener {
    /**
     * Extra key for the config. Both start methods write it and initViews reads it.
     */
    private static final String KEY_CONFIG = "key_music_choose_config";
    private static final String KEY_DEFAULT_MUSIC = "key_default_music";
    /**
     * Only a result with this code and RESULT_OK changes the pick.
     */
    private static final int REQUEST_SEARCH = 1;

    private MusicChooseConfig config;
    private Music2 defaultMusic;
    private View backView;
    private View searchView;
    private ViewPager viewPager;
    private MusicMultiStatusView statusView;
    private MusicMenuFragmentPagerAdapter pagerAdapter;

    /**
     * Created without a service and given one in onServiceConnected. Until then calls go to a
     * proxy holding null, and what those calls return is up to MusicAidlProxy.
     */
    private final MusicAidlProxy playerClient = new MusicAidlProxy(null);
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface gives back the stub itself when the service runs in this process, and a
            // Proxy otherwise.
            playerClient.setService(IMusicAidlInterface.Stub.asInterface(service));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The service is cleared on disconnect, so later calls no longer reach a dead binder.
            playerClient.setService(null);
        }
    };

    static void start(Activity activity, MusicChooseConfig config, int requestCode) {
        Intent intent = new Intent(activity, MusicChooseActivity.class);
        intent.putExtra(KEY_CONFIG, config);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Launching through the fragment sends the result to that fragment's onActivityResult instead
     * of the activity's.
     */
    static void start(Fragment fragment, MusicChooseConfig config, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), MusicChooseActivity.class);
        intent.putExtra(KEY_CONFIG, config);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.music_choose_activity;
    }

    @Override
    public MusicMenuPresenter createPresenter() {
        MusicMenuPresenter menuPresenter = new MusicMenuPresenter(this);
        menuPresenter.setDataSource(new MusicMenuDataSourceImpl());
        return menuPresenter;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The config must be present. Without it, getSelectMusicEntry, isShowLocal and
        // getDisplayFilter would throw; both start methods always supply it.
        config = getIntent().getParcelableExtra(KEY_CONFIG);
        // After recreation the saved pick, which may be null, replaces the config's initial one.
        defaultMusic = savedInstanceState != null
                ? (Music2) savedInstanceState.getParcelable(KEY_DEFAULT_MUSIC) : config.getSelectMusicEntry();

        backView = findView(R.id.music_choose_back_iv);
        searchView = findView(R.id.music_choose_search_tv);
        viewPager = findView(R.id.music_choose_view_pager);
        statusView = findView(R.id.music_choose_status_view);

        pagerAdapter = new MusicMenuFragmentPagerAdapter(this, getSupportFragmentManager(),
                config.isShowLocal(), config.getDisplayFilter());
        viewPager.setAdapter(pagerAdapter);

        backView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        statusView.setOnClickListener(this);

        // Binding is asynchronous, so playerClient gets its service later, in onServiceConnected.
        // BIND_AUTO_CREATE starts the service if it is not running, and onDestroy undoes the
        // binding.
        bindService(new Intent(this, MusicPlayerInnerService.class), serviceConnection, BIND_AUTO_CREATE);
        presenter.loadMenuList();
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            onBackPressed();
        } else if (v == searchView) {
            MusicSearchActivity.start(this, REQUEST_SEARCH, defaultMusic);
        } else if (v == statusView && statusView.getStatus() == 2) {
            presenter.loadMenuList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK) {
            // The search screen's pick goes through the same path, so it also posts the list
            // events and finishes this screen.
            setDefaultMusicPath(MusicSearchActivity.extractMusic(data));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview pauses when the screen leaves the foreground, but only if something is
        // playing.
        if (playerClient.isPlaying()) {
            playerClient.pauseMusic();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(serviceConnection);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the pick lets initViews restore it after recreation.
        outState.putParcelable(KEY_DEFAULT_MUSIC, defaultMusic);
    }

    @Override
    public Music2 getDefaultMusicPath() {
        return defaultMusic;
    }

    /**
     * The lists are told which track lost and which got the "used" mark, then the pick goes back
     * to the caller.
     */
    @Override
    public void setDefaultMusicPath(Music2 music) {
        // The old pick's unapply event goes out before the new pick's apply event. For example,
        // old "/a.mp3" and new "/b.mp3" post Unapply("/a.mp3") and then Apply("/b.mp3"); a null
        // new pick posts only the unapply event.
        if (defaultMusic != null && !TextUtils.isEmpty(defaultMusic.getLocalPath())) {
            EventBus.getDefault().post(new MusicUnApplyEvent(defaultMusic.getLocalPath()));
        }
        defaultMusic = music;
        if (music != null) {
            EventBus.getDefault().post(new MusicApplyEvent(music.getLocalPath()));
            if (TransferHolder.getTransfer() != null) {
                TransferHolder.getTransfer().onStatEvent("event_key_apply_music", music);
            }
        }
        // The result is RESULT_OK even when music is null, so callers must check the extra for
        // null to detect an unapply.
        Intent data = new Intent();
        data.putExtra("key_default_result", music);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public String getPlayUri() {
        return playerClient.getPlayUri();
    }

    @Override
    public boolean isPlaying() {
        return playerClient.isPlaying();
    }

    @Override
    public void playOrPauseMusic(String uri) {
        playerClient.playOrPauseMusic(uri);
    }

    @Override
    public void showLoadingView() {
        statusView.setVisibility(View.VISIBLE);
        statusView.setStatus(1);
    }

    @Override
    public void hideLoadingView() {
        statusView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView() {
        statusView.setVisibility(View.VISIBLE);
        statusView.setErrorText(R.string.ms_loaded_fail_and_retry);
        statusView.setStatus(2);
    }

    @Override
    public void showEmptyView() {
        statusView.setVisibility(View.VISIBLE);
        statusView.setEmptyText(R.string.str_null_data);
        statusView.setStatus(0);
    }

    @Override
    public void onGetMusicMenuViewSuccess(List<MusicStatus> musicMenus, boolean isHasMore) {
        // getCount is checked after setCategories, so the empty view shows only when the adapter
        // ends up with no pages at all.
        pagerAdapter.setCategories(musicMenus);
        if (pagerAdapter.getCount() == 0) {
            showEmptyView();
        }
    }

    @Override
    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(@StringRes int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
