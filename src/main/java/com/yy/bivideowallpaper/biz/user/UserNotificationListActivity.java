package com.yy.bivideowallpaper.biz.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.biger.BiBaseListView;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.ResponseCode;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.adapter.NotificationListAdapter;
import com.yy.bivideowallpaper.common.MsgReadListViewFooter;
import com.yy.bivideowallpaper.ebevent.SizeEvent;
import com.yy.bivideowallpaper.request.NotificationListTask;
import com.yy.bivideowallpaper.view.BiContentEmptyRefreshView;
import com.yy.bivideowallpaper.view.BiContentErrorRefreshView;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.view.UnreadMsgEmptyView;
import com.yy.bivideowallpaper.wup.VZM.NotificationListRsp;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息通知列表
 */
public class UserNotificationListActivity extends BaseActivity implements View.OnClickListener, UnreadMsgEmptyView.onClickListener {

    private UnreadMsgEmptyView unreadEmptyView;
    private PtrClassicFrameLayout ptrLayout;
    private BiBaseListView listView;
    private NotificationListAdapter adapter;
    private BiContentErrorRefreshView netErrorView;
    private BiContentEmptyRefreshView emptyRefreshView;
    private MsgReadListViewFooter footer;
    private long nextNotificationId;
    /** 0 显示已读消息，1 显示未读消息 */
    private int loadMode;
    /**
     * 消息通知类别，有2-粉丝，4-评论，8-获赞，16-biu官方
     */
    private int category = 1;

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        setContentView(R.layout.user_notification_list_activity);
        listView = (BiBaseListView) findViewById(R.id.notification_lv);
        netErrorView = (BiContentErrorRefreshView) findViewById(R.id.net_null_refresh);
        emptyRefreshView = (BiContentEmptyRefreshView) findViewById(R.id.list_content_empty_refresh);
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        adapter = new NotificationListAdapter(this);
        footer = new MsgReadListViewFooter(this);
        listView.addFooterView(footer);
        listView.setDataLoadDisplayer(footer);
        listView.setAdapter(adapter);

        unreadEmptyView = (UnreadMsgEmptyView) findViewById(R.id.unread_msg_empty);
        unreadEmptyView.setEmptyContent(R.string.has_no_new_notification, R.drawable.icon_net_load_empty);

        applyStatusBar(true, true);
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent data = getIntent();
        if (data != null) {
            category = data.getIntExtra("notification_category", 1);
            setTitleForCategory(category);
        }

        loadMode = 1;
        loadNotifications(nextNotificationId, category, loadMode, false);
    }

    public static void start(Context context, int category) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UserNotificationListActivity.class);
        intent.putExtra("notification_category", category);
        context.startActivity(intent);
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {
        netErrorView.setOnClickListener(this);
        emptyRefreshView.setOnClickListener(this);
        unreadEmptyView.setLoadAllMsgListener(this);

        footer.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMode = 0;
                loadNotifications(nextNotificationId, category, loadMode, false);
            }
        });
        footer.setLoadHadReadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextNotificationId = 0;
                loadMode = 0;
                loadNotifications(nextNotificationId, category, loadMode, false);
            }
        });
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout ptrFrameLayout) {
                nextNotificationId = 0;
                loadMode = 1;
                loadNotifications(nextNotificationId, category, loadMode, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return listView.getVisibility() != View.GONE && loadMode != 0 && listView.getChildAt(0).getTop() == 0 &&
                        listView.getFirstVisiblePosition() == 0 && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        listView.setOnLoadMoreListener(new BiBaseListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (loadMode == 0) {
                    loadNotifications(nextNotificationId, category, 0, false);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == netErrorView || v == emptyRefreshView) {
            nextNotificationId = 0;
            loadMode = 1;
            loadNotifications(nextNotificationId, category, loadMode, false);
        }
    }

    @Override
    public void onClickLoadAllMsgBtn() {
        nextNotificationId = 0;
        loadMode = 0;
        loadNotifications(nextNotificationId, category, loadMode, false);
    }

    private void setTitleForCategory(int category) {
        switch (category) {
            case 2:
                setTitle(R.string.str_user_relation_my_fans);
                break;
            case 4:
                setTitle(R.string.str_comment_notification);
                break;
            case 8:
                setTitle(R.string.receive_favor);
                break;
            case 16:
                setTitle(R.string.biu_official);
                break;
        }
    }

    private void loadNotifications(long nextNotificationId, int category, int loadMode, final boolean refresh) {
        if (loadMode == 0) {   //加载已读的才需要现实底部条目
            if (nextNotificationId == 0) {
                showProgressView();
                listView.showLoadComplete();
            } else if (nextNotificationId == -1) {
                listView.showNoMore();
                return;
            } else {
                listView.showLoading();
            }
        }
        CachePolicy cachePolicy = (nextNotificationId == 0 && loadMode == 0) ?
                CachePolicy.CACHE_NET : CachePolicy.ONLY_NET;
        final NotificationListTask task = new NotificationListTask(category, nextNotificationId, loadMode);
        requestWupWithPolicy(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse resp) {
                DataFrom dataFrom = resp.getDataFrom();
                int ret = resp.getResultCode(NotificationListTask.class);
                NotificationListRsp rsp = resp.getResponseData(NotificationListTask.class);
                if (ret >= 0) {
                    if (rsp != null) {
                        DebugLog.logObject(rsp.vNotification);
                        if (rsp.vNotification != null && rsp.vNotification.size() > 0) {
                            if (!refresh) {
                                adapter.setItems(rsp.vNotification, nextNotificationId == 0);
                            }
                            if (refresh && loadMode == 1) {
                                adapter.addItems(rsp.vNotification);
                            }
                            UserNotificationListActivity.this.nextNotificationId = rsp.lNextId;
                            showListState(loadMode, UserNotificationListActivity.this.nextNotificationId);
                            if (dataFrom == DataFrom.Net && loadMode == 1) {
                                EventBus.getDefault().post(new SizeEvent(category, rsp.vNotification.size()));
                            }
                        } else {
                            if (loadMode == 0 && rsp.vNotification != null &&
                                    rsp.vNotification.size() == 0 && rsp.lNextId == -1) {
                                showListState(loadMode, rsp.lNextId);
                                return;
                            }
                            if (refresh && loadMode == 1 && adapter.getCount() > 0) {
                                showListState(loadMode, nextNotificationId);
                            } else {
                                showUnreadEmptyView(loadMode);
                            }
                        }
                    } else {
                        if (dataFrom == DataFrom.Net) {
                            if (refresh && loadMode == 1 && adapter.getCount() > 0) {
                                showListState(loadMode, nextNotificationId);
                            }
                            if (nextNotificationId == 0 && adapter.getCount()<=0) {
                                bindClickListeners();
                            } else {
                                listView.showError(getResources().getString(R.string.lv_footer_error_text));
                            }
                        }
                    }
                } else {
                    if (dataFrom == DataFrom.Net) {
                        if (ResponseCode.ERR_NET_NULL == resp.getResponseCode()) {
                            ToastHelper.showErrorRes(R.string.net_null);
                            if (nextNotificationId == 0 && adapter.getCount()<=0) { //获取初始化数据，网络异常
                                initTitleBar();
                            } else {
                                hideProgressView();
                                if (loadMode == 1) {
                                    showListState(loadMode, nextNotificationId);
                                } else {
                                    listView.showError(getResources().getString(R.string.lv_footer_error_text));
                                }
                            }
                        } else {
                            ToastHelper.showErrorRes(R.string.no_data);
                            if (nextNotificationId == 0 && adapter.getCount()<=0) { //获取初始化数据
                                bindClickListeners();
                            } else {
                                if (loadMode == 1) {
                                    showListState(loadMode, nextNotificationId);
                                } else {
                                    listView.showError(getResources().getString(R.string.lv_footer_error_text));
                                }
                            }
                        }
                    }
                }
            }
        }, cachePolicy, task);
    }

    private void showUnreadEmptyView(int loadMode) {
        listView.setVisibility(View.GONE);
        unreadEmptyView.setVisibility(View.VISIBLE);
        if (loadMode == 1) {
            unreadEmptyView.showLoadAllMsgButton();
        } else if (loadMode == 0) {
            unreadEmptyView.hideLoadAllMsgButton();
        }
        emptyRefreshView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        ptrLayout.refreshComplete();
        hideProgressView();
    }

    private void showListState(int loadMode, long nextId) {
        listView.setVisibility(View.VISIBLE);
        unreadEmptyView.setVisibility(View.GONE);
        emptyRefreshView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        ptrLayout.refreshComplete();
        hideProgressView();
        if (loadMode ==1) {
            footer.showLoadHadReadMsg();
        } else if (loadMode == 0){
            if (nextId > 0) {
                listView.showLoadComplete();
            } else if (nextId == -1) {
                listView.showNoMore();
            }
        }
    }

    //隐藏进度条,显示网络错误刷新view
    private void initTitleBar() {
        listView.setVisibility(View.GONE);
        unreadEmptyView.setVisibility(View.GONE);
        emptyRefreshView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
        listView.showLoadComplete();
        ptrLayout.refreshComplete();
        hideProgressView();
    }

    // 隐藏进度条,显示空数据刷新view
    private void bindClickListeners() {
        listView.setVisibility(View.GONE);
        unreadEmptyView.setVisibility(View.GONE);
        emptyRefreshView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
        listView.showLoadComplete();
        ptrLayout.refreshComplete();
        hideProgressView();
    }

}
