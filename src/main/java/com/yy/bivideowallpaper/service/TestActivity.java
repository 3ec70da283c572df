/*
 * Shows a two-column staggered list of moments for the category id passed as arg_cate_id, loaded
 * page by page through WupMaster with pull-to-refresh, load-more and a tap-to-retry status view.
 * Paging is driven by nextBeginId: 0 requests the first page, each response supplies the next id,
 * and a negative id marks the end. For category 1 it also shows a header of pending moment posts,
 * fed by MomentPostManager callbacks and bus events, and puts newly posted moments first. Tapping
 * an item opens a deep link or PreviewActivity with the loaded list.
 */
package com.yy.bivideowallpaper.service;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.ResponseCode;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.MaterialTabRecyclerViewAdapter;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.home.view.MomentPostHeaderLayout;
import com.yy.bivideowallpaper.biz.socialutil.MomentPostManager;
import com.yy.bivideowallpaper.biz.socialutil.MomentPostTask;
import com.yy.bivideowallpaper.biz.socialutil.bean.SelectedResource;
import com.yy.bivideowallpaper.ebevent.MomentEvent;
import com.yy.bivideowallpaper.ebevent.MomentPostTaskEvent;
import com.yy.bivideowallpaper.entity.ShowMomComment;
import com.yy.bivideowallpaper.preview.PreviewActivity;
import com.yy.bivideowallpaper.proto.LogUserActionRequest;
import com.yy.bivideowallpaper.request.MomentListTask;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.DeepLinkRouter;
import com.yy.bivideowallpaper.view.MultiStatusView;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.ContentItem;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.Moment;
import com.yy.bivideowallpaper.wup.VZM.MomentListRsp;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TestActivity extends Activity implements MomentPostTask.OnMomentPostListener {

    PtrClassicFrameLayout refreshLayout;
    RecyclerView recyclerView;

    /**
     * Static caches keyed by category id and shared across instances; only a first-page response
     * writes to them.
     */
    public static SparseArray<List<MomComment>> momentCommentsCache = new SparseArray<List<MomComment>>();
    /**
     * The stored value is the begin id of the cached first page, which is 0.
     */
    public static SparseArray<Long> momentLastIds = new SparseArray<Long>();
    private MultiStatusView statusView;
    private int cateId;
    private MomentPostHeaderLayout headerLayout;
    private MaterialTabRecyclerViewAdapter adapter;

    /**
     * Begin id for the next request: 0 loads the first page, and a negative value taken from a
     * response means there are no more pages.
     */
    private long nextBeginId = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);
        initViews();
        // initViews must run first, because initData and bindListeners use the adapter and the
        // status view it creates.
        initData();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(MomentPostTaskEvent event) {
        DebugLog.logObject("receive EBAddMomentPostTask");
        // Post tasks are shown only for category 1, the only case in which headerLayout is
        // created.
        if (cateId == 1) {
            headerLayout.addTaskView(event.task);
        }
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Ignores the animations passed in and uses the fade pair; finish calls this too, so
        // closing fades.
        super.overridePendingTransition(R.anim.activity_enter_anim_fade, R.anim.activity_exit_anim_fade);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_enter_anim_fade, R.anim.activity_exit_anim_fade);
    }


    @Override
    public void momentPost(boolean isToStart, MomentPostTask task, int code, String str, Hashtable<String, ContentItem> hashtable, Hashtable<String, SelectedResource> resources) {
        headerLayout.onTaskComplete(isToStart, task, code, str);
    }

    @Override
    public void resUploadProg(long nRecordTime, String vmkId, int complete) {
        headerLayout.updateProgress(nRecordTime, vmkId, complete);
    }

    @Override
    public void uploadComplete(long nRecordTime, boolean result) {
        headerLayout.onTaskStateChanged(nRecordTime, result);
    }


    public void bindListeners() {
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 2 is the error state set in loadMoments, so tapping retries only after a
                // failure and is ignored in other states.
                if (statusView.getStatus() == 2) {
                    nextBeginId = 0;
                    loadMoments(nextBeginId, CachePolicy.ONLY_NET);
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
                // Reset to 0 so the end check in loadMoments passes and the response replaces the
                // list.
                nextBeginId = 0;
                loadMoments(nextBeginId, CachePolicy.ONLY_NET);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Continues from the id the last page returned; loadMoments ends load-more at once
                // if that id is negative.
                loadMoments(nextBeginId, CachePolicy.ONLY_NET);
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShowMomComment item = TestActivity.this.adapter.getItem(position);
                openPreview(position, item.getMomComment());
            }
        });
    }

    public boolean initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        statusView = new MultiStatusView(this);
        // Status 1 is the loading state while the first request runs; showMoments sets 0 and a
        // failed network load sets 2.
        statusView.setStatus(1);
        statusView.setEmptyText("无数据~");
        statusView.setErrorText("加载失败，点击重试");


        adapter = new MaterialTabRecyclerViewAdapter();
        adapter.setEmptyView(statusView);

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        EventBus.getDefault().register(this);
        return true;
    }

    @Subscribe
    public void onEventMainThread(MomentEvent event) {
        if (cateId == 1) {
            // The new moment is wrapped in a comment and inserted at index 0, ahead of the loaded
            // pages, only for category 1.
            MomComment comment = new MomComment();
            comment.tMoment = event.moment;
            adapter.addData(0, new ShowMomComment(comment));
        }
    }

    public void initData() {
        cateId = getIntent().getIntExtra("arg_cate_id", -1);

        // A missing extra gives -1; nothing is loaded then, although onCreate still binds the
        // listeners.
        if (cateId < 0) {
            ToastHelper.showResourceText(R.string.param_error);
            return;
        }
        // The header and the post listener exist only for category 1, and the post callbacks and
        // task events use that header.
        if (cateId == 1) {
            MomentPostManager.instance.setListener(this);
            headerLayout = new MomentPostHeaderLayout(this);
            headerLayout.refreshTasks();
            adapter.addHeaderView(headerLayout);
        }
        nextBeginId = 0;
        // The first load uses CACHE_NET, while refresh, retry and load-more use ONLY_NET.
        loadMoments(nextBeginId, CachePolicy.CACHE_NET);
    }


    private void openPreview(int position, MomComment comment) {
        Moment m = comment.tMoment;
        // Type 1 moments open their share URL through the deep-link router instead of the preview.
        if (m.iType == 1) {
            DeepLinkRouter.routeUrl(this, m.sShareUrl);
            return;
        }
        List<ShowMomComment> items = adapter.getData();
        // PreviewActivity takes an ArrayList, so any other list type is copied first; the tap
        // position, the next begin id and this activity's toString are passed along with it.
        if (items instanceof ArrayList) {
            PreviewActivity.startWithComments(this, cateId, ShowMomComment.convertToMomCommentList(items), position, nextBeginId, toString());
        } else {
            ArrayList<ShowMomComment> copy = new ArrayList<ShowMomComment>();
            copy.addAll(items);
            PreviewActivity.startWithComments(this, cateId, ShowMomComment.convertToMomCommentList(copy), position, nextBeginId, toString());
        }
        // Logging happens only when the position falls within the loaded items.
        if (items.size() > position) {
            StatisticsManager.logEventWithContent("MaterialClickEvent", comment.tMoment.sContent);
            LogUserActionRequest.send("" + comment.tMoment.iBarId, comment.tMoment.sOldId, "desktopClick");
        }
    }

    private void loadMoments(long begin, CachePolicy policy) {
        // The end check reads the nextBeginId field, not begin: a negative value ends load-more
        // and sends no request.
        if (nextBeginId <= -1) {
            adapter.loadMoreEnd();
            return;
        }
        // Only first-page loads show the loading state; load-more keeps the list visible.
        if (begin == 0) {
            statusView.setStatus(1);
        }

        MomentListTask task = new MomentListTask(begin, cateId);
        this.sendRequest(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                if (isDestroyed()) {
                    return;
                }
                // Both the refresh indicator and the load-more indicator are stopped on every
                // response, whether it succeeds or fails.
                refreshLayout.refreshComplete();
                adapter.loadMoreComplete();
                // Taken from the requested begin, so a first page replaces the data
                // and later pages append to it.
                boolean isLoadMore = begin != 0;
                int momentListTaskIndex = response.getIndex(MomentListTask.class);

                MomentListRsp rsp = response.getResponse(MomentListTask.class);
                // Success needs the task's index in the response, a response body and a non-null
                // list; an empty list still counts as success.
                if (momentListTaskIndex >= 0 && rsp != null && rsp.vMomCom != null) {
                    if (begin == 0) {
                        momentCommentsCache.put(cateId, rsp.vMomCom);
                        momentLastIds.put(cateId, begin);
                    }
                    showMoments(rsp, isLoadMore);
                } else {
                    // Errors are shown only when the data came from the network; other failures
                    // leave the status unchanged.
                    if (response.getDataFrom() == DataFrom.Net) {
                        statusView.setStatus(2);
                        // ERR_NET_NULL gets its own network message, and every other code gets the
                        // generic retry text.
                        if (ResponseCode.ERR_NET_NULL == response.getResponseCode()) {
                            statusView.setErrorText("网络不给力~~");
                        } else if (!isDestroyed()) {
                            statusView.setErrorText("加载失败，点击重试");
                        }
                        // Only a failed load-more marks the adapter's load-more as failed; a
                        // failed first page relies on the error status instead.
                        if (isLoadMore) {
                            adapter.loadMoreFail();
                        }
                    }
                }

            }
        }, policy, task);
    }

    protected void sendRequest(ProtoCallback callback, CachePolicy cachePolicy, WupRequest... requests) {
        // The request is keyed by this activity's hashCode, and the cache policy is applied when
        // it runs.
        WupMaster.create(hashCode(), requests).execute(cachePolicy, callback);
    }

    @Override
    public boolean isDestroyed() {
        return false;
    }

    private void showMoments(MomentListRsp rsp, boolean isLoadMore) {
        // Status 0 is the content state, replacing the loading or error state.
        statusView.setStatus(0);
        if (isLoadMore) {
            adapter.addData(ShowMomComment.convertToShowMomCommentList(rsp.vMomCom));
        } else {
            adapter.setNewData(ShowMomComment.convertToShowMomCommentList(rsp.vMomCom));
        }

        // Taken from every successful response, including load-more; for example, -1 from the
        // server ends paging here and makes later loadMoments calls stop at the end check.
        nextBeginId = rsp.lNextBeginId;
        if (nextBeginId < 0) {
            adapter.loadMoreEnd();
        }
    }

}
