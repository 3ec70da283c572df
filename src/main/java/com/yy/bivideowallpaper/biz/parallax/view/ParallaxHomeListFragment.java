/*
 * A fragment showing a two-column grid of parallax materials, with pull-to-refresh and load-more.
 * createContentView finds the views, initViews builds the adapter and runs the first load, and
 * initListeners wires the refresh handler. initViews and initListeners use those views, so they
 * rely on createContentView running first. Every load goes through loadPage, which requests one
 * page and merges it into the adapter. currentPage and totalPages are shared between those
 * callbacks.
 */
package com.yy.bivideowallpaper.biz.parallax.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.widget.BaseRecyclerView;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.DataFrom;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.parallax.protocol.ParallaxMaterialRsp;
import com.yy.bivideowallpaper.biz.parallax.protocol.ProGetParallaxMaterialList;
import com.yy.bivideowallpaper.net.LoadType;
import com.yy.bivideowallpaper.net.ProtoCallback2;
import com.yy.bivideowallpaper.net.ProtoResult;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class ParallaxHomeListFragment extends BaseFragment implements View.OnClickListener {
    private BaseRecyclerView recyclerView;
    private TextView errorText;
    private PtrClassicFrameLayout refreshLayout;
    private ImageView settingIcon;

    private ParallaxMaterialListAdapter adapter;
    /**
     * currentPage moves forward only after a successful response, so a failed load-more asks for
     * the same next page again. The server's count replaces totalPages on each success.
     */
    private int currentPage = 1;
    private int totalPages = 2;

    public static ParallaxHomeListFragment newInstance() {
        Bundle args = new Bundle();
        ParallaxHomeListFragment fragment = new ParallaxHomeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        adapter = new ParallaxMaterialListAdapter(hostActivity);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last one received; for example, after page 3 it asks
                // for page 4.
                loadPage(LoadType.PULL_UP, currentPage + 1);
            }
        }, recyclerView);
        loadPage(LoadType.FIRST_IN, currentPage);
    }

    @Override
    protected void initListeners() {
        settingIcon.setOnClickListener(this);
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list cannot scroll any further up, that is,
                // when it is at the top.
                return !ViewCompat.canScrollVertically(recyclerView, -1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-down always reloads page 1, whose reply replaces the adapter data.
                loadPage(LoadType.PULL_DOWN, 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hostActivity is stored here because initViews passes it to the adapter.
        hostActivity = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.parallax_home_fragment, null, false);
        recyclerView = (BaseRecyclerView) findViewAs(R.id.brv);
        errorText = (TextView) findViewAs(R.id.error_tv);
        refreshLayout = (PtrClassicFrameLayout) findViewAs(R.id.ptr);
        settingIcon = (ImageView) findViewAs(R.id.btn_setting_iv);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        return rootView;
    }

    private void loadPage(final LoadType loadType, final int pageNo) {
        errorText.setVisibility(View.GONE);
        if (loadType == LoadType.FIRST_IN)
            showProgressView();
        // The first entry may be answered from cache under CACHE_NET; every later load uses the
        // network only.
        CachePolicy policy = loadType == LoadType.FIRST_IN ? CachePolicy.CACHE_NET : CachePolicy.ONLY_NET;
        ProGetParallaxMaterialList request = new ProGetParallaxMaterialList(pageNo);
        requestProtoWithPolicy(new ProtoCallback2() {
            @Override
            public void onResponse(ProtoResult result) {
                // Returns before touching any view once the activity is gone.
                if (isActivityGone()) {
                    return;
                }
                hideProgressView();
                refreshLayout.refreshComplete();
                adapter.loadMoreComplete();

                DataFrom respFrom = result.from;
                final ParallaxMaterialRsp resp = result.getData(ProGetParallaxMaterialList.class);
                // Only a failure from the network is reported, so an empty cache reply is ignored.
                // On first entry the error text appears only when the grid is still empty. Every
                // other load type, pull-down included, marks load-more as failed.
                if (resp == null || resp.list == null) {
                    if (respFrom == DataFrom.Net) {
                        if (loadType == LoadType.FIRST_IN) {
                            if (adapter.getItemCount() == 0) {
                                errorText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            adapter.loadMoreFail();
                        }
                    }
                    return;
                }
                // Page 1 replaces the list and later pages append to it. For example, with
                // totalPageCount 3, loading page 3 calls loadMoreEnd.
                totalPages = resp.totalPageCount;
                currentPage = pageNo;
                if (pageNo == 1) {
                    adapter.setNewData(resp.list);
                } else {
                    adapter.addData(resp.list);
                }
                if (pageNo >= totalPages) {
                    adapter.loadMoreEnd();
                }
            }
        }, policy, request);
    }
}
