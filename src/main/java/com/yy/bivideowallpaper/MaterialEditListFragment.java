/*
 * Shows one category's materials as a two-column staggered grid that is paged from the server.
 * initViews reads the category id and requests page 1. Pull-to-refresh, a tap on the error status
 * and adapter load-more each call loadPage, which sends a request. Its PageResponseCallback writes
 * currentPage, totalCount and totalPages back into the fragment and either replaces or appends the
 * adapter data. Item taps open a preview with the adapter's list and those paging values, or
 * follow a deep link for ad entries.
 */
package com.yy.bivideowallpaper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtebex.lang.wup.DataFrom;
import com.yy.bivideowallpaper.common.WeakHolder;
import com.yy.bivideowallpaper.entity.GetDesktopDataListRsp;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.proto.GetDesktopDataListRequest;
import com.yy.bivideowallpaper.proto.LogUserActionRequest;
import com.yy.bivideowallpaper.net.ProtoCallback2;
import com.yy.bivideowallpaper.net.ProtoResult;
import com.yy.bivideowallpaper.net.ResultCode;
import com.yy.bivideowallpaper.preview.PreviewActivityOld;
import com.yy.bivideowallpaper.preview.material.MaterialItemNormalizer;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.DeepLinkRouter;
import com.yy.bivideowallpaper.view.MultiStatusView;
import com.yy.bivideowallpaper.view.ToastHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MaterialEditListFragment extends BaseFragment {
    /**
     * Upper bound checked by loadPage. It starts at 100 so paging can begin before any response,
     * and each successful response overwrites it with the server's totalPageCount.
     */
    private int totalPages = 100;

    @Override
    protected void initViews() {
        // Without the argument bundle or its category id, a toast is shown and no request is made,
        // so the list stays empty.
        Bundle bundle = getArguments();
        if (bundle == null) {
            ToastHelper.showResourceText(R.string.param_error);
            return;
        }

        cateId = bundle.getString("arg_cate_id");

        if (this.cateId == null) {
            ToastHelper.showResourceText(R.string.param_error);
            return;
        }

        // After this, currentPage changes only when a response succeeds or a retry resets it.
        currentPage = 1;
        loadPage(1);
    }

    @Override
    protected void initListeners() {
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status 2: error, tap to retry
                if (statusView.getStatus() == 2) {
                    // A retry restarts from page 1 and resets the counter before the request.
                    currentPage = 1;
                    loadPage(currentPage);
                }
            }
        });

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh reloads page 1 without touching currentPage; the response handler sets
                // it to 1 once data arrives, and a page-1 response replaces rather than appends.
                loadPage(1);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last one that loaded successfully: after page 2
                // loaded, this requests 3, and loadPage stops it if 3 exceeds totalPages.
                loadPage(currentPage + 1);
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MaterialItem item = MaterialEditListFragment.this.adapter.getItem(position);
                handleItemClick(position, item);
            }
        });

    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPages() {
        return totalPages;
    }

    /**
     * The id is stored under the same key that initViews reads back.
     */
    public static MaterialEditListFragment newInstance(String cateId) {
        MaterialEditListFragment fragment = new MaterialEditListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("arg_cate_id", cateId);

        fragment.setArguments(bundle);

        return fragment;
    }

    private void handleItemClick(int position, MaterialItem item) {
        // Entries with this desktop id are routed through DeepLinkRouter using their videoUrl
        // instead of opening the preview.
        if ("ad_desktop_id".equals(item.desktopId)) {
            DeepLinkRouter.routeUrl(getContext(), item.videoUrl);
            return;
        }

        List list = adapter.getData();

        // The preview takes an ArrayList, so the adapter's own list is passed when it already is
        // one and is copied otherwise.
        if (list instanceof ArrayList) {
            PreviewActivityOld.start(getActivity(), cateId, (ArrayList<MaterialItem>) list,
                    position, getTotalCount(), getCurrentPage(), getTotalPages());
        } else {
            ArrayList<MaterialItem> items = new ArrayList();
            items.addAll(list);
            PreviewActivityOld.start(getActivity(), cateId, items,
                    position, getTotalCount(), getCurrentPage(), getTotalPages());
        }

        // Events are logged only when the tapped position falls inside the current data.
        if (list.size() > position) {
            StatisticsManager.logEventWithContent("MaterialClickEvent", item.videoName);
            LogUserActionRequest.send(item.cateId, item.desktopId, "desktopClick");
        }
    }

    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;
    private MaterialItemRecyclerViewAdapter adapter;
    private String cateId; // 分类id
    private int currentPage; // 当前页
    private int totalCount; // 总条目数
    private MultiStatusView statusView;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.material_tab_list_fragment_old, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_frame_layout);

        // The status view is the adapter's empty view, so it appears only while there are no
        // items; status 2 is the error state that the tap listener retries from.
        statusView = new MultiStatusView(getContext());
        statusView.setStatus(1);
        statusView.setEmptyText(getString(R.string.str_null_data));
        statusView.setErrorText(getString(R.string.str_load_fail_and_retry));

        adapter = new MaterialItemRecyclerViewAdapter();
        adapter.setEmptyView(statusView);

        int spanCount = 2;
        int orientation = StaggeredGridLayoutManager.VERTICAL;
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, orientation);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    private void loadPage(int page) {
        // Example: with totalPages 3, a request for page 4 ends load-more and sends nothing, while
        // the initial 100 lets early pages through.
        if (totalPages < page) {
            adapter.loadMoreEnd();
            return;
        }

        // Status 1 is set before every request, and each response first resets it to 0.
        statusView.setStatus(1);
        // The callback keeps the requested page so the response knows whether to append or
        // replace.
        GetDesktopDataListRequest.load(cateId, page, new PageResponseCallback(this, page));
    }

    private class PageResponseCallback extends WeakHolder<MaterialEditListFragment> implements ProtoCallback2 {
        private int page;

        PageResponseCallback(MaterialEditListFragment obj, int page) {
            super(obj);
            this.page = page;
        }

        @Override
        public void onResponse(ProtoResult result) {
            // The response may arrive after the fragment is gone; a null from get() or a gone
            // activity drops it without touching any view.
            MaterialEditListFragment fragment = get();
            if (fragment == null || fragment.isActivityGone()) {
                return;
            }

            refreshLayout.refreshComplete();
            // Page 1 replaces the list, and any later page appends to it.
            boolean isLoadMore = page > 1;

            fragment.statusView.setStatus(0);
            if (result.code >= ResultCode.SUCCESS) {
                GetDesktopDataListRsp rsp = result.getData(GetDesktopDataListRequest.class);
                if (rsp != null) {
                    // Paging state is only written on a successful response with data, so a failed
                    // load-more repeats the same page next time.
                    fragment.currentPage = page;
                    fragment.totalCount = rsp.totalCount;
                    fragment.totalPages = rsp.totalPageCount;

                    if (isLoadMore) {
                        // Items are normalized before they reach the adapter in both branches.
                        MaterialItemNormalizer.normalizeItems(rsp.list);
                        fragment.adapter.addData(rsp.list);
                    } else {
                        MaterialItemNormalizer.normalizeItems(rsp.list);
                        fragment.adapter.setNewData(rsp.list);
                    }

                    fragment.adapter.loadMoreComplete();
                } else if (result.from == DataFrom.Net) {
                    if (isLoadMore) {
                        fragment.adapter.loadMoreFail();
                    } else {
                        fragment.statusView.setStatus(2);
                    }
                }
            } else if (result.from == DataFrom.Net) {
                if (isLoadMore) {
                    fragment.adapter.loadMoreFail();
                } else {
                    fragment.statusView.setStatus(2);
                }
            }
        }
    }
}
