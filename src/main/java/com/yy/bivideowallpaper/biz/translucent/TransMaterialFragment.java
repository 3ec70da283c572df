/*
 * Shows a user's moments in a three-column paged grid with pull-to-refresh, an empty or error
 * view, and live updates that arrive through EventBus. The arguments set by newInstance give the
 * uid and the list type; initViews resolves the uid, builds the adapter and loads the first page.
 * Every load goes through loadMoments. It treats beginId 0 as a first page that replaces the data
 * and any other value as a page to append. It stores the server's next cursor in nextBeginId for
 * onLoadMoreRequested. The event handlers edit the adapter in place, and posts and removals
 * recheck whether load-more should end.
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
import com.yy.bivideowallpaper.biz.user.phoneverification.PhoneVerificationHelper;
import com.yy.bivideowallpaper.common.BiLazyFragment;
import com.yy.bivideowallpaper.ebevent.IdEvent;
import com.yy.bivideowallpaper.ebevent.LoadEvent;
import com.yy.bivideowallpaper.ebevent.MomentCommentEvent;
import com.yy.bivideowallpaper.ebevent.MomentEvent;
import com.yy.bivideowallpaper.ebevent.PositionEvent;
import com.yy.bivideowallpaper.request.MomentListTask;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.view.BiContentErrorRefreshView;
import com.yy.bivideowallpaper.view.BiLoadMoreView;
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
import org.greenrobot.eventbus.ThreadMode;

public class TransMaterialFragment extends BiLazyFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private PtrClassicFrameLayout refreshLayout;
    private BaseRecyclerView recyclerView;

    private TransMaterialListAdapter adapter;

    private BiContentErrorRefreshView errorView;

    /**
     * -1 means no user, and -100 stands for the logged-in user, replaced by their uid once known.
     * Any value at or below -1 makes loadMoments show the empty view without sending a request.
     */
    private long uid = -1;

    /**
     * List kind from the arguments. Types 2 and 5 change the empty text, and each enables its own
     * event handler.
     */
    private int listType;

    /**
     * Paging cursor taken from the last successful response. 0 asks for the first page, and a
     * negative value from the server means there are no more pages.
     */
    private long nextBeginId = 0;

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            uid = bundle.getLong("arg_uid");
            listType = bundle.getInt("list_type");
            // When nobody is logged in, uid stays -100, which leads to the login prompt from
            // getEmptyText and to the empty view without a request.
            if (uid == -100L && LoginCache.isLoggedIn()) {
                uid = LoginCache.getCurrentUid();
            }
        }
        adapter = new TransMaterialListAdapter(getActivity());
        adapter.setLoadMoreView(new BiLoadMoreView());
        recyclerView.setAdapter(adapter);
        // Passing recyclerView lets the adapter watch scrolling and call onLoadMoreRequested near
        // the end of the list.
        adapter.setOnLoadMoreListener(this, recyclerView);
        // Resetting the cursor makes this first load replace any existing data.
        nextBeginId = 0;
        loadMoments(0);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // For a RecyclerView the pull is allowed when its first attached child sits flush
                // at the top, or when the library's default check allows it.
                if (content instanceof RecyclerView) {
                    RecyclerView lv = (RecyclerView) content;
                    return (lv.getChildAt(0) != null && lv.getChildAt(0).getTop() == 0) ||
                            PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                hideProgressView();
                // Restarts from the first page; loadMoments or its callback calls refreshComplete
                // to close the header.
                nextBeginId = 0;
                loadMoments(0);
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the error view retries from the first page.
                nextBeginId = 0;
                loadMoments(0);
            }
        });
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Handlers can run from here until onDestroy, which may be before initViews creates the
        // adapter; this is why some handlers and loadMoments check adapter for null.
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.translucent_show_material_fragment, null);
        refreshLayout = (PtrClassicFrameLayout) findViewAs(R.id.ptr_fl);
        recyclerView = (BaseRecyclerView) findViewAs(R.id.rv_list);
        // Three items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Builds errorView, which initListeners, showEmptyView and the load callback all
        // dereference.
        createErrorView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void createErrorView() {
        // Fills the list area with its content centred horizontally and pushed 30dp down. It is
        // only ever given to the adapter as its empty view, never added to the layout itself.
        errorView = new BiContentErrorRefreshView(getActivity());
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        errorView.setGravity(Gravity.CENTER_HORIZONTAL);
        errorView.setPadding(0, DensityUtil.dip2px(30.0F), 0, 0);
        errorView.setLayoutParams(vlp);
    }

    /**
     * Example: listType 2 with uid -100 gives the login-to-sync-works text, and listType 5 with
     * uid -100 gives the login-to-sync-data text. Every other pair gives the generic empty text.
     */
    private String getEmptyText() {
        String errorMsg = getString(R.string.str_data_empty);
        if (listType == 2) {
            if (uid == -100L) {
                errorMsg = getString(R.string.str_login_for_sync_works);
            }
        } else if (listType == 5) {
            if (uid == -100L) {
                errorMsg = getString(R.string.str_login_for_sync_data);
            }
        }

        return errorMsg;
    }

    /**
     * Packs the uid and list type under the keys that initViews reads back.
     */
    public static TransMaterialFragment newInstance(long uid, int type) {
        Bundle arguments = new Bundle();
        arguments.putLong("arg_uid", uid);
        arguments.putInt("list_type", type);
        TransMaterialFragment fragment = new TransMaterialFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Empty state without a refresh button. It is used when there is no usable uid and when a
     * PositionEvent clears the list.
     */
    private void showEmptyView() {
        errorView.showEmpty();
        errorView.setErrorText(getEmptyText());
        errorView.setOnClickRefreshListener(null);
        errorView.setRefreshVisible(false);
        adapter.setEmptyView(errorView);
    }

    @Override
    public void onLoadMoreRequested() {
        // Continues from the cursor that the last successful response saved.
        loadMoments(nextBeginId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(PositionEvent event) {
        // The data is cleared before the empty view is set, so the adapter shows the empty view.
        if (adapter != null) {
            adapter.setNewData(new ArrayList<MomComment>());
            showEmptyView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostMomentSuccess(MomentEvent event) {
        // Only list type 2 accepts new posts. The moment is wrapped in a MomComment and put at the
        // top, and afterwards the phone verification dialog may be shown.
        if (event.moment != null && listType == 2) {
            MomComment momComment = new MomComment();
            momComment.tMoment = event.moment;
            adapter.addData(0, momComment);
            checkLoadMoreEnd();
            PhoneVerificationHelper.showVerificationDialogIfNeeded(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveMoment(IdEvent event) {
        if (event != null && adapter != null) {
            // pos is incremented before the null skip, so it always equals the index of the
            // current entry. After a match it is the index to remove, and only the first match is
            // removed.
            int pos = -1;
            boolean found = false;
            for (MomComment comment : adapter.getData()) {
                pos++;
                if (comment == null) continue;
                if (comment.tMoment != null && event.id == comment.tMoment.lMomId) {
                    found = true;
                    break;
                }
            }

            if (found) {
                adapter.remove(pos);
                checkLoadMoreEnd();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoadEvent event) {
        // Reloads from the first page when no user was set, the list waits for the current user
        // (-100), or the event's id matches this list's uid.
        if (uid == -1 || uid == -100L || uid == event.id) {
            // Takes the logged-in uid and restarts paging from the first page.
            uid = LoginCache.getCurrentUid();
            nextBeginId = 0;
            loadMoments(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavorStateChange(MomentCommentEvent event) {
        DebugLog.logObject("onFavorStateChange");
        // Applies only to list 5 when it belongs to the logged-in user. operateType 1 prepends the
        // item and scrolls to it. Any other value removes the first item whose lMomId equals
        // event.momId.
        if (listType == 5 && LoginCache.isCurrentUser(uid)) {
            if (event.operateType == 1) {
                // Prepends the item and scrolls so that the newly added item is visible.
                adapter.addData(0, event.momComment);
                recyclerView.smoothScrollToPosition(0);
            } else {
                List<MomComment> dataList = adapter.getData();
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).tMoment != null && dataList.get(i).tMoment.lMomId == event.momId) {
                        adapter.remove(i);
                        break;
                    }
                }
            }
        }
    }

    private void checkLoadMoreEnd() {
        // Ends load-more and passes true when the list has three or fewer items, which is at most
        // one grid row. For example, 3 items gives loadMoreEnd(true) and 4 items gives
        // loadMoreEnd(false).
        boolean hasMoreError = adapter.getData().size() <= 3;
        adapter.loadMoreEnd(hasMoreError);
    }

    private void loadMoments(final long beginId) {
        // An event can trigger this before initViews has built the adapter.
        if (adapter == null) return;
        showProgressView();
        // Load-more stays off while a request is in flight, and the callback turns it back on.
        adapter.setEnableLoadMore(false);
        // Covers -1 and an unresolved -100. No request is sent; the pull header is closed and the
        // empty view is shown.
        if (uid <= -1) {
            refreshLayout.refreshComplete();
            hideProgressView();
            showEmptyView();
        } else {
            // The page size comes from TranslucentLimits, and the request is sent with ONLY_NET.
            MomentListTask momentListTask = new MomentListTask(beginId, TranslucentLimits.getLimit());
            requestWupWithPolicy(new ProtoCallback() {
                                     @Override
                                     public void onResponse(WupResponse wupResponse) {
                                         DebugLog.logTagged("TransMaterial", "onResponse");
                                         // The fragment may have been detached while the request
                                         // ran, in which case no view is touched.
                                         if (getActivity() == null) return;
                                         refreshLayout.refreshComplete();
                                         hideProgressView();
                                         adapter.setEnableLoadMore(true);
                                         ResponseCode error = wupResponse.getResponseCode();
                                         DataFrom from_type = wupResponse.getDataFrom();
                                         MomentListRsp rsp = wupResponse.getResponse(MomentListTask.class);
                                         int result = wupResponse.getResultCode(MomentListTask.class);

                                         // Responses from any other DataFrom leave the views
                                         // unchanged.
                                         if (from_type == DataFrom.Net) {
                                             if (error == ResponseCode.SUCCESS && result >= 0 && rsp != null) {
                                                 //成功
                                                 ArrayList<MomComment> list = rsp.vMomCom;
                                                 if (list != null && list.size() != 0) {
                                                     // beginId 0 replaces the list for a first load or a
                                                     // refresh. Any other value appends the page and
                                                     // closes the load-more footer.
                                                     if (beginId == 0) {
                                                         adapter.setNewData(list);
                                                     } else {
                                                         adapter.addData(list);
                                                         adapter.loadMoreComplete();
                                                         adapter.setEnableLoadMore(true);
                                                     }
                                                 } else {
                                                     if (beginId == 0) {
                                                         // An empty first page shows the empty view without a
                                                         // refresh button, clears the data and ends load-more
                                                         // with its footer kept.
                                                         errorView.showEmpty();
                                                         errorView.setErrorText(getEmptyText());
                                                         errorView.setRefreshVisible(false);
                                                         errorView.setOnClickRefreshListener(null);
                                                         adapter.setEmptyView(errorView);
                                                         adapter.setNewData(new ArrayList<MomComment>());
                                                         adapter.loadMoreEnd(false);
                                                     } else {
                                                         adapter.loadMoreComplete();
                                                         adapter.setEnableLoadMore(true);
                                                     }
                                                 }

                                                 // rsp is non-null here because of the success check
                                                 // above. Example: a cursor of -1 with 10 items
                                                 // loaded calls loadMoreEnd(false). The cursor is
                                                 // stored even when it is negative.
                                                 if (rsp.lNextBeginId < 0) {
                                                     checkLoadMoreEnd();
                                                 }
                                                 nextBeginId = rsp.lNextBeginId;
                                             } else {
                                                 //失败
                                                 if (beginId == 0) {
                                                     // Without a network the error view shows its
                                                     // network-error state; any other failure shows the
                                                     // empty state.
                                                     if (error == ResponseCode.ERR_NET_NULL) {
                                                         errorView.showNetError();
                                                     } else {
                                                         errorView.showEmpty();
                                                     }
                                                     adapter.setEmptyView(errorView);
                                                     adapter.loadMoreEnd(true);
                                                 } else {
                                                     // A failed later page keeps the items already loaded
                                                     // and marks the load-more footer as failed.
                                                     adapter.loadMoreFail();
                                                 }
                                             }
                                         }
                                     }
                                 }
                    , CachePolicy.ONLY_NET, momentListTask);
        }
    }
}
