/*
 * Shows the skin-material catalogue as a two-column grid with pull-down refresh and paged
 * load-more. Every load goes through loadPage: the first load may use the cache and then the
 * network, while refresh and load-more use only the network. page and totalPages hold the last
 * page merged and the server's page count, and they change only when a response carries a list, so
 * a failed load-more asks for the same next page again. initViews and initListeners use the views
 * looked up in createContentView.
 */
package com.yy.bivideowallpaper.biz.skin.view;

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
import com.yy.bivideowallpaper.biz.skin.protocol.ProGetSkinMaterialList;
import com.yy.bivideowallpaper.biz.skin.protocol.SkinMaterialRsp;
import com.yy.bivideowallpaper.net.LoadType;
import com.yy.bivideowallpaper.net.ProtoCallback2;
import com.yy.bivideowallpaper.net.ProtoResult;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class SkinHomeListFragment extends BaseFragment implements View.OnClickListener {

    private BaseRecyclerView recyclerView;
    private TextView errorText;
    private PtrClassicFrameLayout refreshLayout;
    private SkinMaterialListAdapter adapter;
    public static SkinHomeListFragment newInstance() {
        Bundle bundle = new Bundle();
        SkinHomeListFragment fragment = new SkinHomeListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Number of the last page merged into the adapter; load-more asks for page + 1.
     */
    private int page = 1;
    /**
     * Page count from the last usable response; it is 2 before any response arrives.
     */
    private int totalPages = 2;
    private ImageView settingButton;

    @Override
    protected void initViews() {

        recyclerView.setAdapter(adapter = new SkinMaterialListAdapter(hostActivity));

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page changes only in the response callback, so after a failure the next request
                // asks for the same page again.
                loadPage(LoadType.PULL_UP, page + 1);
            }
        }, recyclerView);

        loadPage(LoadType.FIRST_IN, page);

    }

    @Override
    protected void initListeners() {

        settingButton.setOnClickListener(this);

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only when the list cannot scroll further up, which means it
                // is at the top.
                return !ViewCompat.canScrollVertically(recyclerView, -1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // A refresh restarts from page 1, and page 1 replaces the adapter data instead of
                // appending to it.
                loadPage(LoadType.PULL_DOWN, 1);

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {

        //设置布局
        rootView = inflater.inflate(R.layout.parallax_home_fragment, null, false);
        recyclerView = (BaseRecyclerView) findViewAs(R.id.brv);
        errorText = (TextView) findViewAs(R.id.error_tv);
        refreshLayout = (PtrClassicFrameLayout) findViewAs(R.id.ptr);
        settingButton = (ImageView) findViewAs(R.id.btn_setting_iv);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        return rootView;
    }

    private void loadPage(final LoadType loadType, final int targetPage) {

        errorText.setVisibility(View.GONE);
        if (loadType == LoadType.FIRST_IN) {
            showProgressView();
        }

        // FIRST_IN uses CACHE_NET so that cached items can appear, which means results may come
        // from the cache as well as the network; the other load types use ONLY_NET.
        final CachePolicy cachePolicy = loadType == LoadType.FIRST_IN ? CachePolicy.CACHE_NET : CachePolicy.ONLY_NET;
        ProGetSkinMaterialList proto = new ProGetSkinMaterialList(targetPage);
        requestProtoWithPolicy(new ProtoCallback2() {
            @Override
            public void onResponse(ProtoResult protoResult) {
                // Ignores responses that arrive after the host activity is gone.
                if (isActivityGone()) {
                    return;
                }

                // Each handled response ends the spinner, the refresh header and the load-more
                // footer, whatever the outcome.
                hideProgressView();
                refreshLayout.refreshComplete();
                adapter.loadMoreComplete();

                DataFrom from = protoResult.from;

                //成功
                SkinMaterialRsp rsp = protoResult.getData(ProGetSkinMaterialList.class);

                //错误
                if (rsp == null || rsp.list == null) {
                    // Cache misses are ignored. A network failure on first entry shows the error
                    // text only when nothing is listed yet (for example, no cached items). A
                    // failed refresh or load-more marks load-more as failed.
                    if (from == DataFrom.Net) {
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
                totalPages = rsp.totalPageCount;
                page = targetPage;
                // Page 1 replaces the list (first entry or refresh) and later pages append; for
                // example, page 2 of 5 appends and leaves load-more open.
                if(page == 1){
                    adapter.setNewData(rsp.list);
                } else {
                    adapter.addData(rsp.list);
                }


                // Ends load-more once the requested page reaches the count: targetPage 3 with
                // totalPageCount 3 ends it, and a count of 0 ends it as early as page 1.
                if (targetPage >= totalPages) {
                    adapter.loadMoreEnd();
                }

            }
        }, cachePolicy, proto);
    }

}
