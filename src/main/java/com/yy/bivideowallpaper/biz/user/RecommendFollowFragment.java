/*
 * Shows up to three recommended users to follow in a grid under a pull-to-refresh frame, with a
 * status view for failures. initViews loads the recommendations once. Tapping the status view
 * retries, and pulling down either reloads or, if the grid reports any user being followed, posts
 * a CountTimeEvent instead. Each response either shows the grid and the emptyText view, or hides
 * them and shows an error, and then ends the refresh.
 */
package com.yy.bivideowallpaper.biz.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.ResponseCode;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.view.RecommendFollowGridLayout;
import com.yy.bivideowallpaper.ebevent.CountTimeEvent;
import com.yy.bivideowallpaper.request.RecommFollowUserTask;
import com.yy.bivideowallpaper.view.MultiStatusView;
import com.yy.bivideowallpaper.wup.VZM.RecommFollowUserRsp;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.EventBus;

public class RecommendFollowFragment extends BaseFragment {

    private MultiStatusView statusView;
    private TextView emptyText;
    private RecommendFollowGridLayout gridLayout;
    private PtrClassicFrameLayout refreshLayout;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static RecommendFollowFragment newInstance() {
        RecommendFollowFragment fragment = new RecommendFollowFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The failure path runs when the result code is negative or the response or its user list is
     * null. It hides the text and grid and shows status 2, with a weak-network message for a null
     * network response and a load-failure message otherwise.
     */
    private void requestRecommend() {
        requestWup(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                if (isActivityGone()) return;
                int index = response.getResultCode(RecommFollowUserTask.class);
                RecommFollowUserRsp rsp = response.getResult(RecommFollowUserTask.class);
                if (index < 0 || null == rsp || null == rsp.vUser) {
                    emptyText.setVisibility(View.GONE);
                    gridLayout.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setStatus(2);
                    if (ResponseCode.ERR_NET_NULL == response.getResponseCode()) {
                        statusView.setErrorText(getString(R.string.str_weak_network_tips));
                    } else {
                        if (!isActivityGone())
                            statusView.setErrorText(getString(R.string.str_load_fail_and_retry));
                    }
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                    gridLayout.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.GONE);
                    // Removes entries from the end down to index 3, keeping the first three users;
                    // with five users, indexes 4 and then 3 are removed, and lists of three or
                    // fewer are left as they are.
                    for (int i = rsp.vUser.size() - 1; i >= 3; i--) {
                        rsp.vUser.remove(i);
                    }
                    gridLayout.setData(rsp.vUser);
                }
                // Runs after both outcomes, so the pull-to-refresh header closes whether the load
                // succeeded or failed.
                refreshLayout.refreshComplete();
            }
        }, new RecommFollowUserTask());
    }


    @Override
    protected void initViews() {
        requestRecommend();
    }

    @Override
    protected void initListeners() {
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRecommend();
            }
        });
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down is allowed only when the content cannot scroll further up, using the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // When the grid reports a follow, no request is made here; the event is posted for
                // subscribers instead.
                if (gridLayout.anyFollowing()) {
                    EventBus.getDefault().post(new CountTimeEvent(1, 1, 0L));
                } else {
                    requestRecommend();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The grid gets the host activity once the activity exists, after createContentView has
        // bound the views.
        gridLayout.setActivity(hostActivity);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // The view is inflated without a parent, and its children are stored in the fields that
        // requestRecommend and the listeners use.
        View view = inflater.inflate(R.layout.recommend_follow_fragment, null);
        emptyText = (TextView) view.findViewById(R.id.has_no_follow_tv);
        statusView = (MultiStatusView) view.findViewById(R.id.multi_status_view);
        gridLayout = (RecommendFollowGridLayout) view.findViewById(R.id.recommend_grid_view);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_frame_layout);

        return view;
    }
}
