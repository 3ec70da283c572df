/*
 * Shows a paged grid of one user's moments, fetched over the network with MomentListTask. The
 * cursor nextBeginId moves from page to page, and 0 always means a reload that replaces the list.
 * The uid chosen in initViews decides which request is built. A uid of -1 or -100 skips the
 * request and shows a message, which becomes a login prompt for list types 2 and 5. EventBus
 * handlers keep the list in step with login, logout, new posts, comment changes and removals. They
 * register in createContentView and unregister in onDestroy, and most check the adapter because
 * events may arrive before initViews creates it.
 */
package com.yy.bivideowallpaper.biz.user;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.widget.BaseRecyclerView;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.ResponseCode;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.adapter.UserCreationListAdapter;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.biz.user.phoneverification.PhoneVerificationHelper;
import com.yy.bivideowallpaper.common.BiLazyFragment;
import com.yy.bivideowallpaper.ebevent.IdEvent;
import com.yy.bivideowallpaper.ebevent.LoadEvent;
import com.yy.bivideowallpaper.ebevent.MomentCommentEvent;
import com.yy.bivideowallpaper.ebevent.MomentEvent;
import com.yy.bivideowallpaper.ebevent.PositionEvent;
import com.yy.bivideowallpaper.ebevent.SaveEvent;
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

/**
 * Loads moments page by page and asks for the next page when the adapter reports the end of the
 * list.
 */
public class UserCreationFragment extends BiLazyFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private PtrClassicFrameLayout ptrLayout;
    private BaseRecyclerView recyclerView;
    private UserCreationListAdapter adapter;
    private BiContentErrorRefreshView errorView;

    /**
     * Only values above -1 lead to a request in loadMoments. The markers -1 and -100 make it show
     * the message from lazyLoad instead.
     */
    private long uid = -1;
    /**
     * Holds the lNextBeginId from the last successful network page. Load-more sends it back as the
     * next page's start.
     */
    private long nextBeginId = 0;
    /**
     * Selects the list on the server and which events apply: 2 reacts to MomentEvent and posts
     * SaveEvent, 5 reacts to MomentCommentEvent.
     */
    private int listType;

    /**
     * The uid may be the -100 marker, which initViews swaps for the logged-in uid when possible.
     */
    public static UserCreationFragment newInstance(long uid, int listType) {
        Bundle bundle = new Bundle();
        bundle.putLong("arg_uid", uid);
        bundle.putInt("list_type", listType);
        UserCreationFragment fragment = new UserCreationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Registration happens when the view is built and is undone in onDestroy, after
        // super.onDestroy.
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.vw_me_download_fragment, null);
        ptrLayout = (PtrClassicFrameLayout) findViewAs(R.id.ptr_fl);
        recyclerView = (BaseRecyclerView) findViewAs(R.id.rv_list);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(linearLayoutManager);
        onVisible2();
        return rootView;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            uid = bundle.getLong("arg_uid");
            listType = bundle.getInt("list_type");
            // -100 stands for the logged-in user
            if (uid == -100L && LoginCache.isLoggedIn()) {
                uid = LoginCache.getCurrentUid();
            }
        }
        adapter = new UserCreationListAdapter(getActivity());
        adapter.setLoadMoreView(new BiLoadMoreView());
        recyclerView.setAdapter(adapter);
        // Binds load-more to the recycler view, so scrolling to the end calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        nextBeginId = 0;
        loadMoments(nextBeginId);
    }

    /**
     * Builds the empty-state text rather than loading anything. For example, listType 5 with uid
     * -100 gives str_login_for_sync_data, while listType 5 with uid 42 gives str_data_empty.
     */
    private String lazyLoad() {
        String emptyMsg = getString(R.string.str_data_empty);
        if (listType == 2) {
            if (uid == -100L) {
                emptyMsg = getString(R.string.str_login_for_sync_works);
            }
        } else if (listType == 5) {
            if (uid == -100L) {
                emptyMsg = getString(R.string.str_login_for_sync_data);
            }
        }
        return emptyMsg;
    }

    /**
     * The error view is created detached. It is shown only through adapter.setEmptyView.
     */
    private void onVisible2() {
        errorView = new BiContentErrorRefreshView(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        errorView.setGravity(Gravity.CENTER_HORIZONTAL);
        errorView.setPadding(0, DensityUtil.dpToPx(30f), 0, 0);
        errorView.setLayoutParams(layoutParams);
    }

    /**
     * Puts the adapter in its empty state with the text from lazyLoad, a hidden refresh button and
     * no refresh listener.
     */
    private void getUserVisible() {
        errorView.showEmpty();
        errorView.setErrorText(lazyLoad());
        errorView.setOnClickRefreshListener(null);
        errorView.setRefreshVisible(false);
        adapter.setEmptyView(errorView);
    }

    /**
     * Passes true when the list holds 3 or fewer items and false otherwise. For example, 3 items
     * give loadMoreEnd(true) and 4 give loadMoreEnd(false).
     */
    private void updateLoadMoreEnd() {
        boolean shouldEnd = adapter.getData().size() <= 3;
        adapter.loadMoreEnd(shouldEnd);
    }

    @Override
    protected void initListeners() {
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Pulling resets the cursor and reloads the first page, which replaces the list.
                hideProgressView();
                nextBeginId = 0;
                loadMoments(0);
            }


            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Inside a parent that reports a vertical offset, a pull is allowed only at offset
                // 0 and when the content can be pulled down.
                Fragment parentFragment = getParentFragment();
                if (parentFragment != null && parentFragment instanceof IMeMainVerticalOffset) {
                    return ((IMeMainVerticalOffset) parentFragment).coordinatorVerticalOffset() == 0 &&
                            PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // This is the view's own click listener, separate from the refresh listener that
        // getUserVisible clears, so tapping the empty view still reloads page 0.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextBeginId = 0;
                loadMoments(0);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavorStateChange(MomentCommentEvent event) {
        DebugLog.logObject("onFavorStateChange");
        // Only list type 5 of the current user reacts. operateType 1 prepends the moment and
        // scrolls to the top; any other type removes the first moment whose lMomId equals
        // event.momId.
        if (listType == 5 && LoginCache.isCurrentUser(uid)) {
            // Prepending relies on the event carrying the full momComment.
            if (event.operateType == 1) {
                adapter.addData(0, event.momComment);
                recyclerView.smoothScrollToPosition(0);
            } else {
                List<MomComment> momComments = adapter.getData();
                for (int i = 0; i < momComments.size(); i++) {
                    if (momComments.get(i).tMoment!=null &&
                            momComments.get(i).tMoment.lMomId == event.momId) {
                        // Only the first match is removed, because of the break.
                        adapter.remove(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        loadMoments(nextBeginId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoadEvent loginEvent) {
        // Reloads when there was no user yet (-1), the list waits for the logged-in user (-100) or
        // the event id matches this list's uid.
        if (uid == -1 || uid == -100L || uid == loginEvent.id) {
            // The list is rebuilt from page 0 under the uid now in LoginCache.
            uid = LoginCache.getCurrentUid();
            nextBeginId = 0;
            loadMoments(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(PositionEvent position) {
        // Events can arrive before initViews has created the adapter. The logged-in user's list
        // goes back to -100, which shows the login prompt.
        if (adapter != null) {
            // Reads the original argument, so lists opened for a fixed uid keep that uid but are
            // still cleared.
            if (getArguments().getLong("arg_uid") == -100L) {
                uid = -100L;
            }
            // The data is cleared first, so the empty view set next becomes visible.
            adapter.setNewData(new ArrayList<>());
            getUserVisible();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostMomentSuccess(MomentEvent event) {
        // Applies only to listType 2 while showing the current user, and ignores events without a
        // moment.
        if (event.moment == null || listType != 2 || !LoginCache.isCurrentUser(uid)) {
            return;
        }
        MomComment comment = new MomComment();
        comment.tMoment = event.moment;
        adapter.addData(0, comment);
        // Rechecks the end footer, because the item count has changed.
        updateLoadMoreEnd();
        PhoneVerificationHelper.showVerificationDialogIfNeeded(getActivity());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveMoment(IdEvent idEvent) {
        if (idEvent != null && adapter != null) {
            // index is increased before the null check, so it always equals the adapter position.
            // For example, with [null, moment 5, moment 7] and id 7, index ends at 2.
            int index = -1;
            boolean found = false;
            for (MomComment item : adapter.getData()) {
                index++;
                if (item == null) {
                    continue;
                }
                if (item.tMoment != null && idEvent.id == item.tMoment.lMomId) {
                    found = true;
                    break;
                }
            }
            // If nothing matches, index ends at size - 1 but found stays false, so nothing is
            // removed.
            if (found && index > -1) {
                adapter.remove(index);
                updateLoadMoreEnd();
            }
        }
    }

    /**
     * A beginId of 0 replaces the list, and any other value appends to it. Load-more is turned off
     * while the request runs and turned back on in the response.
     */
    private void loadMoments(final long beginId) {
        if (adapter == null) {
            return;
        }
        showProgressView();
        adapter.setEnableLoadMore(false);
        if (uid > -1) {
            MomentListTask momentListTask;
            // The current user's own list is requested without a uid. Another user's list sends
            // that uid plus the caller's own id.
            if (LoginCache.isCurrentUser(uid)) {
                momentListTask = new MomentListTask(beginId, listType);
            } else {
                momentListTask = new MomentListTask(beginId, listType, uid, LoginCache.getUserId());
            }
            requestWupWithPolicy(new ProtoCallback() {
                @Override
                public void onResponse(WupResponse wupResponse) {
                    DebugLog.logTagged("dev", "onResponse");
                    // A response arriving after the fragment has left its activity is dropped
                    // before any view is touched.
                    if (getActivity() == null) {
                        return;
                    }
                    ptrLayout.refreshComplete();
                    hideProgressView();
                    adapter.setEnableLoadMore(true);
                    ResponseCode responseCode = wupResponse.getResponseCode();
                    DataFrom from = wupResponse.getDataFrom();
                    MomentListRsp response = wupResponse.getData(MomentListTask.class);
                    int ret = wupResponse.getResultCode(MomentListTask.class);
                    // Only network data is handled, matching the ONLY_NET policy. Responses from
                    // any other source leave the list as it is.
                    if (from == DataFrom.Net) {
                        if (responseCode == ResponseCode.SUCCESS && ret >= 0 && response != null) {
                            List<MomComment> list = response.vMomCom;
                            if (list != null && list.size() != 0) {
                                if (beginId == 0) {
                                    adapter.setNewData(list);
                                } else {
                                    adapter.addData(list);
                                    adapter.loadMoreComplete();
                                    adapter.setEnableLoadMore(true);
                                }
                            } else {
                                // An empty first page shows the message from lazyLoad with no
                                // refresh button.
                                if (beginId == 0) {
                                    errorView.showEmpty();
                                    errorView.setErrorText(lazyLoad());
                                    errorView.setRefreshVisible(false);
                                    errorView.setOnClickRefreshListener(null);
                                    adapter.setEmptyView(errorView);
                                    adapter.loadMoreEnd(false);
                                    // SaveEvent goes out only for a non-null empty list on the
                                    // current user's listType 2, not when vMomCom is null.
                                    if (list != null && list.size() == 0) {
                                        if (LoginCache.isCurrentUser(uid) && listType == 2) {
                                            EventBus.getDefault().post(new SaveEvent());
                                        }

                                    }
                                } else {
                                    adapter.loadMoreComplete();
                                    adapter.setEnableLoadMore(true);
                                }
                            }
                            // A negative next id marks the last page, so the end footer is set
                            // before the id is stored.
                            if (response.lNextBeginId < 0) {
                                updateLoadMoreEnd();
                            }
                            nextBeginId = response.lNextBeginId;
                        } else {
                            // A failed first page shows the network error for ERR_NET_NULL and the
                            // plain empty view for anything else. A failed later page calls
                            // loadMoreFail.
                            if (beginId == 0) {
                                if (responseCode == ResponseCode.ERR_NET_NULL) {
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
            }, CachePolicy.ONLY_NET, momentListTask);
        } else {
            // With no usable uid, the refresh and progress indicators are closed and the message
            // state is shown without any request.
            ptrLayout.refreshComplete();
            hideProgressView();
            getUserVisible();
        }
    }

}
