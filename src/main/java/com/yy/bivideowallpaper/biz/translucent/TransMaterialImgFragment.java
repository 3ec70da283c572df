/*
 * Shows one user's skins in a paged three-column grid, fetched from the network, with
 * pull-to-refresh and load-more. initViews reads the uid and list type from the arguments that
 * newInstance stores, then calls loadData(0) for the first page. Each network reply stores
 * lNextBeginId in nextBeginId, and onLoadMoreRequested passes it back to loadData. EventBus login
 * events reload the list and logout events clear it to the empty view. initViews and initListeners
 * use the refresh layout, list and error view that createContentView builds.
 */
package com.yy.bivideowallpaper.biz.translucent;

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
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.common.BiLazyFragment;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransMaterialImgFragment extends BiLazyFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Picks the empty-state text in getEmptyText; only types 2 and 5 have a login prompt.
     */
    private int listType;
    /**
     * Stays -1 until the arguments are read; -100 marks the own list of a user who is not logged
     * in. loadData sends no request for any value at or below -1.
     */
    private long uid = -1;
    private BiContentErrorRefreshView errorView;
    private PtrClassicFrameLayout refreshLayout;
    private TransMaterialImgListAdapter adapter;
    private BaseRecyclerView recyclerView;
    /**
     * Paging cursor: 0 asks for the first page, and each successful network reply replaces it with
     * lNextBeginId.
     */
    private long nextBeginId = 0;

    /**
     * Falls back to the generic empty text. For example, list type 5 with uid -100 gives the
     * sync-data login prompt, and list type 5 with a real uid gives the generic text.
     */
    private String getEmptyText() {
        String str = getString(R.string.str_data_empty);
        // a uid of -100 means the own list of a user who is not logged in
        if (listType == 2) {
            if (uid == -100L) {
                str = getString(R.string.str_login_for_sync_works);
            }
        } else if (listType == 5) {
            if (uid == -100L) {
                str = getString(R.string.str_login_for_sync_data);
            }
        }
        return str;
    }

    /**
     * Builds the full-size empty/error view once. showEmptyView and the response handler both hand
     * this same view to the adapter as its empty view, with 30dp of top padding.
     */
    private void createErrorView() {
        errorView = new BiContentErrorRefreshView(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        errorView.setGravity(Gravity.CENTER_HORIZONTAL);
        errorView.setPadding(0, DensityUtil.dp2px(30f), 0, 0);
        errorView.setLayoutParams(params);
    }

    /**
     * Shows the empty state with no refresh button and no refresh listener. It needs the adapter,
     * so only call it after initViews.
     */
    private void showEmptyView() {
        errorView.showEmpty();
        errorView.setErrorText(getEmptyText());
        errorView.setOnClickRefreshListener(null);
        errorView.setRefreshVisible(false);
        adapter.setEmptyView(errorView);
    }

    /**
     * Ends load-more; the end footer is hidden when at most three items are shown.
     */
    private void checkLoadMoreEnd() {
        boolean autoLoadMoreEnd;
        List<SkinWrap> datas = adapter.getData();
        // For example, two items end load-more with the footer hidden, and four items end it with
        // the footer shown.
        autoLoadMoreEnd = datas.size() <= 3;
        adapter.loadMoreEnd(autoLoadMoreEnd);
    }

    @Override
    protected void initViews() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            uid = arguments.getLong("arg_uid");
            listType = arguments.getInt("list_type");
            // -100 stands for the current user's own list
            if (uid == -100L && LoginCache.isLoggedIn()) {
                // Replaces -100 with the real uid when logged in; otherwise -100 stays and
                // loadData shows the login prompt.
                uid = LoginCache.getCurrentUid();
            }
        }
        adapter = new TransMaterialImgListAdapter(getActivity());
        adapter.setLoadMoreView(new BiLoadMoreView());
        recyclerView.setAdapter(adapter);
        // Passing the recycler view lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        adapter.setOnLoadMoreListener(this, recyclerView);
        nextBeginId = 0;
        loadData(0);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                if (content instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) content;
                    // Allows the pull when the first laid-out child's top is exactly 0, or when
                    // the default check allows it.
                    return (recyclerView.getChildAt(0) != null && recyclerView.getChildAt(0).getTop() == 0) || PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // loadData shows the progress view again; the reload restarts from the first page.
                hideProgressView();
                nextBeginId = 0;
                loadData(0);
            }
        });
        // Tapping the error view retries from the first page.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextBeginId = 0;
                loadData(0);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in createContentView, so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // Sends the cursor from the last reply. loadData turns load-more off while the request is
        // in flight.
        loadData(nextBeginId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoadEvent event) {
        // Reloads when no uid was set, the list waits for the current user (-100), or the event
        // id matches this list's uid. The uid then becomes the current user's.
        if (uid == -1L || uid == -100L || uid == event.id) {
            uid = LoginCache.getCurrentUid();
            nextBeginId = 0;
            loadData(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(PositionEvent event) {
        // Events can arrive before initViews creates the adapter, because registration happens
        // earlier, in createContentView.
        if (adapter != null) {
            adapter.setNewData(new ArrayList<SkinWrap>());
            showEmptyView();
        }
    }

    /**
     * A beginId of 0 replaces the list and resets the empty state; any other value appends a page.
     * A uid at or below -1 skips the request and shows the empty view.
     */
    private void loadData(final long beginId) {
        if (adapter == null) {
            return;
        }
        showProgressView();
        adapter.setEnableLoadMore(false);
        // Covers -1 (no uid yet) and -100 (own list while logged out).
        if (uid <= -1L) {
            refreshLayout.refreshComplete();
            hideProgressView();
            showEmptyView();
        } else {
            SkinListRequest request = new SkinListRequest(beginId);
            requestWupWithPolicy(new ProtoCallback() {
                                     @Override
                                     public void onResponse(WupResponse wupResponse) {
                                         DebugLog.logTagged("whs", "onResponse");
                                         // Skips all handling once the fragment has no activity,
                                         // so views of a detached fragment are not touched.
                                         if (getActivity() != null) {
                                             refreshLayout.refreshComplete();
                                             hideProgressView();
                                             adapter.setEnableLoadMore(true);
                                             ResponseCode code = wupResponse.getResponseCode();
                                             DataFrom from = wupResponse.getDataFrom();
                                             SkinListRsp response = wupResponse.getData(SkinListRequest.class);
                                             int iCode = wupResponse.getResultCode(SkinListRequest.class);
                                             // Only replies from the network are handled; with the
                                             // ONLY_NET policy, any other source is ignored.
                                             if (from == DataFrom.Net) {
                                                 // Success needs a SUCCESS transport code, a
                                                 // non-negative result code and a body.
                                                 if (code == ResponseCode.SUCCESS && iCode >= 0 && response != null) {
                                                     ArrayList<SkinWrap> list = response.vSkins;
                                                     if (list == null || list.size() == 0) {
                                                         // An empty first page clears the list and shows the
                                                         // empty view.
                                                         if (beginId == 0) {
                                                             errorView.showEmpty();
                                                             errorView.setErrorText(getEmptyText());
                                                             errorView.setRefreshVisible(false);
                                                             errorView.setOnClickRefreshListener(null);
                                                             adapter.setEmptyView(errorView);
                                                             adapter.setNewData(new ArrayList<SkinWrap>());
                                                             adapter.loadMoreEnd(false);

                                                         } else {
                                                             // An empty later page only completes this load-more
                                                             // and leaves the shown items as they are.
                                                             adapter.loadMoreComplete();
                                                             adapter.setEnableLoadMore(true);
                                                         }
                                                     } else {
                                                         // A first page replaces the data, so a refresh drops
                                                         // earlier pages; a later page is appended.
                                                         if (beginId == 0) {
                                                             adapter.setNewData(list);
                                                         } else {
                                                             adapter.addData(list);
                                                             adapter.loadMoreComplete();
                                                             adapter.setEnableLoadMore(true);
                                                         }
                                                     }
                                                     if (response.lNextBeginId < 0) {
                                                         //说明请求的已经是最后一页了， 此时需要在后面露出
                                                         checkLoadMoreEnd();
                                                     }
                                                     // For example, a reply with lNextBeginId 40 makes
                                                     // the next load-more send 40.
                                                     nextBeginId = response.lNextBeginId;
                                                 } else {
                                                     // On a failed first page, a null network shows the
                                                     // network error and other failures show the empty
                                                     // state. The footer is then hidden. A failed later
                                                     // page marks the load-more as failed instead.
                                                     if (beginId == 0) {
                                                         if (code == ResponseCode.ERR_NET_NULL) {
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
                                         }
                                     }
                                 }
                    , CachePolicy.ONLY_NET, request);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Registers before initViews runs; onDestroy unregisters.
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.translucent_show_material_fragment, null);
        refreshLayout = (PtrClassicFrameLayout) findViewAs(R.id.ptr_fl);
        recyclerView = (BaseRecyclerView) findViewAs(R.id.rv_list);
        // Three columns, matching the third-of-screen cell width that the adapter computes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        createErrorView();
        return rootView;
    }

    /**
     * Builds the fragment with the arguments that initViews reads; pass -100 as uid for the
     * current user's own list.
     */
    public static TransMaterialImgFragment newInstance(long uid, int type) {
        Bundle bundle = new Bundle();
        bundle.putLong("arg_uid", uid);
        bundle.putInt("list_type", type);
        TransMaterialImgFragment fragment = new TransMaterialImgFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
