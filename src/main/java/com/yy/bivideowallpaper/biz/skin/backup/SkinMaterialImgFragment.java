/*
 * Lists a user's skins in a three-column grid with pull-to-refresh and paged load-more. loadData
 * handles every fetch: beginId 0 replaces the list, any other value appends, and the response's
 * lNextBeginId becomes the cursor for the next load-more. Refresh, a tap on the error view and a
 * login event all reset the cursor to 0, while a logout event clears the list. When uid is -1 or
 * below, no request is sent and an empty hint is shown instead. EventBus registration happens in
 * createContentView and is undone in onDestroy.
 */
package com.yy.bivideowallpaper.biz.skin.backup;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.widget.BaseRecyclerView;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.ResponseCode;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.ebevent.LoadEvent;
import com.yy.bivideowallpaper.ebevent.PositionEvent;
import com.yy.bivideowallpaper.request.SkinListRequest;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.view.BiContentErrorRefreshView;
import com.yy.bivideowallpaper.view.BiLoadMoreView;
import com.yy.bivideowallpaper.wup.VZM.SkinListRsp;
import com.yy.bivideowallpaper.wup.VZM.SkinWrap;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SkinMaterialImgFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private BiContentErrorRefreshView errorView;
    private PtrClassicFrameLayout refreshLayout;
    private SkinMaterialImgListAdapter adapter;

    private BaseRecyclerView recyclerView;
    /**
     * Paging cursor sent with each request: 0 means the first page, and a negative value from the
     * server marks the end.
     */
    private long nextBeginId = 0;
    /**
     * -1 means no user; -100 comes from the arguments and is replaced by the logged-in uid when
     * one exists.
     */
    private long uid = -1;
    private int listType;

    /**
     * Example: listType 2 with uid -100 asks the user to log in to sync works, and listType 5 with
     * -100 asks them to log in to sync data; every other case shows the generic empty text.
     */
    private String getEmptyHint() {
        String noDataTips = getString(R.string.str_data_empty);
        if (listType == 2 && uid == -100L) {
            noDataTips = getString(R.string.str_login_for_sync_works);
        } else if (listType == 5 && uid == -100L) {
            noDataTips = getString(R.string.str_login_for_sync_data);
        }
        return noDataTips;
    }

    private void initErrorView() {
        errorView = new BiContentErrorRefreshView(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        errorView.setGravity(Gravity.CENTER_HORIZONTAL);
        errorView.setPadding(0, DensityUtil.dpToPx(30), 0, 0);
        errorView.setLayoutParams(params);
    }

    private void showEmptyView() {
        errorView.showEmpty();
        errorView.setErrorText(getEmptyHint());
        errorView.setOnClickRefreshListener(null);
        errorView.setRefreshVisible(false);
        adapter.setEmptyView(errorView);
    }

    /**
     * Three or fewer items, at most one row of the grid, pass true to loadMoreEnd; more items pass
     * false.
     */
    private void checkLoadMoreEnd(){
        boolean isEmpty = adapter.getData().size() <=3;
        adapter.loadMoreEnd(isEmpty);
    }

    @Override
    protected void initViews() {
        // Arguments are read before the first load, so that load already uses the resolved uid and
        // list type.
        Bundle args = getArguments();
        if (args != null) {
            uid = args.getLong("arg_uid");
            listType = args.getInt("list_type");
            if (uid == -100L && LoginCache.isLoggedIn()) {
                uid = LoginCache.getCurrentUid();
            }
        }

        // The adapter must exist before loadData runs, since loadData returns early while it is
        // null.
        adapter = new SkinMaterialImgListAdapter(getActivity());
        adapter.setLoadMoreView(new BiLoadMoreView());
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        nextBeginId = 0;
        loadData(nextBeginId);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
                if (view instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) view;
                    // Pull-to-refresh is allowed as soon as the first item sits exactly at the
                    // top.
                    if (recyclerView.getChildAt(0) != null && recyclerView.getChildAt(0).getTop() == 0
                            && recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) == 0) {
                        return true;
                    }
                    // Otherwise fall back to the library's default pull-down check.
                    return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view2);
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view2);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                hideProgressView();
                // Resetting the cursor to 0 makes the response replace the list instead of
                // appending to it.
                nextBeginId = 0;
                loadData(nextBeginId);
            }
        });

        // Tapping anywhere on the error view reloads the first page; showEmptyView clears only the
        // refresh-button listener, so this one stays.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextBeginId = 0;
                loadData(nextBeginId);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses the cursor stored from the last successful response.
        loadData(nextBeginId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoadEvent event) {
        // Reloads only when no user or the log-in placeholder is set, or the event id matches the
        // current uid.
        if (uid == -1 || uid == -100L || uid == event.id) {
            // Switches to the now current uid and reloads from the first page.
            uid = LoginCache.getCurrentUid();
            nextBeginId = 0;
            loadData(nextBeginId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(PositionEvent event) {
        if (adapter != null) {
            // Clears the list and shows the empty hint without sending a request.
            adapter.setNewData(new ArrayList<SkinWrap>());
            showEmptyView();
        }
    }


    private void loadData(final long beginId) {
        if (adapter == null) {
            return;
        }

        showProgressView();
        // Load-more stays off while a request is in flight and is turned back on in the response
        // handler, so a second page cannot be requested at the same time.
        adapter.setEnableLoadMore(false);
        // Any uid of -1 or below, including the -100 placeholder, skips the network and ends the
        // refresh and progress states at once.
        if (uid <= -1L) {
            refreshLayout.refreshComplete();
            hideProgressView();
            showEmptyView();
        } else {
            SkinListRequest request = new SkinListRequest(beginId);
            requestWupWithPolicy(new ProtoCallback() {
                @Override
                public void onResponse(WupResponse response) {
                    DebugLog.logTagged("whs", "onResponse");
                    // The fragment may have been detached before the response arrived; in that
                    // case no view is touched.
                    if (getActivity() == null) {
                        return;
                    }
                    refreshLayout.refreshComplete();
                    hideProgressView();
                    adapter.setEnableLoadMore(true);

                    ResponseCode rspCode = response.getResponseCode();
                    DataFrom rspFrom = response.getDataFrom();
                    SkinListRsp rsp = response.getResponse(SkinListRequest.class);
                    int event = response.getResultCode(SkinListRequest.class);

                    // Only network data is used; for other sources, the refresh and progress UI
                    // has already been reset above.
                    if (rspFrom != DataFrom.Net) {
                        return;
                    }

                    // Success needs a SUCCESS code, a non-negative result code and a non-null
                    // body.
                    if (rspCode == ResponseCode.SUCCESS && event >= 0 && rsp != null) {
                        ArrayList<SkinWrap> dataList = rsp.vSkins;
                        if (dataList == null || dataList.size() == 0) {
                            // An empty first page shows the empty hint and ends load-more; an
                            // empty later page only completes the load-more.
                            if (beginId == 0) {
                                errorView.showEmpty();
                                errorView.setErrorText(getEmptyHint());
                                errorView.setRefreshVisible(false);
                                errorView.setOnClickRefreshListener(null);
                                adapter.setNewData(new ArrayList<SkinWrap>());
                                adapter.setEmptyView(errorView);
                                adapter.loadMoreEnd(false);
                            } else {
                                adapter.loadMoreComplete();
                                adapter.setEnableLoadMore(true);
                            }
                        } else {
                            if (beginId == 0) {
                                adapter.setNewData(dataList);
                            } else {
                                adapter.addData(dataList);
                                adapter.loadMoreComplete();
                                adapter.setEnableLoadMore(true);
                            }
                        }
                        // A negative next id means there are no more pages.
                        if (rsp.lNextBeginId < 0) {
                            checkLoadMoreEnd();
                        }
                        // Stored even when negative, so the cursor always mirrors the last
                        // successful response.
                        nextBeginId = rsp.lNextBeginId;
                    } else {
                        // If the first page fails, the error view shows a network error for
                        // ERR_NET_NULL and the empty state otherwise; if a later page fails, the
                        // load-more footer is marked as failed.
                        if (beginId == 0) {
                            if (rspCode == ResponseCode.ERR_NET_NULL) {
                                errorView.showNetError();
                            } else {
                                errorView.showEmpty();
                            }
                            adapter.setEmptyView(errorView);
                            adapter.loadMoreEnd(true);
                        } else {
                            adapter.loadMoreFail();
                        }
                    }
                }

            }, CachePolicy.ONLY_NET, request);
        }

    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Registered here, before any view is built, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.skin_show_material_fragment, null);
        refreshLayout = (PtrClassicFrameLayout) findViewAs(R.id.ptr_fl);
        recyclerView = (BaseRecyclerView) findViewAs(R.id.rv_list);
        // Three columns, matching the adapter's cell width of one third of the screen.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        initErrorView();
        return rootView;
    }
}
