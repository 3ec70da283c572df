/*
 * Shows one comment as a list header with its replies paged below it. The user can reply, like,
 * delete their own comment or report someone else's, and can jump to the parent moment. The int
 * ext_from extra splits behaviour everywhere: 1 and 2 use the material request and delete types,
 * while 3 and 4 use the moment types; it also picks which header presenter is used.
 * validateArguments builds the views and registers for EventBus, initData reads the extras and
 * requests the first page, and onDataReady wires refresh, paging, reply and keyboard listeners.
 * Reply pages come from loadComments through the shared nextBeginId cursor, and EventBus events
 * append newly posted replies or close the screen when its moment is deleted.
 */
package com.yy.bivideowallpaper.biz.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.bi.bibaselib.util.android.KeyboardUtils;
import com.duowan.biger.BiBaseListView;
import com.duowan.openshare.util.ScreenUtils;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.ResponseCode;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupResponse;
import com.gyf.barlibrary.ImmersionBar;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.home.adapter.ChildCommentHolder;
import com.yy.bivideowallpaper.biz.home.adapter.CommentItemHolder;
import com.yy.bivideowallpaper.biz.home.adapter.CommentPresenter;
import com.yy.bivideowallpaper.biz.home.adapter.MaterialEditListAdapter;
import com.yy.bivideowallpaper.biz.home.adapter.ReplyPresenter;
import com.yy.bivideowallpaper.biz.home.bean.MaterialListComment;
import com.yy.bivideowallpaper.biz.socialutil.CommentPostTask;
import com.yy.bivideowallpaper.biz.socialutil.SocialUtil;
import com.yy.bivideowallpaper.biz.socialutil.UploadTask;
import com.yy.bivideowallpaper.biz.socialutil.bean.SelectedResource;
import com.yy.bivideowallpaper.biz.socialutil.view.CommentInputLayout;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.biz.user.phoneverification.PhoneVerificationHelper;
import com.yy.bivideowallpaper.biz.view.BiCommStatusLayout;
import com.yy.bivideowallpaper.biz.view.MenuPopupWindow;
import com.yy.bivideowallpaper.common.BiListViewFooter;
import com.yy.bivideowallpaper.ebevent.CommentEvent;
import com.yy.bivideowallpaper.ebevent.CommentFavorEvent;
import com.yy.bivideowallpaper.ebevent.EBCommentDetailChildComment;
import com.yy.bivideowallpaper.ebevent.IdEvent;
import com.yy.bivideowallpaper.request.CommentDetailRequest;
import com.yy.bivideowallpaper.request.CommentExDetailRequest;
import com.yy.bivideowallpaper.request.OperateCommentRequest;
import com.yy.bivideowallpaper.request.RemoveCommentEx4BiTask;
import com.yy.bivideowallpaper.request.RemoveCommentTask;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.DeepLinkRouter;
import com.yy.bivideowallpaper.util.DialogUtils;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.Comment;
import com.yy.bivideowallpaper.wup.VZM.CommentDetailRsp;
import com.yy.bivideowallpaper.wup.VZM.ContentItem;
import com.yy.bivideowallpaper.wup.VZM.ErrorCode;
import com.yy.bivideowallpaper.wup.VZM.RemoveCommentRsp;
import com.yy.bivideowallpaper.wup.VZM.ReportEvilRsp;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 评论详情页：展示评论及其回复列表，并可发表回复
 */
public class CommentDetailActivity extends BaseActivity {
    /**
     * Pull-to-refresh container; loadComments calls refreshComplete both when it has no request to
     * send and on every response, so the spinner never stays stuck.
     */
    private PtrClassicFrameLayout ptrLayout;
    private BiBaseListView commentListView;//评论回复 列表
    private LinearLayout headerLayout;//列表头部布局
    private TextView allCommentText;//全部评论Text
    private BiListViewFooter listFooter;//上拉加载更多

    /**
     * Header presenter, chosen by fromType in initData; showComment binds the current comment into
     * it.
     */
    private CommentItemHolder detailAdapter;//评论详情 主体画面
    private MaterialEditListAdapter commentListAdapter;//评论回复列表 View Holder Adapter

    /**
     * Paging cursor sent with each detail request: 0 asks for the first page, the server's
     * lNextBeginId is stored after each page, and -1 means there are no more pages.
     */
    private long nextBeginId;

    private MenuPopupWindow menuPopup;

    /**
     * Overwritten in initData by the intent extra (or -1 when absent); it is passed on to the
     * moment preview and to posting replies.
     */
    private int momentListType = -2;

    private CommentInputLayout commentInputLayout;
    private View rootView;
    private BiCommStatusLayout statusLayout;
    /**
     * When null, a reply is aimed at the detail comment itself (see commentPostClickListener).
     */
    private MaterialListComment replyTarget;//回复的目标 当前选中 MaterialListComment ，用于上传评论 提交的 TargetComId
    private Comment currentComment;//当前展示的 Comment

    /**
     * True from the post click until the post callback or a back press; onBackPressed uses it to
     * cancel rather than leave.
     */
    private boolean commenting = false;//是否在评论
    /**
     * Only assigned for moment sources; its identity and start time let post callbacks ignore
     * results from any other task.
     */
    private UploadTask commentPostTask;
    private int fromType;//页面来源
    /**
     * 0 means no scroll target; otherwise scrollToComment jumps to the reply with this id on the
     * first page.
     */
    private long locationComId;//需要定位到的评论Id

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the extras written by start(); needs commentListView and headerLayout, which
        // validateArguments creates.
        momentListType = getIntent().getIntExtra("ext_moment_list_type", -1);
        currentComment = (Comment) getIntent().getSerializableExtra("ext_comment");
        locationComId = getIntent().getLongExtra("ext_comment_location_comid", 0);
        fromType = getIntent().getIntExtra("ext_from", -1);
        //评论回复列表 adapter
        commentListAdapter = new MaterialEditListAdapter(this, isFromMoment() ? 1 :
                isFromMaterial() ? 2 : 0);
        // The adapter was created with type code 1 for moment sources, 2 for material sources and
        // 0 otherwise; for example, fromType 4 gives 1.
        commentListView.setAdapter(commentListAdapter);

        //详情
        if (fromType == 1) {
            // Material sources (1 and 2) use biz type 2 with a ReplyPresenter header, while moment
            // sources use biz type 4, with CommentPresenter for 3 and ChildCommentHolder for 4.
            commentListAdapter.setBizType(2);
            detailAdapter = new ReplyPresenter(this, headerLayout);
        } else if (fromType == 2) {
            commentListAdapter.setBizType(2);
            detailAdapter = new ReplyPresenter(this, headerLayout);
        } else if (fromType == 3) {
            commentListAdapter.setBizType(4);
            detailAdapter = new CommentPresenter(this, headerLayout);
        } else if (fromType == 4) {
            commentListAdapter.setBizType(4);
            detailAdapter = new ChildCommentHolder(this, headerLayout);
        }

        // Likes made on the header are logged with a "key-true" or "key-false" suffix; success
        // also broadcasts a CommentFavorEvent so other screens can update.
        detailAdapter.setFavorCallback(new MaterialEditListAdapter.OnFavorCallback() {
            @Override
            public void onFavorFail(MaterialListComment listComment) {
                StatisticsManager.logEventWithContent(
                        commentListAdapter.getFavorSource(),
                        commentListAdapter.getCommentKey(listComment) + "-" + false);
            }

            @Override
            public void onFavorSuccess(MaterialListComment listComment) {
                if (listComment != null) {
                    StatisticsManager.logEventWithContent(
                            commentListAdapter.getFavorSource(),
                            commentListAdapter.getCommentKey(listComment) + "-" + true);

                    // The adapter's hashCode is passed as the event's first value, identifying
                    // this list as the source.
                    CommentFavorEvent favorEvent = new CommentFavorEvent(commentListAdapter.hashCode()
                            , true, listComment.comment, 0);
                    EventBus.getDefault().post(favorEvent);

                }
            }
        });

        setupRightImage();

        // Child replies carried inside the passed comment are cleared before binding; replies are
        // shown only from what loadComments fetches.
        if (currentComment != null) {
            if (currentComment.vChildComment != null) {
                currentComment.vChildComment.clear();
            }
            showComment(currentComment);
            loadComments();//加载回复列表
        } else {
            // Without a comment there is nothing to show or request, so the screen closes at once.
            finish();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the input bar receive the result of any picker it launched for attachments.
        commentInputLayout.handleSelectedResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // While a post is in flight, back cancels it and restores the input instead of leaving.
        // Otherwise the input bar gets the first chance to consume back (for example to close its
        // panel), and only then does the activity close.
        if (commenting) {
            if (commentPostTask != null) {
                commentPostTask.cancel();
            }
            statusLayout.hide();
            commentInputLayout.enableInput();
            commenting = false;
            ToastHelper.showShort(getString(R.string.str_had_cancel));
        } else {
            if (!commentInputLayout.handleBackPressed()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClickRightImage(View rightImage) {
        // A screen opened from a child comment (fromType 4) has no menu: the right icon opens the
        // parent moment and closes this screen.
        if (currentComment != null
                && fromType == 4) {
            DeepLinkRouter.openMomentPreview(this, momentListType, currentComment.lMomId/*From MomentId*/);
            finish();
            return;
        }

        // A second tap on the icon while the menu is open only closes it.
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
            menuPopup = null;
            return;
        }
        if (currentComment != null) {
            if (menuPopup != null && menuPopup.isShowing()) {
                menuPopup.dismiss();
                menuPopup = null;
                return;
            }
            final String deleteLabel = getString(R.string.str_delete_with_space);
            final String reportLabel = getString(R.string.str_report_with_space);
            MenuPopupWindow.MenuPopupWindowBuilder builder = new MenuPopupWindow.MenuPopupWindowBuilder(this);
            // The comment's author sees only delete; anyone else sees only report.
            if (LoginCache.getCurrentUid() == currentComment.lUid) {
                builder.setItems(new String[]{deleteLabel}
                        , new int[]{R.drawable.ic_menu_remove});
            } else {
                builder.setItems(new String[]{reportLabel}
                        , new int[]{R.drawable.ic_menu_report});
            }
            builder.setOnItemClickListener(new MenuPopupWindow.OnItemClickListener() {
                @Override
                public void onItemClick(int postion, CharSequence title) {
                    // Items are matched by their visible label, so each branch depends on the
                    // exact strings built above.
                    if (deleteLabel.equals(title)) {
                        showDeleteConfirm();
                    } else if (reportLabel.equals(title)) {
                        reportComment();
                    }
                }
            });
            // Outside touches dismiss the popup; the field keeps it so the next tap can toggle it.
            menuPopup = builder.build();
            menuPopup.setTouchable(true);
            menuPopup.setOutsideTouchable(true);
            menuPopup.showAsDropDown(rightImage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in validateArguments.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(CommentEvent event) {
        if (currentComment != null) {
            // Only a new reply to this comment in the same moment is appended, as a type 2 item,
            // and the list then scrolls to its end; replies to other comments are ignored.
            if (event.comment.lMomId == currentComment.lMomId && event.comment.lParentComId == currentComment.lComId) {
                commentListAdapter.addItem(new MaterialListComment(2, "", event.comment));
                commentListView.setSelection(commentListAdapter.getCount());

                // May ask the user to verify a phone number for the comment just posted.
                PhoneVerificationHelper.showVerificationForVideoComment(this,event.comment);
            }
        }

    }

    private void bindClickListeners() {
        // Builds the 30dp "all comments" label with 12dp light-grey text and appends it below the
        // comment already in the header.
        allCommentText = new TextView(this);
        allCommentText.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(30));
        allCommentText.setText(R.string.str_comment_all_comment);
        allCommentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(12));
        allCommentText.setTextColor(Color.parseColor("#CCCCCC"));
        allCommentText.setPadding(ScreenUtils.dpToPx(6.7f), 0, 0, 0);

        allCommentText.setLayoutParams(lp);
        headerLayout.addView(allCommentText);
    }


    private WupRequest initTitleBar() {
        if (isFromMoment()) {
            // Builds the detail request for the current source, sending the moment id, the comment
            // id, the scroll target and the paging cursor.
            return new CommentDetailRequest(currentComment.lMomId, currentComment.lComId, locationComId, nextBeginId);
        } else if (isFromMaterial()) {
            return new CommentExDetailRequest(currentComment.lMomId, currentComment.lComId, locationComId, nextBeginId);
        }
        // For sources other than 1 to 4 there is no request, and loadComments just ends the
        // refresh.
        return null;
    }

    private boolean isFromMoment() {
        // fromType 3 and 4 are moment sources; 1 and 2 are material sources; any other value is
        // neither.
        return fromType == 3 || fromType == 4;
    }

    private boolean isFromMaterial() {
        return fromType == 1
                || fromType == 2;
    }

    private void loadComments() {
        // Used for the first load, for load-more, for a retry from the footer and, after
        // nextBeginId is reset to 0, for pull-to-refresh; each call fetches the page after the
        // current cursor.
        final WupRequest initTitleBar = initTitleBar();
        if (initTitleBar == null) {
            ptrLayout.refreshComplete();
            return;
        }
        showProgressView();
        commentListView.showLoading();
        requestWupWithPolicy(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                ptrLayout.refreshComplete();
                hideProgressView();
                // The code is read per source; for an unknown source it is -1, which fails the
                // success test below.
                int responseCode = getResponseCode(response);
                // No network: the footer offers a retry, and the cursor is left unchanged so a
                // retry fetches the same page.
                if (ResponseCode.ERR_NET_NULL == response.getResponseCode()) {
                    ToastHelper.showWarningRes(R.string.str_weak_network_tips);
                    commentListView.showError(getString(R.string.str_null_network_click_to_retry));
                    return;
                }
                CommentDetailRsp detailRsp = parseDetailRsp(response);
                // -600 means the moment was deleted. The IdEvent carries the moment id, so this
                // activity's own IdEvent handler finishes it, as do other listeners.
                if (responseCode == -600 && currentComment != null) {
                    ToastHelper.showSuccess("噢，该视频已经删除了~");
                    EventBus.getDefault().post(new IdEvent(currentComment.lMomId));
                    return;
                }
                // A successful page refreshes the header from the server's copy of the comment
                // before the replies are listed.
                if (responseCode > -1 && detailRsp != null) {
                    showComment(detailRsp.tComment);

                    ArrayList<MaterialListComment> items = new ArrayList<MaterialListComment>();
                    ArrayList<Comment> comments = detailRsp.vComment;
                    ArrayList<MaterialListComment> mComments = MaterialListComment.wrap(comments, 0);
                    if (mComments != null && mComments.size() > 0) {
                        items.addAll(mComments);
                    }
                    // The second argument is true only for the first page (cursor 0), so a refresh
                    // and a later page are treated differently.
                    commentListAdapter.setItems(items, nextBeginId == 0);
                    // Must run before the cursor is updated, because scrollToComment acts only
                    // while nextBeginId is still 0.
                    scrollToComment(comments);

                    // Footer states: -1 shows no-more; otherwise an empty page shows a retryable
                    // error and a non-empty one shows load-complete.
                    nextBeginId = detailRsp.lNextBeginId;
                    if (nextBeginId == -1) {
                        commentListView.showNoMore();
                    } else {
                        if (items.size() == 0) {
                            commentListView.showError(getString(R.string.str_load_fail_and_retry));
                        } else {
                            commentListView.showLoadComplete();
                        }
                    }
                } else {
                    // If the item no longer exists, the server's message (or a default text) is
                    // shown and the screen closes; any other failure leaves a retryable error in
                    // the footer.
                    if (responseCode == ErrorCode.notExist.getCode()
                            || responseCode == ErrorCode.momentDelete.getCode()
                            || responseCode == ErrorCode.commentDelete.getCode()) {
                        ToastHelper.showWarning((detailRsp != null && !TextUtils.isEmpty(detailRsp.sMsg)) ? detailRsp.sMsg : "评论被删除");
                        finish();
                        return;
                    }
                    String errorMsg = getString(R.string.str_load_fail_and_retry);
                    commentListView.showError(errorMsg);
                }
            }
        }, CachePolicy.ONLY_NET, initTitleBar);
    }

    private void deleteComment() {
        if (isFromMaterial()) {
            // Material sources delete through RemoveCommentEx4BiTask, and moment sources use
            // RemoveCommentTask below; both branches handle the response the same way.
            RemoveCommentEx4BiTask task = new RemoveCommentEx4BiTask(currentComment.lMomId, currentComment.lComId, 0/*VToken*/);
            WupMaster.request(hashCode(), task)
                    .execute(CachePolicy.ONLY_NET, new ProtoCallback() {
                        @Override
                        public void onResponse(WupResponse response) {
                            if (ResponseCode.ERR_NET_NULL == response.getResponseCode()) {
                                ToastHelper.showWarningRes(R.string.str_weak_network_tips);
                                return;
                            }
                            final int result = response.getCode(RemoveCommentEx4BiTask.class);
                            final RemoveCommentRsp rsp = response.getResponse(RemoveCommentEx4BiTask.class);
                            // Success needs a non-negative code and a parsed body.
                            // returnChildComment then broadcasts the removal and closes the
                            // screen.
                            if (result >= 0 && rsp != null) {
                                returnChildComment(currentComment);
                            } else {
                                ToastHelper.showWarning((rsp != null && !TextUtils.isEmpty(rsp.sMsg)) ? rsp.sMsg : getString(R.string.str_delete_fail));
                            }
                        }
                    });
        } else if (isFromMoment()) {
            // Same flow as the material branch, using the moment delete task.
            RemoveCommentTask task = new RemoveCommentTask(currentComment.lMomId, currentComment.lComId, 0/*VToken*/);
            WupMaster.request(hashCode(), task)
                    .execute(CachePolicy.ONLY_NET, new ProtoCallback() {
                        @Override
                        public void onResponse(WupResponse response) {
                            if (ResponseCode.ERR_NET_NULL == response.getResponseCode()) {
                                ToastHelper.showWarningRes(R.string.str_weak_network_tips);
                                return;
                            }
                            final int result = response.getCode(RemoveCommentTask.class);
                            final RemoveCommentRsp rsp = response.getResponse(RemoveCommentTask.class);
                            if (result >= 0 && rsp != null) {
                                returnChildComment(currentComment);
                            } else {
                                ToastHelper.showWarning((rsp != null && !TextUtils.isEmpty(rsp.sMsg)) ? rsp.sMsg : getString(R.string.str_delete_fail));
                            }
                        }
                    });
        }
    }

    private void setupRightImage() {
        // fromType 4 gets a detail icon pinned right and centred vertically with a 6.7dp right
        // margin; other sources get the "more" icon that opens the menu.
        if (fromType == 4) {
            ImageView rightImage = setRightImageResource(R.drawable.titlebar_right_detail_selector);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.setMargins(0, 0, ScreenUtils.dpToPx(6.7f), 0);
            rightImage.setLayoutParams(lp);
        } else {
            setRightImageResource(R.drawable.draft_detail_more_menu);
        }
    }

    private void showDeleteConfirm() {
        final BiAlertDialog dialog = new BiAlertDialog(this);
        dialog.setTitle(getString(R.string.tip))
                .setMessage(getString(R.string.str_are_your_sure_to_delete_moment))
                .setCancelTextLegacy(getString(R.string.ok))
                .setOkTextLegacy(getString(R.string.cancel))
                .setOkTextColorLegacy(0xFF999999)
                .setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog1, int which) {
                        // Button index 0 starts the delete; any other button just closes the
                        // dialog.
                        if (which == 0) {
                            deleteComment();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).show();
    }

    private void reportComment() {
        DialogUtils.showDefaultConfirmDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    showProgressMessage("请等待……");
                    // Sends operation 2 for this comment, with source code 1 for moment, 2 for
                    // material or 0 otherwise, the same mapping the adapter uses.
                    final OperateCommentRequest request = new OperateCommentRequest(currentComment.lMomId,
                            currentComment.lComId,
                            2,
                            isFromMoment() ? 1
                                    : isFromMaterial() ? 2 : 0);

                    requestWupWithPolicy(new ProtoCallback() {
                        @Override
                        public void onResponse(WupResponse response) {
                            // The reply can arrive after the screen is gone, so views and toasts
                            // are skipped then.
                            if (isDestroyed()) {
                                return;
                            }
                            hideProgressView();
                            final int result = response.getCode(OperateCommentRequest.class);
                            final ReportEvilRsp rsp = response.getResponse(OperateCommentRequest.class);
                            // A report counts as done only with a parsed body and a code above -1.
                            if (rsp != null && result > -1) {
                                ToastHelper.showSuccess(getString(R.string.str_report_success));
                            } else {
                                ToastHelper.showWarning(getString(R.string.str_report_fail));
                            }
                        }
                    }, CachePolicy.ONLY_NET, request);
                }
            }
        });
    }

    @Override
    protected void initStatusBarDefault() {
        // The first call creates and configures the immersion bar, and later calls only re-apply
        // it; keyboardEnable lets the layout move above the keyboard.
        if (statusBarManager == null) {
            statusBarManager = ImmersionBar.with(this);
            statusBarManager.statusBarColor(R.color.statusBarColor)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .navigationBarEnable(true)
                    .flymeOSStatusBarFontColor(R.color.kv_text_color_666666)
                    .keyboardEnable(true)
                    .navigationBarWithKitkatEnable(false)
                    .init();
        } else {
            statusBarManager.init();
        }
    }

    @Override
    public void onClickRightText() {
        // Same behaviour as the fromType 4 branch of onClickRightImage, for the title's text
        // button.
        if (currentComment != null
                && fromType == 4) {
            DeepLinkRouter.openMomentPreview(this, momentListType, currentComment.lMomId/*From MomentId*/);
            finish();
        }
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        // Registered before any view exists; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.comment_detail_activity);

        setTitleText(getString(R.string.str_comment_comment_detail));
        ptrLayout = (PtrClassicFrameLayout) findViewAs(R.id.content_ptr);
        commentListView = (BiBaseListView) findViewAs(R.id.comment_lv);
        // The header is inflated from the comment item layout with no parent, so the header
        // presenter can bind into it like a list row.
        headerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.material_edit_list_comment_item, null);
        bindClickListeners();
        headerLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        // The header and footer must be added before initData sets the adapter; the footer also
        // shows the list's loading, error and no-more states.
        commentListView.addHeaderView(headerLayout);
        listFooter = new BiListViewFooter(this);
        commentListView.addFooterView(listFooter);
        commentListView.setDataLoadDisplayer(listFooter);
        commentListView.setBackgroundColor(Color.parseColor("#fafafa"));

        rootView = findViewById(R.id.act_root_view);
        commentInputLayout = (CommentInputLayout) findViewAs(R.id.input_layout);
        commentInputLayout.setActRootLayout(rootView);
        statusLayout = (BiCommStatusLayout) findViewAs(R.id.status_layout);
        // The status overlay is prepared here, but it is shown only while a reply is being posted.
        statusLayout.showStatus(R.drawable.loading_zzz_anim, true);
        statusLayout.setClickableEnabled(true);

        initStatusBarDefault();

        return true;
    }

    @Subscribe
    public void onEventMainThread(IdEvent event) {
        if (currentComment != null && event.id == currentComment.lMomId) {
            finish();
        }
    }

    @Override
    protected void onBackClicked() {
        // confirmDiscard returning true means the input bar took over, for example by asking
        // whether to discard a draft.
        if (!commentInputLayout.confirmDiscard()) {
            super.onBackClicked();
        }
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {
        commentListView.setOnLoadMoreListener(new BiBaseListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Paging and footer retry both reuse the current cursor.
                loadComments();
            }
        });

        listFooter.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadComments();
            }
        });

        commentListAdapter.setItemClickListener(new MaterialEditListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, MaterialListComment comment) {
                // Only type 2 items with a comment become the reply target; replies appended from
                // CommentEvent are built with type 2.
                if (comment.type == 2
                        && comment.comment != null) {
                    setReplyTarget(comment);
                }
            }
        });

        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                hideProgressView();
                // Resetting the cursor makes the next response count as the first page, replacing
                // the list and allowing the scroll to locationComId.
                nextBeginId = 0;
                loadComments();
            }
        });

        commentInputLayout.setOnCommentInputListener(new CommentInputLayout.OnCommentInputListener() {
            @Override
            public void cancelComment() {
                setReplyTarget(null);
            }

            @Override
            public void commentPostClickListener(String commentText,
                                                 ArrayList<SelectedResource> selectedFiles) {
                if (currentComment != null) {
                    commentInputLayout.disableInput();
                    commenting = true;
                    // The status text says resources are uploading when attachments are selected
                    // and the comment is posting otherwise.
                    if (commentInputLayout.getSelectedResPath().size() > 0) {
                        statusLayout.show(getString(R.string.str_comment_uploading_resource));
                    } else {
                        statusLayout.show(getString(R.string.str_comment_posting_comment));
                    }
                    long topicId = currentComment.lComId;
                    long targetUid = 0;
                    long targetCommentId = 0;

                    // Example: tapping a reply by user 42 sends its author and id as the target;
                    // with no target, the author and id of the detail comment are used. In both
                    // cases the topic is the detail comment.
                    if (replyTarget != null && replyTarget.comment != null) {
                        targetUid = replyTarget.comment.lUid;
                        targetCommentId = replyTarget.comment.lComId;
                    } else {
                        targetUid = currentComment.lUid;
                        targetCommentId = currentComment.lComId;
                    }

                    final CommentPostTask.OnCommentPostListener onCommentPostListener = new CommentPostTask.OnCommentPostListener() {

                        @Override
                        public void commentPost(boolean success,
                                                CommentPostTask commentPostTask,
                                                int errorCode, String errorMsg,
                                                Hashtable<String, ContentItem> commentResult,
                                                Hashtable<String, SelectedResource> uploadResult) {
                            if (isDestroyed()) {
                                return;
                            }
                            commenting = false;
                            statusLayout.hide();
                            commentInputLayout.enableInput();
                            // The input is cleared only when the callback's task is the one stored
                            // in the field; any other result shows the server message or a default
                            // failure text.
                            if (success && commentPostTask.equals(CommentDetailActivity.this.commentPostTask)) {
                                commentInputLayout.clearInput();
                                ToastHelper.showSuccess(getString
                                        (R.string.str_comment_post_comment_success));
                            } else {
                                ToastHelper.showWarning(TextUtils.isEmpty(errorMsg) ? getString
                                        (R.string.str_comment_post_comment_fail) : errorMsg);
                            }
                        }

                        @Override
                        public void resUploadProg(long startTime, String filePath, int result) {
                        }

                        @Override
                        public void uploadComplete(long startTime, final boolean result) {
                            if (isDestroyed()) {
                                return;
                            }
                            // Matching the start time ties the callback to the current task; the
                            // status view is then updated on the UI thread, whatever thread calls
                            // this method.
                            if (commentPostTask != null
                                    && commentPostTask.getStartTime() == startTime) {
                                CommentDetailActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        statusLayout.show("");
                                    }
                                });
                            }
                        }
                    };
                    // Only moment sources create a post task here.
                    if (isFromMoment()) {
                        commentPostTask = SocialUtil.instance.postComment
                                (momentListType,
                                        commentText,
                                        selectedFiles,
                                        currentComment.lMomId,
                                        topicId,
                                        targetUid,
                                        targetCommentId,
                                        onCommentPostListener);
                    }
                }
            }
        });

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    Runnable hideInputRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (isDestroyed()) {
                                return;
                            }
                            boolean keyboardShown = KeyboardUtils.isKeyboardShown(rootView);
                            if (!keyboardShown) {
                                commentInputLayout.checkCancelComment();
                            }
                        }
                    };

                    @Override
                    public void onGlobalLayout() {
                        // Each layout pass reposts the check, so it runs once layout has been
                        // still for 200ms; if the keyboard is then hidden, the input bar decides
                        // whether to drop the reply in progress.
                        rootView.removeCallbacks(hideInputRunnable);
                        rootView.postDelayed(hideInputRunnable, 200);
                    }
                });
    }

    private void returnChildComment(Comment comment) {
        // Tells listeners this comment was removed, using the adapter's hashCode as the source id,
        // then closes the screen.
        EBCommentDetailChildComment childComment = new EBCommentDetailChildComment(commentListAdapter.hashCode(), true, comment, 1);
        EventBus.getDefault().post(childComment);

        finish();
    }

    private int getResponseCode(WupResponse response) {
        if (isFromMoment()) {
            return response.getCode(CommentDetailRequest.class);
        } else if (isFromMaterial()) {
            return response.getCode(CommentExDetailRequest.class);
        }
        // -1 fails loadComments' "> -1" success test, so an unknown source is handled as a
        // failure.
        return -1;
    }

    /**
     * 滚动到指定评论位置
     *
     * @param comments
     */
    private void scrollToComment(ArrayList<Comment> comments) {
        // Runs only on the first page and only when a target id was given. List positions include
        // header views: with one header, a match at index 3 selects position 4.
        if (nextBeginId == 0 && locationComId != 0) {
            int size = comments.size();
            for (int index = 0; index < size; index++) {
                Comment comment = comments.get(index);
                if (comment != null) {
                    if (comment.lComId == locationComId) {
                        commentListView.setSelection(index + commentListView.getHeaderViewsCount());
                        break;
                    }
                }
            }
        }
    }

    private void showComment(Comment detail) {
        // The field is replaced even by a null comment; the header and input hint are updated only
        // for a non-null one.
        currentComment = detail;
        if (currentComment != null) {
            commentInputLayout.setDefaultHint("回复 " + currentComment.sNickname);
            // The header is bound as a type 2 item with the same source code mapping as the
            // adapter, and its top and bottom divider lines are hidden.
            detailAdapter.bindComment(null, new MaterialListComment(2, "", currentComment), 0, isFromMoment() ? 1 : isFromMaterial() ? 2 : 0);
            if (detailAdapter.getTopLine() != null) {
                detailAdapter.getTopLine().setVisibility(View.GONE);
            }
            if (detailAdapter.getBottomLine() != null) {
                detailAdapter.getBottomLine().setVisibility(View.GONE);
            }
        }
    }

    private void setReplyTarget(MaterialListComment replyTarget) {
        this.replyTarget = replyTarget;
        // A target with a comment sets a "reply to" hint and focuses the input; clearing the
        // target lets the input bar restore its default hint.
        if (replyTarget != null && replyTarget.comment != null) {
            commentInputLayout.setHint("回复 " + replyTarget.comment.sNickname);
            commentInputLayout.requestInputFocus();
        } else {
            commentInputLayout.updateHint();
        }
    }

    private CommentDetailRsp parseDetailRsp(WupResponse response) {
        if (isFromMoment()) {
            return response.getResponse(CommentDetailRequest.class);
        } else if (isFromMaterial()) {
            return response.getResponse(CommentExDetailRequest.class);
        }
        // Returns null for unknown sources; loadComments then takes the failure branch.
        return null;
    }

    /**
     * Source-only marker for the ext_from value; it is not kept at runtime and does not check
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExtFrom {
    }

    /**
     * Writes the four extras that initData reads. extfrom must be 1 to 4 for any reply request or
     * delete to be issued.
     */
    public static void start(Context context, int momentListType, Comment comment, long locationComId, @ExtFrom int extfrom) {
        context.startActivity(new Intent(context, CommentDetailActivity.class)
                .putExtra("ext_comment", comment)
                .putExtra("ext_comment_location_comid", locationComId)
                .putExtra("ext_moment_list_type", momentListType)
                .putExtra("ext_from", extfrom));
    }
}
