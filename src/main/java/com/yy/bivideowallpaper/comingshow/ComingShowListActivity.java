/*
 * Shows moment comments in a two-column staggered grid, loaded from the server a page at a time,
 * with pull-to-refresh, load-more, and a status view that serves as the adapter's empty view.
 * validateArguments creates the views, adapter and EventBus registration that initData,
 * onDataReady and the network callbacks later use. Paging state is the single field nextBeginId: 0
 * requests the first page, a server-supplied value continues from there, and a negative value ends
 * paging. Each loadMoments response either goes to showMoments, which replaces or appends the data
 * and stores the next cursor, or switches the status view to its error state. Tapping an item
 * opens a preview with the current list and cursor.
 */
package com.yy.bivideowallpaper.comingshow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.ResponseCode;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.ServicePermissionCheckActivity;
import com.yy.bivideowallpaper.comingshow.adapter.ComingShowListAdapter;
import com.yy.bivideowallpaper.ebevent.ShareEvent;
import com.yy.bivideowallpaper.ebevent.TimedStringEvent;
import com.yy.bivideowallpaper.request.MomentListTask;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.view.MultiStatusView;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.MomentListRsp;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ComingShowListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ComingShowListAdapter adapter;
    private MultiStatusView statusView;

    private PtrClassicFrameLayout ptrLayout;
    /**
     * Paging cursor shared by every load path: refresh and retry reset it to 0, load-more reuses
     * it, and showMoments overwrites it from each successful response.
     */
    private long nextBeginId;

    @Override
    public void initData(Bundle arg0) {
        super.initData(arg0);
        // The first load always starts from cursor 0, which also selects the cache-plus-network
        // policy in loadMoments.
        nextBeginId = 0;
        loadMoments(nextBeginId);
    }

    @Override
    public void onClickRightImage(View v) {
        super.onClickRightImage(v);
        ServicePermissionCheckActivity.start(this, 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in validateArguments, so the bus no longer delivers events
        // to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(TimedStringEvent event) {
        // Events are ignored unless the show prerequisites hold, so a rejected event changes
        // neither the preference nor the selection.
        if (null == event || !ComingShowUtil.checkShowPrerequisites(this)) {
            return;
        }
        // Sets the same main-toggle preference that ComingShowPanelLayout reads to draw its on/off
        // state.
        if (!PreferenceUtils.getBooleanRes(R.string.pref_key_coming_show_toggle_main, false)) {
            PreferenceUtils.putBooleanRes(R.string.pref_key_coming_show_toggle_main, true);
        }
        // The adapter's selected path changes only for enabled events that carry a text path.
        if (event.enabled) {
            if (null != adapter && event.text != null) {
                adapter.setSelectedVideoPath(event.text);
            }
        }
    }

    private void openPreview(int position) {
        List<MomComment> dataList = adapter.getData();
        // The preview launcher takes an ArrayList: the adapter's list is passed as-is when it
        // already is one, and is copied otherwise. toString() passes this activity's identity
        // string along with the cursor.
        if (dataList instanceof ArrayList) {
            ComingShowPreviewActivity.launch(this, 220, (ArrayList) dataList, position, nextBeginId, toString());
        } else {
            ArrayList<MomComment> list = new ArrayList<>(dataList);
            ComingShowPreviewActivity.launch(this, 220, list, position, nextBeginId, toString());
        }
    }

    @Override
    public boolean validateArguments(Bundle arg0) {
        setContentView(R.layout.coming_show_list_activity);
        // Registration happens here rather than in onCreate, so the EventBus lifetime runs from
        // view setup to onDestroy.
        EventBus.getDefault().register(this);

        applyStatusBar(true, true);
        setTitle(R.string.str_tab_coming_show);

        setRightImageResource(R.drawable.bi_btn_question_selector);

        recyclerView = (RecyclerView) findViewAs(R.id.recycler_view);
        ptrLayout = findViewById(R.id.ptr_frame_layout);

        // status view
        statusView = new MultiStatusView(this);
        // The status starts at 1, the same value loadMoments sets before every first-page request.
        statusView.setStatus(1);
        statusView.setEmptyText(getString(R.string.str_data_empty));
        statusView.setErrorText(getString(R.string.str_load_fail_and_retry));

        adapter = new ComingShowListAdapter();
        // The status view is the adapter's empty view, so it shows only while the adapter has no
        // items.
        adapter.setEmptyView(statusView);

        // Two columns stacked vertically, with items of uneven height.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        recyclerView.setAdapter(adapter);
        return true;
    }

    public static void start(Context context) {
        Intent i = new Intent(context, ComingShowListActivity.class);
        context.startActivity(i);
    }

    @Override
    public void onDataReady(Bundle arg0) {
        super.onDataReady(arg0);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openPreview(position);
            }
        });
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the status view (for example in its error state) retries from the first
                // page.
                nextBeginId = 0;
                loadMoments(nextBeginId);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more continues from the cursor left by the last successful response.
                loadMoments(nextBeginId);
            }
        }, recyclerView);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (content instanceof RecyclerView) {
                    RecyclerView rv = (RecyclerView) content;
                    // && binds tighter than ||. Refresh is allowed when the first child is the
                    // first item and sits exactly at the top, or when the default check allows it.
                    return rv.getChildAt(0) != null && rv.getChildAdapterPosition(rv.getChildAt(0)) == 0 && rv.getChildAt(0).getTop() == 0 || PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                } else {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh discards the cursor, so the response replaces the list instead of
                // appending to it.
                nextBeginId = 0;
                loadMoments(nextBeginId);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(ShareEvent event) {
        if (event != null && adapter != null) {
            // A share event makes the adapter reload its counts, with no network request.
            adapter.reloadCheckNums();
        }
    }

    private void loadMoments(long beginId) {
        // The guard reads the field, not the parameter; callers pass nextBeginId or reset it
        // first. For example, after a response with lNextBeginId = -1, a load-more returns here
        // with no request, while a refresh sets 0 and gets through.
        if (nextBeginId <= -1) {
            adapter.loadMoreEnd();
            return;
        }
        if (0 == beginId) {
            statusView.setStatus(1);
        }
        // A first page may be served from cache and network, while later pages go to the network
        // only.
        CachePolicy policy = 0 == beginId ? CachePolicy.CACHE_NET : CachePolicy.ONLY_NET;
        requestWupWithPolicy(
                new ProtoCallback() {
                    @Override
                    public void onResponse(WupResponse rsp) {
                        // The callback can arrive after the activity is destroyed; returning here
                        // avoids touching its views.
                        if (isDestroyed()) {
                            return;
                        }
                        // Both spinners stop on every response, whether it succeeded or failed.
                        ptrLayout.refreshComplete();
                        adapter.loadMoreComplete();
                        int dataIndex = rsp.getResultCode(MomentListTask.class);
                        MomentListRsp data = rsp.getData(MomentListTask.class);
                        // Cursor 0 replaces the list; a positive cursor appends to it.
                        boolean loadMore = beginId > 0;
                        // Success needs a non-negative result code, a response body, and a
                        // non-null comment list.
                        if (dataIndex >= 0 && data != null && data.vMomCom != null) {
                            showMoments(data, loadMore);
                        } else if (rsp.getDataFrom() == DataFrom.Net) {
                            statusView.setStatus(2);
                            if (ResponseCode.ERR_NET_NULL == rsp.getResponseCode()) {
                                statusView.setErrorText(getString(R.string.str_weak_network_tips));
                            } else if (!isDestroyed()) {
                                statusView.setErrorText(getString(R.string.str_load_fail_and_retry));
                            }
                            // For a failed page after the first, the adapter's load-more footer is
                            // also marked failed so the user can retry.
                            if (loadMore) {
                                adapter.loadMoreFail();
                            }
                        }
                    }
                },
                policy,
                new MomentListTask(beginId, 220)
        );
    }

    private void showMoments(MomentListRsp data, boolean addMore) {
        statusView.setStatus(0);
        if (addMore) {
            adapter.addData(data.vMomCom);
        } else {
            adapter.setNewData(data.vMomCom);
        }
        // The server decides the next cursor; for example, -1 ends paging here and makes later
        // loadMoments calls return early.
        nextBeginId = data.lNextBeginId;
        if (nextBeginId < 0) {
            adapter.loadMoreEnd();
        }
    }
}
