/*
 * Runs the music search screen: the user types a keyword, SearchPresenter fetches pages of Music2
 * results and calls back through ISearchView to fill a SearchResultAdapter, while a history panel
 * shows past keywords whenever the soft keyboard is open. Each result can be previewed through a
 * bound player service via MusicAidlProxy, or downloaded through the shared MusicDownloader, whose
 * listener and the EventBus events keep each row's download and play state current. Picking a
 * downloaded track, or finishing a download, ends the screen with that Music2 as the result, which
 * extractMusic reads back. initViews registers the subscriber, service binding and listeners that
 * onDestroy removes.
 */
package com.yy.bimodule.music;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yy.bimodule.music.adapter.MusicListRecyclerViewAdapter;
import com.yy.bimodule.music.adapter.SearchHistoryAdapter;
import com.yy.bimodule.music.adapter.SearchResultAdapter;
import com.yy.bimodule.music.base.BaseSupportWrapperActivity;
import com.yy.bimodule.music.media.Music2;
import com.yy.bimodule.music.model.SearchDataSourceImpl;
import com.yy.bimodule.music.model2.MusicApplyEvent;
import com.yy.bimodule.music.model2.MusicPauseEvent;
import com.yy.bimodule.music.model2.MusicUnApplyEvent;
import com.yy.bimodule.music.model2.MusicPrepareEvent;
import com.yy.bimodule.music.model2.MusicStartEvent;
import com.yy.bimodule.music.presenter.SearchPresenter;
import com.yy.bimodule.music.presenter.SearchPresenterImpl;
import com.yy.bimodule.music.service.MusicAidlProxy;
import com.yy.bimodule.music.service.MusicPlayerInnerService;
import com.yy.bimodule.music.util.LayoutListenerUtils;
import com.yy.bimodule.music.view.ISearchView;
import com.yy.bimodule.music.widget.MusicMultiStatusView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicSearchActivity extends BaseSupportWrapperActivity<SearchPresenter> implements View.OnClickListener, ISearchView {
    private RelativeLayout rootLayout;
    private ImageView returnView;
    private ImageView deleteKeywordButton;
    private EditText keywordEdit;
    private TextView searchButton;
    private RecyclerView resultRecyclerView;
    private ViewGroup keywordRecordLayout;
    private TextView recentText;
    private ImageView deleteHistoryButton;
    private RecyclerView historyRecyclerView;
    private SearchHistoryAdapter historyAdapter;
    private SearchPresenter searchPresenter;
    private Music2 defaultMusic;
    private SearchResultAdapter resultAdapter;
    private MusicMultiStatusView statusView;
    private String keyword;

    /**
     * Kept so onDestroy can detach the same listener instance from rootLayout.
     */
    private LayoutListenerUtils.KeyboardVisibilityListener keyboardListener;

   /**
    * Posted by showKeyboardDelayed with a 450 ms delay after initViews.
    */
   private Runnable showKeyboardTask = new Runnable() {
       @Override
       public void run() {
           showKeyboard();
       }
   };
    /**
     * Starts without a service; onServiceConnected hands it the binder and onServiceDisconnected
     * clears it again, so play calls made before binding completes reach a proxy with no service.
     */
    private MusicAidlProxy playerClient = new MusicAidlProxy(null);
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            playerClient.setService(IMusicAidlInterface.Stub.asInterface(service));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playerClient.setService(null);
        }
    };

    /**
     * Reads the key written in onSaveInstanceState; it runs after the intent extra is read, so a
     * saved value replaces it.
     */
    private void restoreState(Bundle savedInstanceState) {
        defaultMusic = savedInstanceState.getParcelable("key_default_music");
    }

    @Override
    public void appendItemList(List<Music2> appendItems) {
        // Null or empty pages are ignored and the adapter is left untouched.
        if (appendItems != null && appendItems.size() > 0) {
            resultAdapter.addData(appendItems);
        }
    }

    @Override
    public void finish() {
    // Hides the keyboard on every exit path, including returnSelected, before the window goes
    // away.
    hideKeyboard();
    super.finish();
    }

    public Music2 getDefaultMusicPath() {
        return defaultMusic;
    }

    public String getPlayUri() {
        return playerClient.getPlayUri();
    }

    public void initListener() {
        returnView.setOnClickListener(this);
        deleteKeywordButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        deleteHistoryButton.setOnClickListener(this);

        MusicDownloader.getInstance().addListener(downloadListener);
        LayoutListenerUtils.addLayoutListener(rootLayout, keyboardListener = new LayoutListenerUtils.KeyboardVisibilityListener(this) {
            @Override
            public void onKeyboardVisibilityChanged(boolean open) {
                // Opening the keyboard shows the cursor and the history panel; closing it hides
                // both.
                keywordEdit.setCursorVisible(open);
                setHistoryVisible(open);
            }
        });

        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 2 is the value showErrorView and showNetworkErrorView set, so a tap
                // retries after an error view; it reruns this.keyword, the last submitted keyword,
                // not the current text in the box.
                if (statusView.getStatus() == 2) {
                    searchPresenter.search(keyword);
                    hideKeyboard();
                    setHistoryVisible(false);
                }
            }
        });

        // Load-more requests go to the presenter; the outcome comes back through loadMoreComplete,
        // loadMoreEnd or loadMoreFail, which forward it to the adapter.
        resultAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                searchPresenter.loadMore();
            }
        }, resultRecyclerView);

        resultAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Row views carry an Integer tag naming the tapped control: 0 toggles preview
                // playback and 1 runs the download action; other tags and missing items do
                // nothing.
                if (view.getTag() instanceof Integer) {
                    int id = (int) view.getTag();
                    Music2 music = resultAdapter.getItem(position);
                    if (music != null) {
                        if (id == 0) {
                            playMusicEntry(music);
                        } else if (id == 1) {
                            handleDownloadAction(music);
                        }
                    }
                }
            }
        });

        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box has text.
                if (s.length() > 0) {
                    deleteKeywordButton.setVisibility(View.VISIBLE);
                } else {
                    deleteKeywordButton.setVisibility(View.GONE);
                }
                // Caps input at 50 characters: pasting 53 characters leaves the first 50 and puts
                // the cursor at the end. setText re-enters this method, but the new length of 50
                // is not over the limit, so it stops there.
                if (s.length() > 50) {
                    showToast(String.format(Locale.getDefault(), getString(R.string.ms_keyword_length_limited), 50));
                    keywordEdit.setText(s.subSequence(0, 50));
                    keywordEdit.setSelection(50);
                }
            }
        });

        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a real Enter key event triggers a search; an editor action with no KeyEvent
                // returns false and falls through to default handling.
                if (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
    }

    public boolean isPlaying() {
        return playerClient.isPlaying();
    }

    @Override
    public void loadMoreComplete() {
        resultAdapter.loadMoreComplete();
    }

    @Override
    public void loadMoreEnd(boolean gone) {
        resultAdapter.loadMoreEnd(gone);

    }

    @Override
    public void loadMoreFail() {
        resultAdapter.loadMoreFail();
    }

    @Override
    public void onClick(View v) {
        if (v == returnView) {
            // Goes back first, then hides the keyboard.
            this.onBackPressed();
            hideKeyboard();
        } else if (v == searchButton) {
            doSearch();
        } else if (v == deleteKeywordButton) {
            clearKeyword();
        } else if (v == deleteHistoryButton) {
            confirmClearHistory();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes each registration made in initViews and initListener: downloader listener, layout
        // listener, EventBus subscription and service binding.
        super.onDestroy();
        hideKeyboard();
        MusicDownloader.getInstance().removeListener(downloadListener);
        LayoutListenerUtils.removeLayoutListener(rootLayout, keyboardListener);
        EventBus.getDefault().unregister(this);
        unbindService(serviceConnection);
    }

    /**
     * These handlers run on the main thread and map each event's non-empty value onto the adapter:
     * apply and unapply set the download state to true or false, while pause, prepare and start
     * set the matching Music2 play state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicApplyEvent(MusicApplyEvent musicApplyEvent) {
        if (resultAdapter != null && musicApplyEvent != null && !TextUtils.isEmpty(musicApplyEvent.value)) {
            resultAdapter.updateDownloadState(musicApplyEvent.value, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPauseEvent(MusicPauseEvent musicPauseEvent) {
        if (resultAdapter != null && musicPauseEvent != null && !TextUtils.isEmpty(musicPauseEvent.value)) {
            resultAdapter.updateMusicState(musicPauseEvent.value, Music2.MUSIC_STATUS_PAUSE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPrepareEvent(MusicPrepareEvent musicPrepareEvent) {
        if (resultAdapter != null && musicPrepareEvent != null && !TextUtils.isEmpty(musicPrepareEvent.value)) {
            resultAdapter.updateMusicState(musicPrepareEvent.value, Music2.MUSIC_STATE_PREPARE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStartEvent(MusicStartEvent musicStartEvent) {
        if (resultAdapter != null && musicStartEvent != null && !TextUtils.isEmpty(musicStartEvent.value)) {
            resultAdapter.updateMusicState(musicStartEvent.value, Music2.MUSIC_STATUS_PLAY);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicUnApplyEvent(MusicUnApplyEvent musicUnApplyEvent) {
        if (resultAdapter != null && musicUnApplyEvent != null && !TextUtils.isEmpty(musicUnApplyEvent.value)) {
            resultAdapter.updateDownloadState(musicUnApplyEvent.value, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Preview playback stops whenever the screen leaves the foreground.
        if (playerClient.isPlaying()) {
            playerClient.pauseMusic();
        }
    }

    @Override
    public void onProcessMusicListSuccess(List<Music2> collections) {
        // States are refreshed only when the transfer reports a non-empty cache directory; the
        // default music is refreshed alongside the new items.
        String cachePath = TransferHolder.getTransfer().getMusicCacheDir();
        if (collections != null && !TextUtils.isEmpty(cachePath)) {
            refreshMusicState(getDefaultMusicPath());
            for (Music2 music : collections) {
                refreshMusicState(music);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("key_default_music", defaultMusic);
    }

    public void playOrPauseMusic(String musicUrl) {
        playerClient.playOrPauseMusic(musicUrl);
    }

    @Override
    public void refreshComplete() {
        hideProgressView();
    }

    @Override
    public void setNewItems(List<Music2> newItems) {
        setHistoryVisible(false);
        // The adapter's list is replaced in place and notified once at the end, covering both the
        // filled and the empty outcome.
        resultAdapter.getData().clear();
        if (newItems != null && newItems.size() > 0) {
            resultAdapter.getData().addAll(newItems);
            // New results scroll the list back to the top.
            resultRecyclerView.scrollToPosition(0);
        } else {
            showEmptyView();
        }
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyView() {
        // Clearing the rows first lets the adapter show statusView, which it uses as its empty
        // view.
        if (resultAdapter.getData().size() > 0) {
            resultAdapter.getData().clear();
            resultAdapter.notifyDataSetChanged();
        }
        statusView.setEmptyImage(R.drawable.music_icon_empty_comment);
        statusView.setEmptyText(R.string.ms_search_result_is_empty);
        // Status 0 is also the starting value from initViews; it does not enable the tap-to-retry
        // in initListener.
        statusView.setStatus(0);
    }

    @Override
    public void showErrorView() {
        if (resultAdapter.getData().size() > 0) {
            resultAdapter.getData().clear();
            resultAdapter.notifyDataSetChanged();
        }
        statusView.setErrorText(R.string.ms_loaded_fail_and_retry);
        // Status 2 is what the statusView click listener checks to rerun the last search.
        statusView.setStatus(2);
    }

    @Override
    public void showNetworkErrorView() {
        if (resultAdapter.getData().size() > 0) {
            resultAdapter.getData().clear();
            resultAdapter.notifyDataSetChanged();
        }
        statusView.setErrorText(R.string.ms_network_error_and_retry);
        statusView.setStatus(2);
    }

    @Override
    public void showProgressView() {
        super.showProgressMessage(getResources().getString(R.string.ms_searching));
    }

    @Override
    public void showServerMessage(String message) {
        showToast(message);
    }

    @Override
    public void showToast(CharSequence content) {
        Toast.makeText(this, content, Toast.LENGTH_LONG).show();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(keywordEdit, 0);
        }
    }

    public void refreshSearchHistory() {
        ArrayList<String> list = searchPresenter.getSearchHistory();
        // The history adapter and its click handler are created on the first call only; a tap
        // copies the keyword into the box and searches it.
        if (historyAdapter == null) {
            historyAdapter = new SearchHistoryAdapter(null);
            historyRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            historyRecyclerView.setAdapter(historyAdapter);
            historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    keywordEdit.setText(historyAdapter.getItem(position));
                    doSearch();
                }
            });
        }
        if (list != null && list.size() > 0) {
            recentText.setVisibility(View.VISIBLE);
            deleteHistoryButton.setVisibility(View.VISIBLE);
            historyRecyclerView.setVisibility(View.VISIBLE);
            // The presenter's list is reversed before display, so its last entry appears first.
            // With a null or empty list the label, clear button and list are all hidden.
            Collections.reverse(list);
            historyAdapter.setNewData(list);
        } else {
            recentText.setVisibility(View.GONE);
            deleteHistoryButton.setVisibility(View.GONE);
            historyRecyclerView.setVisibility(View.GONE);
        }
    }

    public void confirmClearHistory() {
        new AlertDialog.Builder(this).setMessage(R.string.ms_are_you_sure_to_clear_all_records).setNegativeButton(R.string.ms_no, null).setPositiveButton(R.string.ms_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On confirm the presenter is called and the history is read again, so the panel's
                // visibility follows whatever history remains.
                searchPresenter.startHandlerThread();
                refreshSearchHistory();
            }
        }).create().show();
    }

    public void clearKeyword() {
        keywordEdit.setText("");
        // After clearing, the keyboard is shown so a new keyword can be typed.
        showKeyboard();
    }

    public void doSearch() {
        // The keyword is trimmed; a blank one shows a prompt and leaves this.keyword unchanged.
        // Otherwise it is stored for the retry handler, searched, and reported as a stat event
        // when a transfer is installed.
        String keyword = keywordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(R.string.ms_please_input_keyword);
            return;
        }
        this.keyword = keyword;
        searchPresenter.search(this.keyword);
        hideKeyboard();
        setHistoryVisible(false);
        if (TransferHolder.getTransfer() != null) {
            TransferHolder.getTransfer().onStatEvent("event_key_search", this.keyword);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.music_search_activity;
    }

    @Override
    public void showToast(int content) {
        Toast.makeText(this, content, Toast.LENGTH_LONG).show();
    }

    public void showKeyboardDelayed() {
        // Uses returnView's handler to run showKeyboardTask 450 ms later.
        returnView.postDelayed(showKeyboardTask, 450);
    }

    private void handleDownloadAction(Music2 music) {
        if (music != null) {
            // State 0 or 3 queues a download; state 2, set by refreshMusicState for a cached file,
            // returns the track at once; state 4, set when the cached file matches the default
            // music, asks to confirm and then returns a null selection; state 1 and others do
            // nothing.
            switch (music.getState()) {
                case 0:
                case 3:
                    MusicDownloader.getInstance().addItem(music);
                    break;
                case 2:
                    returnSelected(music);
                    break;
                case 4:
                    new AlertDialog.Builder(this).setMessage(R.string.ms_are_you_sure_to_unapply).setPositiveButton(R.string.ms_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            returnSelected(null);
                        }
                    }).setNegativeButton(R.string.ms_cancel, null).create().show();
                    break;
                case 1:
                default:
                    break;
            }
        }
    }

   MusicDownloader.MusicLoadingListener downloadListener = new MusicDownloader.MusicLoadingListener(){

        @Override
        public void onLoadingComplete(Music2 music, String localPath) {
            // Each callback pushes the updated Music2 into its row.
            resultAdapter.updateMusic(music);
            // A finished download stops preview playback and ends the screen with that track as
            // the result.
            if (playerClient.isPlaying()) {
                playerClient.pauseMusic();
            }
            returnSelected(music);
        }

        @Override
        public void onLoadingFailed(Music2 music, String failReason) {
            resultAdapter.updateMusic(music);
        }

        @Override
        public void onLoadingProgressUpdate(Music2 music, int progress) {
            resultAdapter.updateMusic(music);
        }

        @Override
        public void onLoadingStarted(Music2 music) {
            resultAdapter.updateMusic(music);
        }
    };

    private void playMusicEntry(Music2 music) {
        String uri = music.getMusicUrl();
        // Cached tracks in state 2 or 4 play from their local file; others stream from their URL.
        if (music.getState() == 2 || music.getState() == 4) {
            uri = music.getLocalPath();
        }
        // The play stat is sent only when the toggle will start playback, that is when the URI
        // differs from the current one or the player is idle; pausing the same track sends
        // nothing.
        if (uri != null && (!uri.equals(playerClient.getPlayUri()) || !playerClient.isPlaying())) {
            if ((TransferHolder.getTransfer() != null)) {
                TransferHolder.getTransfer().onStatEvent("event_key_play_music", music);
            }
        }
        playOrPauseMusic(uri);
    }

    public static void start(Activity activity, int requestCode, Parcelable defaultMusic) {
        Intent intent = new Intent(activity, MusicSearchActivity.class);
        // The default music travels under the same key that initViews and onSaveInstanceState use.
        intent.putExtra("key_default_music", defaultMusic);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the result set by returnSelected. When the unapply choice returned null, the extra
     * exists but holds null, which fails the instanceof check, so this returns null too.
     */
    public static Music2 extractMusic(Intent data) {
        if (data != null && data.hasExtra("extra_music_entry")) {
            Parcelable entry = data.getParcelableExtra("extra_music_entry");
            if (entry instanceof Music2) {
                return (Music2) entry;
            }
        }
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The intent's default music is read first; a saved instance state overrides it on
        // recreation.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("key_default_music")) {
            defaultMusic = getIntent().getParcelableExtra("key_default_music");
        }
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        rootLayout = (RelativeLayout) findView(R.id.root_layout);
        returnView = (ImageView) findView(R.id.return_iv);
        deleteKeywordButton = (ImageView) findView(R.id.iv_delete_search_keyword_btn);
        keywordEdit = (EditText) findView(R.id.keyword_et);
        searchButton = (TextView) findView(R.id.search_btn);
        resultRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        keywordRecordLayout = (ViewGroup) findView(R.id.keyword_record_vg);
        recentText = (TextView) findView(R.id.tv_recent_text);
        deleteHistoryButton = (ImageView) findView(R.id.iv_delete_history_keywords);
        historyRecyclerView = (RecyclerView) findView(R.id.history_rv);

        resultAdapter = new SearchResultAdapter(this);
        // statusView becomes the adapter's empty view, starting at status 0 with no text or image
        // until a search outcome sets them.
        statusView = new MusicMultiStatusView(this);
        statusView.setEmptyText(null);
        statusView.setEmptyImage(null);
        statusView.setLoadingText("");
        statusView.setStatus(0);
        resultAdapter.setEmptyView(statusView);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        resultRecyclerView.setAdapter(resultAdapter);
        resultAdapter.bindToRecyclerView(resultRecyclerView);

        // Registration and binding here stay paired with the unregister and unbindService calls in
        // onDestroy.
        EventBus.getDefault().register(this);
        bindService(new Intent(this, MusicPlayerInnerService.class), serviceConnection, BIND_AUTO_CREATE);
        initListener();
        showKeyboardDelayed();
    }

    private void returnSelected(Music2 music) {
        Intent intent = new Intent();
        // Sets RESULT_OK with the given track, or with a null extra for unapply, then finishes;
        // callers read it through extractMusic.
        intent.putExtra("extra_music_entry", music);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The presenter is kept in searchPresenter because the activity calls it directly for search,
     * paging and history.
     */
    @Override
    public SearchPresenter createPresenter() {
        searchPresenter = new SearchPresenterImpl(this, this);
        searchPresenter.setDataSource(new SearchDataSourceImpl());
        return searchPresenter;
    }

    private void setHistoryVisible(boolean visible) {
        // Showing the panel always re-reads the history; hiding it leaves the list as it is.
        keywordRecordLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            refreshSearchHistory();
        }
    }

    public void refreshMusicState(Music2 item) {
        if (item == null) {
            return;
        }
        // A track counts as downloaded when its cache file, derived from its URL, exists. Example:
        // a cached track whose file matches the default music's local path becomes state 4 with
        // progress 100, any other cached track state 2 with progress 100; both get the cache path
        // as local path.
        String localPath = MusicDownloader.getCachePath(item.getMusicUrl());
        File file = new File(localPath);
        if (file.exists()) {
            String preSource = getDefaultMusicPath() != null ? getDefaultMusicPath().getLocalPath() : "";
            boolean preEquals = !TextUtils.isEmpty(preSource) && MusicListRecyclerViewAdapter.matchesSource(preSource, item);
            if (preEquals) {
                item.setState(4);
                item.setProgress(100);
                item.setLocalPath(localPath);
            } else {
                item.setState(2);
                item.setProgress(100);
                item.setLocalPath(localPath);
            }
        } else {
            // Without a file, progress and state are copied from an in-flight download of the same
            // URL; with none, the item keeps its own values.
            Music2 downloading = MusicDownloader.getInstance().findByUrl(item.getMusicUrl());
            if (downloading != null) {
                item.setProgress(downloading.getProgress());
                item.setState(downloading.getState());
            }
        }
        // Marks the item as playing only when the player's current URI matches it and playback is
        // active; otherwise its play state is left unchanged.
        String playUrl = getPlayUri();
        if (!TextUtils.isEmpty(playUrl)) {
            boolean prePlaying = MusicListRecyclerViewAdapter.matchesSource(playUrl, item) && isPlaying();
            if (prePlaying) {
                item.setMusicState(Music2.MUSIC_STATUS_PLAY);
            }
        }
    }

}
