/*
 * Shows a paged, pull-to-refresh list of the users that a given user follows (type 1) or that
 * follow them (type 2). The two static launchers pack intent extras. initData reads them, builds
 * the adapter, sets the title and empty text, and loads the first page. onDataReady wires
 * load-more and refresh, and both go through loadRelations, which keeps the nextBeginId cursor (0
 * for the first page, -1 for the end). toggleFollow changes one row's follow state through a
 * request and posts a CountTimeEvent, and the event handler applies such events to rows of the
 * user's own list while the activity is stopped.
 */
package com.yy.bivideowallpaper.biz.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.duowan.biger.BiBaseListView;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.adapter.UserRelationListAdapter;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.common.BiListViewFooter;
import com.yy.bivideowallpaper.ebevent.CountTimeEvent;
import com.yy.bivideowallpaper.ebevent.SizeEvent;
import com.yy.bivideowallpaper.request.ModRelationRequest;
import com.yy.bivideowallpaper.request.NotificationListTask;
import com.yy.bivideowallpaper.request.RelationListRequest;
import com.yy.bivideowallpaper.statistics.StatisticsUtils;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.ModRelationRsp;
import com.yy.bivideowallpaper.wup.VZM.NotificationListRsp;
import com.yy.bivideowallpaper.wup.VZM.RelationListRsp;
import com.yy.bivideowallpaper.wup.VZM.UserProfile;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserRelationListActivity extends BaseActivity {

    private UserRelationListAdapter adapter;
    private BiBaseListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private TextView emptyView;

    /**
     * True when userId is the logged-in user; it selects the self titles and gates the
     * CountTimeEvent handler.
     */
    private boolean isSelf;
    private int relationType = 1;   // 1:关注; 2:粉丝
    private long userId = 0;
    /**
     * Paging cursor taken from the last response: 0 asks for the first page and replaces the list,
     * and -1 means no further pages.
     */
    private long nextBeginId = 0;
    private boolean isNewFans;   //是否新粉丝
    private int newFansCount;
    /**
     * Set in onStop and cleared in onResume, so it is true only while the activity is fully
     * hidden.
     */
    private boolean paused = false;

    private String nickname = null;
    private String title = "";

    /**
     * @param type     1:关注; 2:粉丝
     * @param nickname 点击用户的名字
     */
    public static void startRelationList(Context context, int type, long userId, String nickname) {
        Intent intent = new Intent(context, UserRelationListActivity.class);
        intent.putExtra("extra_relation_type", type);
        intent.putExtra("user_id", userId);
        intent.putExtra("extra_user_nickname", nickname);
        context.startActivity(intent);
    }

    /**
     * Opens the fans list for the logged-in user, taking the uid and nickname from the cached
     * profile. It does nothing without a context or without a profile that has base info. The
     * new-fans flags turn on row descriptions and the later notification request.
     */
    public static void startMyFansList(Context context, boolean isNewFans, int newFansCount) {
        UserProfile profile = LoginCache.getCurrentUserProfile();
        if (context == null || profile == null || profile.tBase == null) {
            return;
        }

        Intent intent = new Intent(context, UserRelationListActivity.class);
        intent.putExtra("extra_relation_type", 2);
        intent.putExtra("user_id", profile.tBase.lUid);
        intent.putExtra("extra_user_nickname", profile.tBase.sNickname);
        intent.putExtra("extra_is_new_fans", isNewFans);
        intent.putExtra("extra_new_fans_count", newFansCount);

        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        Intent intent = getIntent();
        // Missing extras default to the follow list and uid 0.
        relationType = intent.getIntExtra("extra_relation_type", 1);
        nickname = intent.getStringExtra("extra_user_nickname");
        userId = intent.getLongExtra("user_id", 0);
        isNewFans = intent.getBooleanExtra("extra_is_new_fans", false);
        newFansCount = intent.getIntExtra("extra_new_fans_count", 0);

        adapter = new UserRelationListAdapter(this);
        adapter.setShowDesc(isNewFans);
        listView.setAdapter(adapter);

        // Must follow reading userId, since it decides the self titles below and the event
        // handler's gate.
        isSelf = LoginCache.isCurrentUser(userId);

        // The title and empty text are set only when a nickname is present; with no nickname, or a
        // type other than 1 or 2, both keep their layout defaults.
        if (relationType == 1 && !TextUtils.isEmpty(nickname)) {
            title = isSelf ? getString(R.string.str_my_follow) : getString(R.string
                            .str_user_somebody_follow,
                    nickname);

            setTitleText(title);

            String emptyViewContent = getString(isSelf ? R.string.str_user_follow_none :
                    R.string.str_user_somebody_follow_none);

            emptyView.setText(emptyViewContent);
        } else if (relationType == 2 && !TextUtils.isEmpty
                (nickname)) {
            title = isSelf ? getString(R.string.str_user_relation_my_fans)
                    : getString(R.string.str_user_relation_somebody_fans, nickname);

            setTitleText(title);

            String emptyViewContent = getString(isSelf ? R.string.str_user_more_video_for_get_fans :
                    R.string.str_user_somebody_has_no_fans);

            emptyView.setText(emptyViewContent);
        }

        // nextBeginId is still 0 here, so this is a first-page load that uses the
        // cache-then-network policy.
        loadRelations(nextBeginId, relationType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistering in onDestroy, so the bus stops delivering
        // to the activity once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(CountTimeEvent event) {
        // toggleFollow posts this event while the activity is visible and has already updated its
        // own row, so the paused check makes the handler skip that echo and apply only changes
        // made on other screens.
        if (event == null || !paused || !isSelf) {
            // 页面可见或非自己的列表时不处理
            return;
        }

        // 设置关注状态
        ArrayList<UserProfile> followers = adapter.getUsers();
        for (int idx = 0; idx < followers.size(); idx++) {
            UserProfile item = followers.get(idx);
            // event.uid is compared to the row's uid. Only the first matching row changes, and
            // bit 1 of iRelation is set or cleared by event.type.
            if (item.tBase.lUid == event.uid) {
                // 关注变更
                int tmpRelation = item.iRelation;
                // Type 1 sets the value-1 bit and any other type clears it: 2 becomes 3 on follow,
                // and 3 becomes 2 on unfollow. Higher bits are kept.
                if (event.type == 1) {
                    // 关注
                    tmpRelation |= 1;
                } else {
                    // 取消关注
                    tmpRelation &= ~1;
                }

                item.iRelation = tmpRelation;
                // Redraws so the changed row shows its new state when the user comes back.
                adapter.notifyDataSetChanged();
                return;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
    }

    @Override
    public boolean validateArguments(Bundle bundle) {
        // Inflates the layout and finds the views that initData and onDataReady use, so it has to
        // run before them; it always returns true.
        setContentView(R.layout.user_relation_list_activity);
        listView = (BiBaseListView) findViewAs(R.id.blv_relation_list);
        refreshLayout = (PtrClassicFrameLayout) findViewAs(R.id.container);
        emptyView = (TextView) findViewAs(R.id.empty_view);
        listView.setVisibility(View.VISIBLE);
        BiListViewFooter footerView = new BiListViewFooter(this);
        listView.addFooterView(footerView);
        // The footer shows the loading, complete and no-more states that loadRelations switches
        // between.
        listView.setDataLoadDisplayer(footerView);
        listView.setEmptyView(emptyView);
        applyStatusBar(true, true);
        return true;
    }

    @Override
    public void onDataReady(Bundle bundle) {
        super.onDataReady(bundle);
        listView.setOnLoadMoreListener(new BiBaseListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Continues from the last cursor; once it is -1, loadRelations only shows the
                // no-more state.
                loadRelations(nextBeginId, relationType);
            }
        });
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting the cursor to 0 makes the reload replace the list and read the cache
                // first.
                nextBeginId = 0;
                loadRelations(nextBeginId, relationType);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the list sits at its very top (first child at top 0
                // and first visible position 0) and the default check also passes. A list with no
                // child rows cannot be pulled.
                if (listView.getChildCount() == 0) {
                    return false;
                }
                final View firstChild = listView.getChildAt(0);
                return firstChild.getTop() == 0 && listView
                        .getFirstVisiblePosition() == 0 && PtrDefaultHandler
                        .checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    private void loadRelations(final long beginId, int relationType) {
        if (beginId == -1) {
            listView.showNoMore();
            return;
        }

        // A first page resets the footer, while later pages show its loading state.
        if (beginId == 0) {
            showProgressView();
            listView.showLoadComplete();
        } else {
            listView.showLoading();
        }
        // Progress is shown for every load and is hidden only when a network response arrives.
        showProgressView();
        // The first page may be answered from cache and then from the network, so onResponse can
        // run twice; later pages use the network only.
        CachePolicy cachePolicy = beginId == 0 ? CachePolicy.CACHE_NET : CachePolicy.ONLY_NET;
        RelationListRequest request = new RelationListRequest(userId, beginId,
                relationType);
        requestWupWithPolicy(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                // Drops responses that arrive after the activity is destroyed, so its views are
                // not touched.
                if (isDestroyed()) {
                    return;
                }

                DataFrom df = response.getDataFrom();
                int index = response.b(RelationListRequest.class);
                RelationListRsp rsp = response.getResponse(RelationListRequest
                        .class);
                // A page counts as received only when the index is above -1 and the body has a
                // user vector; otherwise the list and cursor stay as they were.
                if (index > -1 && rsp != null && rsp.vUser != null) {
                    // The replace flag is true for first pages, so a cached page followed by a
                    // network page replaces rather than duplicates rows.
                    adapter.updateList(rsp.vUser, beginId == 0);
                    nextBeginId = rsp.lNextBeginId;

                    if (beginId == 0) {
                        // Runs on each successful first-page response, whether cached or from the
                        // network.
                        postNewFansEvent(isNewFans, newFansCount);
                    }
                }

                // Only the network answer ends the loading state and can raise the failure toast;
                // a cached answer leaves the progress view shown.
                if (df == DataFrom.Net) {
                    hideProgressView();
                    if (beginId == 0) {
                        refreshLayout.refreshComplete();
                    } else {
                        listView.showLoadComplete();
                    }

                    // Reads the field, so a -1 kept from an earlier page also shows no-more here.
                    if (nextBeginId == -1) {
                        listView.showNoMore();
                    }
                    if (index <= -1 || rsp == null || rsp.vUser == null) {
                        ToastHelper.showErrorRes(R.string.net_null);
                    }
                }
            }
        }, cachePolicy, request);
    }

    /**
     * Chooses follow or unfollow from the value-1 bit of the profile's relation: 2 sends follow
     * (1), and 3 sends unfollow (2). On success it writes the server's relation back into the
     * profile, so the next toggle sends the opposite operation, restyles the button, updates the
     * cached follow count, and posts a CountTimeEvent. On failure it only shows a warning.
     */
    public void toggleFollow(final UserProfile profile, final TextView button) {
        if (profile == null || profile.tBase == null) {
            return;
        }
        final long uid = profile.tBase.lUid;
        // 1:关注; 2:取消关注
        final int opType = (profile.iRelation & 1) == 0 ? 1 : 2;
        ModRelationRequest request = new ModRelationRequest(opType, uid);
        requestWup(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                if (isDestroyed()) {
                    return;
                }

                int index = response.b(ModRelationRequest.class);
                ModRelationRsp rsp =
                        response.getResponse(ModRelationRequest.class);
                if (index > -1 && rsp != null) {
                    // 对列表数据进行更新
                    profile.iRelation = rsp.iRelation;
                    FollowButtonStyler.applyFollowStyle(button, rsp.iRelation);
                    ToastHelper.showSuccess(opType == 2
                            ? getString(R.string.str_fallow_cancel_success)
                            : getString(R.string.str_follow_success));
                    // Passes 2 for an unfollow and 1 for a follow, the same values as opType.
                    LoginCache.updateFollowNum(opType == 2 ? 2 : 1);

                    // Carries the new relation, the operation and the uid; this activity's own
                    // handler skips it while visible.
                    EventBus.getDefault().post(new CountTimeEvent(rsp.iRelation, opType, uid));

                    // Statistics are recorded only for follows, labelled by which list the click
                    // came from.
                    if (opType == 1) {
                        StatisticsUtils.onEvent("FollowBtnClickEvent", getString(relationType == 1
                                ? R.string.str_user_relation_follow_list
                                : R.string.str_user_relation_fans_list));
                    }
                } else {
                    ToastHelper.showWarning(opType == 2
                            ?
                            getString(R.string.str_fail_to_cancel_follow) :
                            getString(R.string.str_fail_to_follow));
                }
            }
        }, request);
    }

    /**
     * @param isNewFans    是否新粉丝
     * @param newFansCount 新粉丝总数
     */
    private void postNewFansEvent(boolean isNewFans, final int newFansCount) {
        // Runs only for a new-fans entry with a positive count. After a notification-list request
        // succeeds, it posts a SizeEvent with that count; the response body is checked only for
        // presence.
        if (isNewFans && newFansCount > 0) {
            NotificationListTask request = new NotificationListTask(2,
                    0L, 1);
            requestWupWithPolicy(new ProtoCallback() {
                @Override
                public void onResponse(WupResponse response) {
                    int index = response.b(NotificationListTask.class);
                    NotificationListRsp rsp = response
                            .getResponse(NotificationListTask.class);
                    if (index >= 0 && rsp != null) {
                        EventBus.getDefault().post(new SizeEvent(2,
                                newFansCount));
                    }
                }
            }, CachePolicy.ONLY_NET, request);
        }
    }
}
