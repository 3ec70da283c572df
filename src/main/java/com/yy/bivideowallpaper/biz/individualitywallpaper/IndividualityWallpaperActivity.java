/*
 * Hosts the customized wallpaper screen: a ViewPager of preview fragments fed by
 * IndividualityWallpaperPreviewPagerAdapter, an indicator row, a start-edit button and a more
 * button. validateArguments inflates the layout, registers with EventBus and finds the views that
 * initData, onDataReady and the response callback use later, so it has to run before them.
 * initData shows progress and requests the first page of "customizecategorymaterial" items;
 * DataResponseCallback then fills the indicator and adapter, or else shows the status view. A
 * KeyedEvent whose key equals its type starts a delayed user-profile request that hides progress
 * and may store the profile.
 */
package com.yy.bivideowallpaper.biz.individualitywallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupResponse;
import com.gyf.barlibrary.ImmersionBar;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.common.WeakHolder;
import com.yy.bivideowallpaper.entity.GetDesktopDataListRsp;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.net.ProtoCallback2;
import com.yy.bivideowallpaper.net.ProtoResult;
import com.yy.bivideowallpaper.net.ResultCode;
import com.yy.bivideowallpaper.preview.IWatchViewPagerScrolling;
import com.yy.bivideowallpaper.preview.material.MaterialItemNormalizer;
import com.yy.bivideowallpaper.proto.GetDesktopDataListRequest;
import com.yy.bivideowallpaper.request.UserInfoRequest;
import com.yy.bivideowallpaper.util.CompareUtil;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.view.MultiStatusView;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.UserInfoRsp;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.ebevent.KeyedEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个性壁纸页
 */

public class IndividualityWallpaperActivity extends BaseActivity implements View.OnClickListener {
    private View contentLayout;
    private VideoPageImageIndicator indicator;
    private MultiStatusView multiStatusView;
    private ViewPager viewPager;
    private IndividualityWallpaperPreviewPagerAdapter pagerAdapter;
    private TextView startEditView;
    private View moreView;

    /**
     * Requests page 1 of the material category. The static callback reaches the activity only
     * through its holder's get(), which it checks when the response arrives.
     */
    private void initTitleBar() {
        final String cate = "customizecategorymaterial";
        int pageIndex = 1;
        GetDesktopDataListRequest.load(cate, pageIndex, new DataResponseCallback(this));
    }

    /**
     * Asks the network only, never a cache, for the current user's info. Progress is hidden on any
     * response. A non-negative result whose profile has a positive iHonor shows the enabled toast
     * and stores that profile in LoginCache.
     */
    public void bindClickListeners() {
        requestWupWithPolicy(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                int result = response.getResultCode(UserInfoRequest.class);
                UserInfoRsp rsp = (UserInfoRsp) response.getData(UserInfoRequest.class);
                // The progress view is hidden whatever the outcome.
                hideProgressView();
                if (!(result < 0 || rsp == null || rsp.tProfile == null)) {
                    if (rsp.tProfile.iHonor > 0) {
                        ToastHelper.showSuccessRes(R.string.biu_member_item_tips_enable);
                        LoginCache.saveUserProfile(rsp.tProfile);
                    }
                }
            }
        }, CachePolicy.ONLY_NET, new UserInfoRequest(LoginCache.getCurrentUid()));
    }

    @Override
    public void initData(Bundle bundle) {
        showProgressView();
        initTitleBar();
    }

    @Override
    public void onClick(View view) {
        // Clicking the status view retries the same load.
        if (view == multiStatusView) {
            initTitleBar();
        } else if (view == startEditView) {
            if (pagerAdapter != null) {
                // Picks the material by the indicator's current position rather than the pager's;
                // getMaterial returns null for a position past the end, which skips the launch and
                // the statistics event.
                MaterialItem materialItem = pagerAdapter.getMaterial(indicator.getCurrentItem());
                if (materialItem != null) {
                    MaterialFormActivity.start(this, materialItem);
                    StatisticsManager.logEventWithContent("StartEditMaterialClick", materialItem.bi_name);
                }
            }
        } else if (view == moreView) {
            MaterialEditListActivity.start(this);
            StatisticsManager.onEvent("IndividualityWallpaperMoreClick");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in validateArguments, so the bus stops delivering events to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(KeyedEvent event) {
        if (event != null) {
            // Only events whose key equals their type start the refresh; the opening message stays
            // shown during the two-second delay before bindClickListeners runs on the TaskExecutor
            // handler.
            if (CompareUtil.isEqual(event.key, event.type)) {
                showProgressMessage(getString(R.string.member_opening));
                TaskExecutor.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bindClickListeners();
                    }
                }, 2 * 1000);
            }

        }
    }

    @Override
    public boolean validateArguments(Bundle bundle) {
        setContentView(R.layout.individuality_wallpaper_activity);
        initStatusBarDefault();
        EventBus.getDefault().register(this);
        contentLayout = (View) findViewAs(R.id.content_layout);
        multiStatusView = (MultiStatusView) findViewAs(R.id.multi_status_view);
        viewPager = (ViewPager) findViewAs(R.id.content_vp);
        indicator = (VideoPageImageIndicator) findViewAs(R.id.horizontal_layout);
        startEditView = (TextView) findViewAs(R.id.start_edit);
        moreView = (View) findViewAs(R.id.more_material_iv);


        pagerAdapter = new IndividualityWallpaperPreviewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // 65dp is the same width ImageHorizontalLayout gives each of its tiles.
        indicator.setItemWidth(DensityUtil.dp(65));
        return true;
    }

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    @Override
    protected void initStatusBarDefault() {
        // Builds the ImmersionBar once and reuses it on later calls, re-running only init.
        if (statusBarManager == null) {
            statusBarManager = ImmersionBar
                    .with(this);
            statusBarManager.statusBarView(R.id.top_view)
                    .flymeOSStatusBarFontColor(R.color.colorPrimaryWhite)
                    .init();
        } else {
            statusBarManager.init();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, IndividualityWallpaperActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onDataReady(Bundle bundle) {
        multiStatusView.setOnClickListener(this);
        startEditView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        // Only page selection is handled; the scroll callbacks are left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    /**
     * instantiateItem returns the fragment the adapter already holds for that position or creates
     * one, so this reaches the live page. Out-of-range positions, such as -1 when the first page
     * is selected, are skipped.
     */
    private void playPageAt(int position, boolean isVisibleToUser) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            Object obj = pagerAdapter.instantiateItem(viewPager, position);
            if (obj instanceof IWatchViewPagerScrolling) {
                IWatchViewPagerScrolling playFragment = (IWatchViewPagerScrolling) obj;
                playFragment.onPageSelected(isVisibleToUser);
            }
        }
    }

    /**
     * Tells the selected page to animate and tells both neighbours not to. Example: selecting page
     * 2 sends false to pages 1 and 3 and true to page 2.
     */
    private void onPageChanged(int index) {
        int current = index;
        playPageAt(current - 1, false);
        playPageAt(current, true);
        playPageAt(current + 1, false);
    }


    private static class DataResponseCallback extends WeakHolder<IndividualityWallpaperActivity> implements ProtoCallback2 {
        DataResponseCallback(IndividualityWallpaperActivity activity) {
            super(activity);
        }

        @Override
        public void onResponse(ProtoResult result) {
            IndividualityWallpaperActivity activity = get();
            // get() can yield null, or the activity may already be destroyed; in either case the
            // response is dropped.
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            activity.hideProgressView();
            // Any code at or above ResultCode.SUCCESS counts as success.
            if (result.code >= ResultCode.SUCCESS) {
                GetDesktopDataListRsp rsp;
                rsp = result.getData(GetDesktopDataListRequest.class);
                // A successful response with an empty list is handled like a failure: the content
                // is hidden and the status view is shown with status 2.
                if (rsp != null && rsp.list.size() > 0) {
                    List<MaterialItem> data = rsp.list;
                    // Items are normalized first, and the indicator and adapter then receive the
                    // same list object, so both show the same items in the same order.
                    MaterialItemNormalizer.normalizeItems(data);
                    activity.indicator.setData(data);
                    activity.indicator.setViewPager(activity.viewPager);
                    // setMaterials appends to the adapter's list rather than replacing it.
                    activity.pagerAdapter.setMaterials(data);
                    activity.contentLayout.setVisibility(View.VISIBLE);
                    activity.multiStatusView.setVisibility(View.GONE);
                } else {
                    activity.contentLayout.setVisibility(View.GONE);
                    activity.multiStatusView.setVisibility(View.VISIBLE);
                    activity.multiStatusView.setStatus(2);
                }
            } else {
                activity.contentLayout.setVisibility(View.GONE);
                activity.multiStatusView.setVisibility(View.VISIBLE);
                activity.multiStatusView.setStatus(2);
            }
        }
    }
}
