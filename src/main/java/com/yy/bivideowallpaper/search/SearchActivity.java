/*
 * Runs the search screen: a keyword box, two hot-keyword panels shown while the box is empty, and
 * a grid of matching moments once a search returns. validateArguments inflates the layout, builds
 * the list and adapter, and starts both hot-keyword requests. onDataReady attaches the listeners
 * and uses the launching intent either to search a passed keyword or to open the soft keyboard
 * after a delay. search is the single entry point for queries from the keyboard key, the search
 * button and taps in either panel. Its callback switches between the result list, the empty
 * message and the panels, and emptying the box through the text watcher brings the panels back.
 */
package com.yy.bivideowallpaper.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.bi.bibaselib.util.ResourceUtil;
import com.duowan.bi.bibaselib.util.android.KeyboardUtils;
import com.duowan.biger.BiBaseListView;
import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.ResponseCode;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.common.BiListViewFooter;
import com.yy.bivideowallpaper.entity.SearchHotSpotRsp;
import com.yy.bivideowallpaper.proto.SearchHotSpotRequest;
import com.yy.bivideowallpaper.proto.SearchHotSpotRollRequest;
import com.yy.bivideowallpaper.net.ProtoCallback2;
import com.yy.bivideowallpaper.net.ProtoResult;
import com.yy.bivideowallpaper.request.SearchRequest;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.KeywordHistory;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.SearchRsp;

/**
 *     搜索Activity
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener{
    private RelativeLayout rootLayout; // 根布局
    private ImageView returnButton;    // 返回箭头
    private EditText keywordEdit;      // 关键词输入
    private ImageView clearButton;     // 清除键
    private TextView searchButton;     // 搜索键

    private TextView emptyText;
    private RelativeLayout emptyLayout;

    private BiBaseListView resultListView; // 搜索结果列表
    private RollSearchHotSpotLayout rollHotSpotLayout;   // 实时热搜列表
    private SearchHotSpotLayout hotSpotLayout;           // 热搜列表

    private MomentGridAdapter resultAdapter; // 列表适配器

    /**
     * search sets this just before the request, and the request is built from it.
     */
    private String lastKeyword = null;
    /**
     * Becomes true when a search ran from the launching intent; back then finishes the screen at
     * once instead of first clearing the results.
     */
    private boolean autoSearch;

    /**
     * Runs on every change to the box, including setText calls made by onBackPressed, the clear
     * button, fillKeyword and search.
     */
    protected TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text counts as empty, so "  " brings the hot panels back.
            if (TextUtils.isEmpty(s.toString().trim())) {
                clearButton.setVisibility(View.GONE);
                hotSpotLayout.setVisibility(View.VISIBLE);
                rollHotSpotLayout.setVisibility(View.VISIBLE);
                // The empty views and the result list are checked separately, and whichever is
                // showing is hidden.
                if (emptyLayout.getVisibility() == View.VISIBLE
                        || emptyText.getVisibility() == View.VISIBLE) {
                    emptyLayout.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                }
                if (resultListView.getVisibility() == View.VISIBLE) {
                    resultListView.setVisibility(View.GONE);
                }
            }
            else {
                clearButton.setVisibility(View.VISIBLE);
            }
            // Restores the hint and cursor after any edit, since each search response hides the
            // cursor.
            keywordEdit.setHint(R.string.search_edit_hint);
            keywordEdit.setCursorVisible(true);
        }
    };

    /**
     * Builds the screen's views, the list footer, both hot panels and the adapter, then starts
     * both hot-keyword requests; it always returns true.
     */
    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        // 加载布局
        setContentView(R.layout.search_activity);

        // 获取控件引用
        rootLayout = (RelativeLayout)findViewById(R.id.rl_root_layout);
        returnButton = (ImageView)findViewById(R.id.return_iv);
        keywordEdit = (EditText)findViewById(R.id.keyword_et);
        clearButton = (ImageView)findViewById(R.id.iv_delete_search_keyword_btn);
        emptyText = (TextView)findViewById(R.id.empty_tv);
        searchButton = (TextView)findViewById(R.id.search_btn);
        emptyLayout = (RelativeLayout)findViewById(R.id.empty_rl);

        // 初始化搜索结果列表
        BiListViewFooter divider = new BiListViewFooter(this);
        resultListView = (BiBaseListView)findViewById(R.id.blv_content);
        resultListView.setDividerHeight(0);
        // The same footer view is also the list's data-load displayer.
        resultListView.addFooterView(divider);
        resultListView.setDataLoadDisplayer(divider);

        // 初始化热搜列表
        rollHotSpotLayout = (RollSearchHotSpotLayout) findViewAs(R.id.roll_search_hot_spot_layout);
        hotSpotLayout = (SearchHotSpotLayout) findViewAs(R.id.search_hot_spot_layout);
        // Both panels need this activity before their taps can fill the box and search.
        rollHotSpotLayout.setActivity(this);
        hotSpotLayout.setActivity(this);

        // 初始化列表适配器
        resultAdapter = new MomentGridAdapter(this);
        resultListView.setAdapter(resultAdapter);

        applyStatusBar(true, false);
        bindClickListeners();
        initTitleBar();
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    /**
     * Attaches the touch, click, key and text listeners, then acts on the extras of the launching
     * intent.
     */
    @Override
    public void onDataReady(Bundle savedInstanceState) {
        // Touching the root layout hides the keyboard through onTouch.
        rootLayout.setOnTouchListener(this);
        returnButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        keywordEdit.setOnClickListener(this);
        keywordEdit.addTextChangedListener(textWatcher);
        keywordEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts once per key press, on release, for the search or enter key. Returning
                // false lets the box still handle the key.
                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    search(keywordEdit.getText().toString().trim(), 1);
                }
                return false;
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            String hotSearch = intent.getStringExtra("ext_hot_search_scroll_word");
            if (!TextUtils.isEmpty(hotSearch)) {
                keywordEdit.setText(hotSearch);
                keywordEdit.setSelection(hotSearch.length());
                clearButton.setVisibility(View.VISIBLE);
                // Defaults to true when the extra is missing, so a word passed without the flag is
                // searched at once.
                boolean doHotSearch = intent.getBooleanExtra("ext_do_hot_search", true);
                if (doHotSearch) {
                    // 热搜搜索
                    this.search(hotSearch, 1);
                    autoSearch = true;
                } else {
                    // 弹出软键盘
                    TaskExecutor.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtils.showSoftInput(SearchActivity.this, keywordEdit);
                        }
                    }, 500);
                }
            } else {
                TaskExecutor.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.showSoftInput(SearchActivity.this, keywordEdit);
                    }
                }, 500);
            }
        } else {
            TaskExecutor.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showSoftInput(SearchActivity.this, keywordEdit);
                }
            }, 500);
        }
    }

    /**
     * Back finishes the screen only after an auto search, or when neither the results nor the
     * empty views are showing; otherwise it clears the results and the box.
     */
    @Override
    public void onBackPressed() {
        if (autoSearch || !(resultListView.getVisibility() == View.VISIBLE || emptyLayout.getVisibility() == View.VISIBLE
                || emptyText.getVisibility() == View.VISIBLE)) {
            super.onBackPressed();
        }
        else {
            emptyLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            resultListView.setVisibility(View.GONE);
            // Clearing the box also fires the text watcher, which shows both hot panels again.
            keywordEdit.setText("");
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_iv:
                onBackPressed();
                break;
            case R.id.keyword_et:
                keywordEdit.setCursorVisible(true);
                // The clear button reappears only if the box holds non-blank text.
                if (!TextUtils.isEmpty(keywordEdit.getText().toString().trim())) {
                    clearButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_delete_search_keyword_btn:
                // Clearing fires the text watcher, which hides the results and restores the
                // panels; focus is then requested and the keyboard opens after a delay.
                keywordEdit.setText("");
                keywordEdit.setSelection(0);
                keywordEdit.requestFocus();
                TaskExecutor.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.showSoftInput(SearchActivity.this, keywordEdit);
                    }
                }, 500);
                break;
            case R.id.search_btn:
                // Takes the same path as the keyboard search key, and also logs a click event.
                search(keywordEdit.getText().toString().trim(), 1);
                StatisticsManager.logEvent(this, "MaterialSearchClick");
                break;
            default:
                break;
        }
    }

    /**
     * Hides the keyboard on any touch of the root layout; returning false leaves the touch for
     * normal handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardUtils.hideSoftInput(this, keywordEdit);
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher registered in onDataReady.
        keywordEdit.removeTextChangedListener(textWatcher);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.hideSoftInput(this, keywordEdit);
    }

    // 隐藏结果并加载实时热搜
    private void bindClickListeners() {
        emptyLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        resultListView.setVisibility(View.GONE);

        SearchHotSpotRollRequest.load(new ProtoCallback2() {
            @Override
            public void onResponse(ProtoResult result) {
                // A response that arrives after the screen is destroyed is dropped.
                if (!isDestroyed()) {
                    SearchHotSpotRsp searchHotSpotRsp = result.getData(SearchHotSpotRollRequest.class);
                    if (result.code < 1 || searchHotSpotRsp == null || searchHotSpotRsp.list == null) {
                        rollHotSpotLayout.setVisibility(View.GONE);
                        return;
                    }
                    rollHotSpotLayout.setData(searchHotSpotRsp.list);
                    rollHotSpotLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // 加载热搜
    private void initTitleBar() {
        SearchHotSpotRequest.load(new ProtoCallback2() {
            @Override
            public void onResponse(ProtoResult result) {
                if (!isDestroyed()) {
                    SearchHotSpotRsp searchHotSpotRsp = result.getData(SearchHotSpotRequest.class);
                    if (result.code < 1 || searchHotSpotRsp == null || searchHotSpotRsp.list == null) {
                        hotSpotLayout.setVisibility(View.GONE);
                        return;
                    }
                    hotSpotLayout.setData(searchHotSpotRsp.list);
                    hotSpotLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The panels call this before searching; the setText call runs the text watcher, which keeps
     * the clear button visible for non-blank text.
     */
    public void fillKeyword(String keyword) {
        if (keywordEdit != null && clearButton != null && keyword != null) {
            keywordEdit.setText(keyword);
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    // 搜索，列表更新
    public void search(final String keyword, final int page) {
        // An empty keyword clears the box and shows a warning without sending any request.
        if (TextUtils.isEmpty(keyword)) {
            keywordEdit.setText("");
            ToastHelper.showWarningRes(R.string.search_content_null);
            return;
        }
        // The progress message is shown only for a first-page search.
        if (page <= 1) {
            showProgressMessage(ResourceUtil.getString2(R.string.searching));
        }
        lastKeyword = keyword;
        KeyboardUtils.hideSoftInput(this, keywordEdit);
        // The request goes to the network only, with lastKeyword, which equals keyword at this
        // point.
        requestWupWithPolicy(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                DataFrom from = response.getDataFrom();
                int result = response.getResultCode(SearchRequest.class);
                SearchRsp data = response.getData(SearchRequest.class);
                // The progress view is hidden for every outcome.
                hideProgressView();
                if( result >= 0 ){
                    // Any non-negative result code marks the list footer as having no more items.
                    resultListView.showNoMore();
                    if (data != null) {
                        if (data.vMomCom != null && data.vMomCom.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            // The second argument is true only for page 1 or lower.
                            resultAdapter.setItems(data.vMomCom, page > 1 ? false : true);
                            resultListView.setVisibility(View.VISIBLE);
                            clearButton.setVisibility(View.GONE);
                            if (page == 1) {
                                resultListView.setSelection(0);
                            }
                        }
                        else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.VISIBLE);
                            // The empty message wraps the keyword between two string resources.
                            emptyText.setText(ResourceUtil.getString2(R.string.search_result_null) + keyword + ResourceUtil.getString2(R.string.tone_text));
                            resultListView.setVisibility(View.GONE);
                            clearButton.setVisibility(View.VISIBLE);
                        }
                        // Once a response carrying data arrives, both panels hide whether or not
                        // anything matched; they return only when the box is emptied.
                        if (rollHotSpotLayout.getVisibility() == View.VISIBLE) {
                            rollHotSpotLayout.setVisibility(View.GONE);
                        }
                        if (hotSpotLayout.getVisibility() == View.VISIBLE) {
                            hotSpotLayout.setVisibility(View.GONE);
                        }
                    }
                }else{
                    // Error toasts appear only for failures that came from the network: a missing
                    // network shows net_null, and any other failure shows search_result_is_empty.
                    if(from == DataFrom.Net){
                        if (ResponseCode.ERR_NET_NULL == response.getResponseCode()) {
                            ToastHelper.showErrorRes(R.string.net_null);
                        }
                        else {
                            ToastHelper.showErrorRes(R.string.search_result_is_empty);
                        }
                    }
                }
                // The cursor is hidden after every response, and the text watcher shows it again
                // on the next edit.
                keywordEdit.setCursorVisible(false);

                // 保存到本地
                KeywordHistory.updateKeywordHistory(keyword, "material_");
            }
        }, CachePolicy.ONLY_NET, new SearchRequest(lastKeyword));
    }

    /**
     * activity 入口
     */
    public static void start(Context context, String hotSearch, boolean isHotSearch) {
        // With isHotSearch true, onDataReady searches hotSearch at once; with false it only
        // prefills the box and opens the keyboard.
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("ext_hot_search_scroll_word", hotSearch);
        intent.putExtra("ext_do_hot_search", isHotSearch);
        context.startActivity(intent);
    }
}
