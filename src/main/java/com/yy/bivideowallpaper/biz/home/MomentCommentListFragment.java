/*
 * Shows one moment's comment list with paging, pull-to-refresh and an input bar for posting
 * comments or replies. initViews reads the fragment arguments, binds a passed Moment or creates
 * the adapter directly, and then starts loadComments. loadComments pages through
 * MomentDetailRequest using nextBeginId as a cursor, fills the adapter and picks the list footer
 * through updateFooter. Posting goes through SocialUtil, and the posting flag and
 * commentPostHandle tie the post callbacks to handleClose. EventBus events insert new comments,
 * update existing ones or close the screen; this fragment registers in createContentView and
 * unregisters in onDestroy.
 */
package com.yy.bivideowallpaper.biz.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.TextView;

import com.duowan.biger.BiBaseListView;
import com.duowan.bi.bibaselib.util.android.KeyboardUtils;
import com.duowan.openshare.util.ScreenUtils;
import com.ixtebex.lang.utils.NetUtils;
import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.ResponseCode;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.home.adapter.MaterialEditListAdapter;
import com.yy.bivideowallpaper.biz.home.bean.MaterialListComment;
import com.yy.bivideowallpaper.biz.socialutil.CommentPostTask;
import com.yy.bivideowallpaper.biz.socialutil.SocialUtil;
import com.yy.bivideowallpaper.biz.socialutil.UploadTask;
import com.yy.bivideowallpaper.biz.socialutil.bean.SelectedResource;
import com.yy.bivideowallpaper.biz.socialutil.view.CommentInputLayout;
import com.yy.bivideowallpaper.biz.view.BiCommStatusLayout;
import com.yy.bivideowallpaper.biz.view.BiEmptyView;
import com.yy.bivideowallpaper.biz.view.BiListContentLoadingView;
import com.yy.bivideowallpaper.common.BiListViewFooter;
import com.yy.bivideowallpaper.ebevent.CommentOperateEvent;
import com.yy.bivideowallpaper.ebevent.IdEvent;
import com.yy.bivideowallpaper.ebevent.CommentEvent;
import com.yy.bivideowallpaper.request.MomentDetailRequest;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.Comment;
import com.yy.bivideowallpaper.wup.VZM.ContentItem;
import com.yy.bivideowallpaper.wup.VZM.Moment;
import com.yy.bivideowallpaper.wup.VZM.MomentDetailRsp;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 帖子评论列表
 */
public class MomentCommentListFragment extends BaseFragment implements View.OnClickListener {
    private BiListContentLoadingView loadingView;
    private CommentInputLayout inputLayout;
    private BiBaseListView listView;
    private View actRootView;
    private BiEmptyView emptyView;
    private View placeholderFooter;
    private BiListViewFooter listFooter;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Overwritten in initViews, where a missing argument yields -1; passed on to posting and to
     * the comment detail screen.
     */
    private int momentListType = -2;
    private MaterialEditListAdapter adapter;
    /**
     * Paging cursor sent with each request: 0 asks for the first page, and the server returns -1
     * once no pages remain.
     */
    private long nextBeginId = 0;
    /**
     * -1 means no moment id; initViews then shows a warning and loads nothing.
     */
    private long momentId = -1;
    /**
     * Comment being replied to; null means the next post is a top-level comment.
     */
    private MaterialListComment replyTarget;
    private Moment moment;
    private BiCommStatusLayout statusLayout;
    /**
     * Task of the latest post; the post callbacks compare against it to ignore results from other
     * tasks.
     */
    private UploadTask commentPostHandle;
    /**
     * Read from an int argument; only the exact value 0 moves the list to its first row after the
     * headers.
     */
    private long commentId = 0;
    private boolean needComment = false;
    /**
     * True from the post click until the post callback or a cancel in handleClose.
     */
    private boolean posting = false;

    @Override
    public boolean isLazyLoadEnabled() {
        handleClose();
        return true;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Registered here and unregistered in onDestroy, so the subscribers below are live for the
        // whole view lifetime.
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.moment_comment_list_fragment, null);
        TextView mContCommentCountTv = findViewAs(R.id.comment_count_tv);
        refreshLayout = findViewAs(R.id.content_ptr);
        listView = findViewAs(R.id.comment_lv);
        inputLayout = findViewAs(R.id.input_layout);
        statusLayout = findViewAs(R.id.status_layout);

        actRootView = findViewAs(R.id.act_root_view);
        emptyView = new BiEmptyView(getActivity());
        emptyView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Width -1 is MATCH_PARENT, and the fixed 350dp height gives the empty state room below
        // the comments.
        emptyView.setLayoutParams(new AbsListView.LayoutParams(-1, ScreenUtils.dip2px(350.0F)));
        emptyView.setMessage(getString(R.string.str_empty));

        // Blank footer used for the error state 3 of updateFooter.
        placeholderFooter = new View(getActivity());

        // Footer for the content state; updateFooter also installs it as the list's data load
        // displayer.
        listFooter = new BiListViewFooter(getActivity());

        loadingView = new BiListContentLoadingView(getActivity());
        loadingView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        loadingView.setLayoutParams(new AbsListView.LayoutParams(-1, ScreenUtils.dip2px(350.0F)));
        loadingView.setPadding(0, ScreenUtils.dip2px(20.0F), 0, 0);
        // Shows the loading footer until the first response replaces it.
        updateFooter(1);
        inputLayout.setActRootLayout(actRootView);

        statusLayout.showStatus(R.drawable.loading_zzz_anim, true);
        statusLayout.setClickableEnabled(true);
        return rootView;
    }

    @Override
    public void initViews() {
        // Keys match those written in newInstance.
        momentListType = getArguments().getInt("extra_moment_list_type", -1);
        momentId = getArguments().getLong("extra_moment_id", -1);
        moment = (Moment) getArguments().getSerializable("extra_moment");
        needComment = getArguments().getBoolean("extra_need_comment", false);
        // newInstance stores this id with putInt after a cast to int, so it is read back as an
        // int.
        commentId = getArguments().getInt("extra_comment_id", -1);
        // A passed Moment wins over the id argument; bindMoment creates the adapter before the
        // first load is sent.
        if (moment != null) {
            momentId = moment.lMomId;
            bindMoment(moment);
            loadComments();
            if (needComment) {
                // Only when the caller asked to comment; focus is requested 400 ms later on the UI
                // handler.
                TaskExecutor.getUiHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inputLayout.requestInputFocus();
                    }
                }, 400);
            }
        } else {
            // No Moment and no id: the method returns early, so no adapter is created, nothing
            // loads and the selection step below is skipped.
            if (momentId == -1) {
                ToastHelper.showWarning(getString(R.string.str_error_date_tips));
                return;
            }
            // bindMoment is not called on this path, so the adapter is created here; a later
            // bindMoment from the response finds it already set.
            setupAdapter();
            loadComments();
        }
        if (commentId == 0) {
            listView.setSelection(listView.getHeaderViewsCount());
        }
    }

    @Override
    public void initListeners() {
        findViewAs(R.id.outside_layout).setOnClickListener(this);
        findViewAs(R.id.btn_close).setOnClickListener(this);
        // Load-more reuses the current nextBeginId, so it fetches the page after the last one
        // received.
        listView.setOnLoadMoreListener(new BiBaseListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadComments();
            }
        });
        // Retries with the unchanged cursor, i.e. the page that failed.
        listFooter.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadComments();
            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without a network it only toasts; the request below still runs and is answered
                // with ERR_NET_NULL.
                if (NetUtils.NetType.NULL.equals(NetUtils.getNetType())) {
                    ToastHelper.showErrorRes(R.string.net_null);
                }
                // Resetting the cursor makes the response a first page, which brings back hot
                // comments and is passed to the adapter as a first page.
                nextBeginId = 0;
                loadComments();
            }
        });
        inputLayout.setOnCommentInputListener(new CommentInputLayout.OnCommentInputListener() {
            @Override
            public void cancelComment() {
                setReplyTarget(null);
            }

            @Override
            public void commentPostClickListener(String content, ArrayList<SelectedResource> selectedRes) {
                // Input stays disabled and posting true until commentPost runs or handleClose
                // cancels.
                inputLayout.disableInput();
                posting = true;
                // The status text depends on whether resources were attached, since those are
                // uploaded first.
                if (inputLayout.getSelectedResPath().size() > 0) {
                    statusLayout.show(getString(R.string.str_comment_uploading_resource));
                } else {
                    statusLayout.show(getString(R.string.str_comment_posting_comment));
                }
                // Zero ids mean a top-level comment; for a reply both the parent and root ids take
                // the target's lComId.
                long replyComId = 0, replyUid = 0, replyRootComId = 0;
                if (replyTarget != null && replyTarget.comment != null) {
                    replyComId = replyTarget.comment.lComId;
                    replyUid = replyTarget.comment.lUid;
                    replyRootComId = replyTarget.comment.lComId;
                }
                // The returned task is stored so that commentPost and uploadComplete can tell
                // whether they belong to the current post.
                commentPostHandle = SocialUtil.instance.postComment(momentListType, content, selectedRes, momentId,
                        replyComId, replyUid, replyRootComId, new CommentPostTask.OnCommentPostListener() {
                            @Override
                            public void commentPost(boolean bSuc, CommentPostTask task, int errorCode,
                                                    final String errorMsg, Hashtable<String, ContentItem> hash, Hashtable<String, SelectedResource> resourceHash) {
                                // Results arriving after the activity is gone are dropped, leaving
                                // the views untouched.
                                if (isActivityGone()) {
                                    return;
                                }

                                posting = false;
                                statusLayout.hide();
                                inputLayout.enableInput();
                                // Success clears the input only when the finished task is the
                                // current handle; any other case shows errorMsg or the default
                                // failure text.
                                if (bSuc && task.equals(commentPostHandle)) {
                                    inputLayout.clearInput();
                                    ToastHelper.showSuccessRes(R.string.str_comment_post_comment_success);
                                } else {
                                    ToastHelper.showWarning(TextUtils.isEmpty(errorMsg) ? getString(R.string.str_comment_post_comment_fail) : errorMsg);
                                }
                            }

                            @Override
                            public void resUploadProg(long taskTime, String path, int percent) {
                            }

                            @Override
                            public void uploadComplete(final long taskTime, final boolean bComplete) {
                                if (isActivityGone()) {
                                    return;
                                }
                                // Matches the task by its start time and clears the status text on
                                // the UI thread.
                                if (commentPostHandle != null && commentPostHandle.getStartTime() == taskTime) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            statusLayout.show("");
                                        }
                                    });
                                }
                            }
                        });
            }
        });
        // Debounces layout changes: each layout pass drops the pending check and schedules it 400
        // ms later, so the keyboard check runs once after layout settles.
        actRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    Runnable checkCancelTask = new Runnable() {
                        @Override
                        public void run() {
                            if (isActivityGone()) {
                                return;
                            }
                            // With the keyboard hidden, the input layout decides whether to cancel
                            // the comment in progress.
                            boolean isOpen = KeyboardUtils.isKeyboardShown(actRootView);
                            if (!isOpen) {
                                inputLayout.checkCancelComment();
                            }
                        }
                    };

                    @Override
                    public void onGlobalLayout() {
                        actRootView.removeCallbacks(checkCancelTask);
                        actRootView.postDelayed(checkCancelTask, 400);
                    }
                }
        );
    }

    /**
     * Requests one page for momentId starting at nextBeginId, network only with no cache, and
     * handles every outcome in the callback.
     */
    private void loadComments() {
        listView.showLoading();
        requestWupWithPolicy(new ProtoCallback() {
            @Override
            public void onResponse(final WupResponse response) {
                if (isActivityGone()) {
                    return;
                }
                // Both the pull-to-refresh and load-more indicators are stopped before the result
                // is examined.
                refreshLayout.refreshComplete();
                listView.showLoadComplete();
                // No network: shows the empty footer and keeps nextBeginId, so a retry asks for
                // the same page.
                if (ResponseCode.ERR_NET_NULL == response.getResponseCode()) {
                    ToastHelper.showWarningRes(R.string.str_weak_network_tips);
                    updateFooter(0);
                    return;
                }

                int iRetCode = response.getRetCode(MomentDetailRequest.class);
                final MomentDetailRsp moments = response.getResponse(MomentDetailRequest.class);
                // A -600 code posts an IdEvent, and this fragment's own IdEvent subscriber then
                // finishes the activity because the id matches.
                if (iRetCode == -600) {
                    ToastHelper.showSuccess(getString(R.string.str_video_had_delete_tips));
                    EventBus.getDefault().post(new IdEvent(momentId));
                } else if (iRetCode > -1 && moments != null) {
                    ArrayList<MaterialListComment> itemList = new ArrayList<>();
                    final ArrayList<MaterialListComment> hotList = MaterialListComment.wrap(moments.vHotComment, 1);
                    if (hotList != null && hotList.size() > 0) {
                        // Hot comments are added only on the first page.
                        if (nextBeginId == 0) {
                            itemList.addAll(hotList);
                        }
                    }
                    final ArrayList<MaterialListComment> commentList = MaterialListComment.wrap(moments.vComment, 0);
                    if (commentList != null && commentList.size() > 0) {
                        if (nextBeginId == 0) {
                            // The "最新评论" title row (type 1) goes between hot and latest comments
                            // only on a first page that has both; with 3 hot and 5 latest comments
                            // the page holds 3 + 1 + 5 = 9 items.
                            if (moments.vHotComment.size() > 0) {
                                itemList.add(new MaterialListComment(1, "最新评论", null));
                            }
                        }
                        itemList.addAll(commentList);
                    }
                    // The second argument tells the adapter whether this is the first page.
                    adapter.setItems(itemList, nextBeginId == 0);
                    // The footer follows this page's own items, so an empty later page also gets
                    // the empty footer.
                    if (itemList.size() > 0) {
                        updateFooter(2);
                    } else {
                        updateFooter(0);
                    }
                    // Cursor advances to the server's value; -1 marks the end of the list.
                    nextBeginId = moments.lNextBeginId;
                    if (nextBeginId == -1) {
                        listView.showNoMore();
                    } else if (itemList.size() == 0) {
                        listView.showError(getString(R.string.str_load_fail_and_retry));
                    } else {
                        listView.showLoadComplete();
                    }
                    // A moment in the response rebinds the screen, which refreshes the default
                    // input hint.
                    if (moments.tMoment != null) {
                        bindMoment(moments.tMoment);
                    }
                } else {
                    if (-600 == iRetCode) {
                        EventBus.getDefault().post(new IdEvent(momentId));
                        String errorMsg = "帖子已被删除";
                        if (moments != null && moments.sMsg != null) {
                            errorMsg = moments.sMsg;
                        }
                        ToastHelper.showWarning(errorMsg);
                        getActivity().finish();
                    } else {
                        // Only a first-page failure toasts, using the server's sMsg when a body
                        // exists; later pages show just the list error.
                        if (nextBeginId == 0) {
                            ToastHelper.showWarning(moments != null ? moments.sMsg : getString(R.string.str_load_fail_and_retry));
                        }
                        listView.showError("加载失败，点击重试");
                        updateFooter(3);
                    }
                }
            }
        }, CachePolicy.ONLY_NET, new MomentDetailRequest(momentId, nextBeginId));
    }

    /**
     * Idempotent: the adapter is created once, whether from initViews or bindMoment.
     */
    private void setupAdapter() {
        if (adapter != null) {
            return;
        }
        adapter = new MaterialEditListAdapter(getActivity(), 1);
        adapter.setBizType(3);
        listView.setAdapter(adapter);
        adapter.setItemClickListener(new MaterialEditListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, MaterialListComment detail) {
                // Only type 2 rows react: a comment with child comments opens
                // CommentDetailActivity, and one without children becomes the reply target.
                if (detail.type == 2) {
                    if (detail.comment != null) {
                        if (detail.comment.vChildComment != null && detail.comment.vChildComment.size() > 0) {
                            CommentDetailActivity.start(getActivity(), momentListType,
                                    detail.comment, 0, 3);
                        } else {
                            setReplyTarget(detail);
                        }
                    }
                }
            }
        });
        // The adapter receives EventBus events itself; onDestroy unregisters it when it exists.
        EventBus.getDefault().register(adapter);
    }

    /**
     * Stores the moment, makes sure the adapter exists and picks the default hint.
     */
    private void bindMoment(Moment moments) {
        moment = moments;
        setupAdapter();
        // Moments with iBarId 11 get a different default hint from all others.
        if (moment.iBarId == 11) {
            inputLayout.setDefaultHint(getString(R.string.str_show_screenshot_tips));
        } else {
            inputLayout.setDefaultHint(getString(R.string.str_please_input_comment));
        }
    }

    @Override
    public void onClick(View v) {
        // The close button and the area outside the panel both go through handleClose.
        switch (v.getId()) {
            case R.id.btn_close:
            case R.id.outside_layout:
                handleClose();
                break;
        }
    }

    private void handleClose() {
        // While a post is running, the first close cancels the task and restores the input instead
        // of closing.
        if (posting) {
            if (commentPostHandle != null) {
                commentPostHandle.cancel();
            }
            statusLayout.hide();
            inputLayout.enableInput();
            posting = false;
            ToastHelper.showResourceText(R.string.str_had_cancel);
        } else if (!inputLayout.handleBackPressed()) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    private void setReplyTarget(MaterialListComment target) {
        replyTarget = target;
        // A target with a comment sets the hint to "回复 " plus the nickname and focuses the input;
        // null restores the hint through updateHint.
        if (replyTarget != null && replyTarget.comment != null) {
            inputLayout.setHint("回复 " + replyTarget.comment.sNickname);
            inputLayout.requestInputFocus();
        } else {
            inputLayout.updateHint();
        }
    }

    /**
     * @param state 0:empty, 1:loading, 2:content, 3:error
     */
    private void updateFooter(int state) {
        // All four candidate footers and the load displayer are removed first, so at most one
        // footer is present afterward; a state outside 0 to 3 leaves none.
        listView.removeFooterView(emptyView);
        listView.removeFooterView(placeholderFooter);
        listView.removeFooterView(listFooter);
        listView.removeFooterView(loadingView);
        listView.setDataLoadDisplayer(null);
        switch (state) {
            case 0:
                listView.addFooterView(emptyView);
                break;

            case 2:
                listView.addFooterView(listFooter);
                listView.setDataLoadDisplayer(listFooter);
                break;

            case 1:
                listView.addFooterView(loadingView);
                break;

            case 3:
                listView.addFooterView(placeholderFooter);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the input layout, which handles resource selections.
        inputLayout.handleSelectedResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in createContentView and setupAdapter.
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            EventBus.getDefault().unregister(adapter);
        }
    }

    /**
     * Builds the argument bundle that initViews reads back.
     */
    public static MomentCommentListFragment newInstance(long momentId,
                                                         int momnetListType, Moment moment, boolean needComment,
                                                         long commentId) {
        MomentCommentListFragment fragment = new MomentCommentListFragment();
        Bundle args = new Bundle();
        args.putLong("extra_moment_id", momentId);
        args.putInt("extra_moment_list_type", momnetListType);
        args.putSerializable("extra_moment", moment);
        args.putBoolean("extra_need_comment", needComment);
        // Narrowed to int, so ids beyond the int range are truncated.
        args.putInt("extra_comment_id", (int) commentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe
    public void onEventMainThread(CommentEvent event) {
        // Only comments on this moment change the list.
        if (event.comment.lMomId == momentId) {
            List<MaterialListComment> itemLists = adapter.getItems();
            boolean end = false;
            int insertPosition = 0;
            long aimId = event.comment.lParentComId;
            // A non-zero parent id makes the comment a reply: it is appended to the matching type
            // 2 row's children, its child count goes up and the loop stops at the first match.
            if (aimId != 0) {
                for (int i = 0; i < itemLists.size(); i++) {
                    MaterialListComment item = itemLists.get(i);
                    if (item.type == 2
                            && item.comment != null) {
                        if (item.comment.lComId == event.comment.lParentComId) {
                            if (item.comment.vChildComment == null) {
                                item.comment.vChildComment = new ArrayList<>();
                            }
                            item.comment.vChildComment.add(event.comment);
                            item.comment.iChildComNum++;
                            end = true;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            } else {
                // new top-level comments go right after the "latest" title
                for (int i = 0; i < itemLists.size(); i++) {
                    MaterialListComment item = itemLists.get(i);
                    // Insertion goes right after the first type 1 row; if that row is at index 3,
                    // the new comment lands at index 4.
                    if (item.type == 1) {
                        insertPosition = ++i;
                        break;
                    }
                }
                // With no type 1 row, a title is appended when the top item is a hot comment and
                // the comment goes after it; otherwise it goes in at position 0.
                if (insertPosition == 0) {
                    if (adapter.getCount() != 0) {
                        MaterialListComment topListComment = adapter.getItem(0);
                        if (topListComment.comment.iIsHotComment == 1) {
                            adapter.addItem(new MaterialListComment(1, "最新评论", null));
                            insertPosition = adapter.getCount();
                        }
                    }
                }
                adapter.insertItem(new MaterialListComment(
                        2, "", event.comment), insertPosition);
                // Final copy for the runnable; the scroll waits 200 ms after the insert.
                final int position = insertPosition;
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(position);
                    }
                }, 200);
                end = true;
            }
            // After an insert the moment's comment count grows, and the first type 0 row gets its
            // flag bumped and is refreshed.
            if (end) {
                moment.iCommentNum++;
                for (MaterialListComment commentDetail : itemLists) {
                    if (commentDetail != null && commentDetail.type == 0) {
                        commentDetail.flag++;
                        adapter.refreshCommentItem(commentDetail);
                        break;
                    }
                }
            }
        }
        // Sits outside the id check, so every CommentEvent sets the content footer.
        updateFooter(2);
    }

    @Subscribe
    public void onEventMainThread(CommentOperateEvent event) {
        // Only checked events with position 0 update the adapter's comment.
        if (event.checked && event.position == 0) {
            adapter.updateComment(event.comment);
        }
    }

    @Subscribe
    public void onEventMainThread(IdEvent event) {
        // Closes the screen when the moment is removed, including the IdEvent this fragment posts
        // itself on a -600 code.
        if (event.id == momentId && getActivity() != null) {
            getActivity().finish();
        }
    }
}
