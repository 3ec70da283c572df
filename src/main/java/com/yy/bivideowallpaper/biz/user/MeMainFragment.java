/*
 * Builds a user profile page: a coordinator layout holding a title bar, a profile header and a tab
 * pager whose tabs depend on whether the page belongs to the logged-in user or uses the sentinel
 * id -100. createContentView finds the views and reads the arguments before the pager is built,
 * because the tab list depends on userId. initViews fills the header from the login cache or from
 * network requests, then registers for EventBus events; onDestroy unregisters. Login, logout,
 * follow, rename, unread-count and download-failure events update the header and the title bar
 * badges. A creation tip shows on the first tab while a save event is pending.
 */
package com.yy.bivideowallpaper.biz.user;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.bi.bibaselib.widget.slidetab.SlidingTabLayout;
import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.ResponseCode;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupResponse;
import com.google.android.material.appbar.AppBarLayout;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.download.DownloadActivity;
import com.yy.bivideowallpaper.biz.download.VideoDownloader;
import com.yy.bivideowallpaper.biz.home.BiMainActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.biz.user.widget.MeMainPagerHeader;
import com.yy.bivideowallpaper.biz.user.widget.MeMainTitleBar;
import com.yy.bivideowallpaper.ebevent.CountEvent;
import com.yy.bivideowallpaper.ebevent.CountTimeEvent;
import com.yy.bivideowallpaper.ebevent.FinishEvent;
import com.yy.bivideowallpaper.ebevent.KeyedEvent;
import com.yy.bivideowallpaper.ebevent.LoadEvent;
import com.yy.bivideowallpaper.ebevent.MessageEvent;
import com.yy.bivideowallpaper.ebevent.MomentEvent;
import com.yy.bivideowallpaper.ebevent.NameEvent;
import com.yy.bivideowallpaper.ebevent.PositionEvent;
import com.yy.bivideowallpaper.ebevent.SaveEvent;
import com.yy.bivideowallpaper.ebevent.SelectEvent;
import com.yy.bivideowallpaper.ebevent.SizeEvent;
import com.yy.bivideowallpaper.request.RelationRequest;
import com.yy.bivideowallpaper.request.UserInfoRequest;
import com.yy.bivideowallpaper.setting.BivwSettingsActivity;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.CompareUtil;
import com.yy.bivideowallpaper.util.ContextUtil;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.UnreadMsgTask;
import com.yy.bivideowallpaper.view.coordinatortablayout.CoordinatorTabLayout;
import com.yy.bivideowallpaper.wup.VZM.RelationRsp;
import com.yy.bivideowallpaper.wup.VZM.UserBase;
import com.yy.bivideowallpaper.wup.VZM.UserInfoRsp;
import com.yy.bivideowallpaper.wup.VZM.UserProfile;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeMainFragment extends BaseFragment implements UnreadMsgTask.onCallback, IMeMainVerticalOffset {
    /**
     * The tab titles are resolved once, when the class loads, so the application context must
     * already be available by then; createFragment later matches tab titles against these exact
     * strings to decide which page to build.
     */
    private final static String titleWorks = AppContextUtils.getAppContext().getResources().getString(R.string.str_works);
    private final static String titleFavor = AppContextUtils.getAppContext().getResources().getString(R.string.str_favor);
    private final static String titleHisWorks = AppContextUtils.getAppContext().getResources().getString(R.string.str_his_works);
    private final static String titleHisFavor = AppContextUtils.getAppContext().getResources().getString(R.string.str_his_favor);
    private final static String titleMyDownload = AppContextUtils.getAppContext().getResources().getString(R.string.str_mydownload);
    private final static String titleLocalVideo = AppContextUtils.getAppContext().getResources().getString(R.string.str_local_video);
    private MeMainTitleBar titleBar;
    private MeMainPagerHeader pagerHeader;
    private CoordinatorTabLayout coordinatorTabLayout;
    private ViewPager viewPager;
    private View statusSpaceView;
    private MeMainPagerAdapter pagerAdapter;
    /**
     * Id of the user whose page this is; -100 makes isOwnPage return true no matter who is logged
     * in.
     */
    private long userId;
    private boolean showBack;
    /**
     * Latest AppBarLayout offset, stored by the listener set in initListeners and returned by
     * coordinatorVerticalOffset.
     */
    private int verticalOffset = 0;
    private TextView creationTipView;

    /**
     * When set, refreshUserProfile moves the pager to index 3 (the local video tab in the own-page
     * list) and updateStatusSpace hides the status bar spacer.
     */
    private boolean jumpToLocal = false;

    private int currentTab = 0;
    /**
     * currentTab mirrors the pager's selected page; creationTipState is 0 after a SaveEvent and 1
     * at start or after a MomentEvent, and the creation tip shows only while it is 0 and the first
     * tab is selected.
     */
    private int creationTipState = 1;


    @Override
    public int coordinatorVerticalOffset() {
        return verticalOffset;
    }


    /**
     * Own pages get four tabs (works, favor, download, local video); other users' pages get two
     * (their works and favor). This order fixes the indexes used by refreshUserProfile, selectTab
     * and the statistics in onPageSelected.
     */
    private ArrayList<String> buildTabTitles() {
        ArrayList<String> list = new ArrayList<>();
        boolean isOwn = isOwnPage(userId);

        list.add(isOwn ? titleWorks : titleHisWorks);
        list.add(isOwn ? titleFavor : titleHisFavor);

        if (isOwn) {
            list.add(titleMyDownload);
            list.add(titleLocalVideo);
        }
        return list;
    }

    private void initTitleBar() {
        titleBar = new MeMainTitleBar(getActivity());
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryWhite));
        coordinatorTabLayout.setTitleBar(titleBar);

        // The download red dot starts visible if the downloader already holds a failed video; a
        // download click clears it and MessageEvent sets it again.
        if (VideoDownloader.instance.hasFailedVideo()){
            titleBar.setDownloadRedDotVisible(true);
        }
    }

    private void initHeader() {
        pagerHeader = new MeMainPagerHeader(getActivity());
        pagerHeader.setActivity(getActivity());
        FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        pagerHeader.setLayoutParams(headerParams);
        coordinatorTabLayout.setHeader(pagerHeader);
    }

    /**
     * 上报点击事件
     */
    private void reportNotificationClick() {
        // Nothing is logged without a cached profile and its base info; iUserTitle 0 is logged as
        // the ordinary-user content, any other value as the expert content.
        UserProfile profile = LoginCache.getCurrentUserProfile();
        if (null == profile) {
            return;
        }
        UserBase tBase = profile.tBase;
        if (null == tBase) {
            return;
        }
        //普通用户点击
        if (tBase.iUserTitle == 0) {
            StatisticsManager.logEventWithContent("NotificationEntranceClickNew", "普通用户");
        } else {
            //达人
            StatisticsManager.logEventWithContent("NotificationEntranceClickNew", "达人");
        }
    }

    /**
     * 初始化 ViewPager
     */
    private void initViewPager() {
        // The adapter is built only once, so the tab list is fixed by userId and login state at
        // the first call. A single tab would not be spread equally and would get 10 dp padding
        // instead; buildTabTitles always returns at least two.
        if (pagerAdapter == null) {
            ArrayList<String> tabTitles = buildTabTitles();
            pagerAdapter = new MeMainPagerAdapter(getChildFragmentManager(), tabTitles, userId);
            viewPager.setAdapter(pagerAdapter);
            SlidingTabLayout tabLayout = coordinatorTabLayout.getTabLayout();
            boolean tabSpaceEqual = tabTitles.size() > 1;
            tabLayout.setTabSpaceEqual(tabSpaceEqual);
            if (!tabSpaceEqual) {
                tabLayout.setTabPadding(DensityUtil.dpToPx(10.0F));
            }
            coordinatorTabLayout.setViewPager(viewPager);
        }
    }

    /**
     * Logged in, the header is bound from the cached profile; logged out, it is bound as
     * logged-out. The pager then goes to index 3 when jumpToLocal is set, or, when logged out
     * without it, to index 2 (the download tab in the own-page list).
     */
    private void refreshUserProfile() {
        if (LoginCache.isLoggedIn()) {
            applyProfile(LoginCache.getCurrentUserProfile());
            if (jumpToLocal) {
                coordinatorTabLayout.getTabLayout().setCurrentTab(3);
            }

        } else {
            pagerHeader.bindProfile(false, isOwnPage(userId), null);
            if (jumpToLocal) {
                coordinatorTabLayout.getTabLayout().setCurrentTab(3);
            }
            else {
                coordinatorTabLayout.getTabLayout().setCurrentTab(2);
            }
        }
    }

    //statusSpaceView
    private void updateStatusSpace() {
        int loc[] = new int[2];
        rootView.getLocationOnScreen(loc);
        // A y above 0 means the root already sits below the status bar, so no spacer is needed;
        // otherwise a spacer as tall as the status bar is shown.
        if (loc[1] > 0 || jumpToLocal) {
            statusSpaceView.setVisibility(View.GONE);
        } else {
            int statusHeight = ContextUtil.getStatusBarHeight(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
            statusSpaceView.setLayoutParams(layoutParams);
            statusSpaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 参数提取
     */
    private void readArguments() {
        // Without arguments userId stays 0, and showBack and jumpToLocal stay false.
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getLong(ARG_USER_ID);
            showBack = args.getBoolean(ARG_SHOW_BACK);
            jumpToLocal = args.getBoolean(ARG_JUMP_ME_LOCAL);
        }
    }

    @Override
    protected void initListeners() {
        UnreadMsgTask.getInstance().setCallback(this);

        //消息
        titleBar.setMsgOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to login instead of the notifications page, and no click is
                // reported.
                if (!LoginCache.isLoggedIn()) {
                    LoginActivity.start(getActivity());
                    return;
                }
                UserNotificationMainActivity.start(getContext());
                reportNotificationClick();
            }
        });

        //设置
        titleBar.setSettingOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BivwSettingsActivity.start(getActivity());
                StatisticsManager.onEvent("SettingIconClick");
            }
        });

        // 下载点击
        titleBar.setDownloadOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the failed-download dot and posts FinishEvent before opening the download
                // page.
                titleBar.setDownloadRedDotVisible(false);
                EventBus.getDefault().post(new FinishEvent());
                DownloadActivity.start(getContext(), 1);
                StatisticsManager.onEvent("VideoDownloadEntranceClick");
            }
        });

        // 返回点击
        titleBar.setBackIvOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        coordinatorTabLayout.setOnOffsetChangeListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                MeMainFragment.this.verticalOffset = verticalOffset;
            }
        });

        //统计
        StatisticsManager.logEventWithContent("MeMainTabClickEvent", getString(R.string.str_works));
        // The first tab is logged once up front because ViewPager calls onPageSelected only on
        // later changes. Each selection logs a tab name by position, so positions 0 and 1 log the
        // own-page names even on another user's page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                String wantName = getString(R.string.str_works);
                switch (position) {
                    case 0:
                        wantName = getString(R.string.str_works);
                        break;
                    case 1:
                        wantName = getString(R.string.str_favor);
                        break;
                    case 2:
                        wantName = getString(R.string.str_mydownload);
                        break;
                    case 3:
                        wantName = getString(R.string.str_local_video);
                        break;
                }
                StatisticsManager.logEventWithContent("MeMainTabClickEvent", wantName);
                currentTab = position;
                // The tip shows only on the own page's first tab, while a save is pending (state
                // 0), and when the adapter's current page is a UserCreationFragment; every other
                // selection hides it.
                if (isOwnPage(userId) && currentTab == 0 && creationTipState == 0 && pagerAdapter != null
                        && pagerAdapter.getCurrentFragment() instanceof UserCreationFragment) {
                    creationTipView.setVisibility(View.VISIBLE);
                    DebugLog.logObject("onPageSelected visible");
                } else {
                    creationTipView.setVisibility(View.GONE);
                    DebugLog.logObject("onPageSelected gone");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final FragmentActivity activity = getActivity();
        if (null != activity) {
            // In BiMainActivity the spacer is sized at once; in any other host the check is posted
            // 200 ms later on the main handler, so getLocationOnScreen reads a laid-out position.
            if (activity instanceof BiMainActivity) {
                updateStatusSpace();
            } else {
                TaskExecutor.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateStatusSpace();
                    }
                }, 200);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call at the end of initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The event's count field carries the message badge count.
     */
    @Subscribe
    public void onEventMainThread(SizeEvent smallVideoEvent) {
        // The event's count goes to the uncapped badge setter, while the unread callback and
        // logout use the capped one.
        if (smallVideoEvent != null) {
            titleBar.setMsgBadgeCount(smallVideoEvent.count);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoadEvent loginEvent) {
        // Refreshes only when the event is for this page's user or the page uses the -100 id.
        if (userId == loginEvent.id || userId == -100L) {
            refreshUserProfile();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(PositionEvent loginEvent) {
        if (userId == loginEvent.id || userId == -100L) {
            refreshUserProfile();
            // After logout the message badge is reset to 0.
            titleBar.setMsgBadgeCountCapped(0);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMeMainTabSelectEvent(CountEvent v) {
        // The event is sticky, so a tab request posted before registration is delivered on
        // register; removing it stops it from applying again at a later registration.
        if (null != v) {
            selectTab(v.count);
            EventBus.getDefault().removeStickyEvent(v);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the pager's current page, which stays null until the
        // pager first calls setPrimaryItem.
        final Fragment currentFragment = pagerAdapter.getCurrentFragment();
        if (null != currentFragment) {
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onUnreadMsgCallback(int count) {
        // Counts are ignored on other users' pages and while logged out.
        if (isOwnPage(userId) && LoginCache.isLoggedIn()) {
            titleBar.setMsgBadgeCountCapped(count);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each time the own logged-in page becomes visible, the unread count is fetched again and
        // the settings red dot is updated.
        if (isOwnPage(userId) && LoginCache.isLoggedIn()) {
            UnreadMsgTask.getInstance().refreshUnreadCount();
        }
        if (isOwnPage(userId) && LoginCache.isLoggedIn()) {
            titleBar.updateSettingRedDot();
        }

    }

    /**
     * 装载头部item
     */
    private void requestUserInfo(long uid) {
        // Network-only request for another user's profile. A null network, a negative result code
        // or a null body all clear the title and bind the header as logged-out, and applyProfile
        // then also clears the login text because the page is not the viewer's.
        requestWupWithPolicy(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                if (ResponseCode.ERR_NET_NULL == response.getResponseCode()) {
                    titleBar.setTitle("");
                    applyProfile(null);
                    return;
                }
                int index = response.getResultCode(UserInfoRequest.class);
                if (index < 0) {
                    titleBar.setTitle("");
                    applyProfile(null);
                    return;
                }
                UserInfoRsp userInfoRsp = response.getResult(UserInfoRequest.class);
                if (null != userInfoRsp) {
                    applyProfile(userInfoRsp.tProfile);
                } else {
                    titleBar.setTitle("");
                    applyProfile(null);
                }

            }
        }, CachePolicy.ONLY_NET, new WupRequest[]{new UserInfoRequest(uid)});
    }

    /**
     * 初始化发送网络请求等
     */
    @Override
    protected void initViews() {

        // Own page: message and setting icons, a left-aligned title and a header from the login
        // cache. Other user: icons hidden, a centred title, and profile and follow relation
        // fetched from the network.
        if (isOwnPage(userId)) {
            titleBar.setMsgIconVisible(true);
            titleBar.setSettingIconVisible(true);
            titleBar.setTitleGravity(Gravity.LEFT);
            refreshUserProfile();
        } else {
            titleBar.setMsgIconVisible(false);
            titleBar.setSettingIconVisible(false);
            titleBar.setTitleGravity(Gravity.CENTER);
            requestUserInfo(userId);
            requestRelation(userId);
        }
        titleBar.setBackVisible(showBack);
        // A header click opens login only on the -100 page while logged out; otherwise it does
        // nothing.
        pagerHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userId == -100L) {
                    if (!LoginCache.isLoggedIn()) {
                        LoginActivity.start(getActivity());
                    }
                }
            }
        });
        // Subscriptions start here, so events posted earlier are missed, except sticky ones.
        EventBus.getDefault().register(this);

    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // readArguments must run before initViewPager because the tab list depends on userId; the
        // title bar and header do not read the arguments.
        rootView = inflater.inflate(R.layout.vw_me_main_fragment, null);
        coordinatorTabLayout = (CoordinatorTabLayout) rootView.findViewById(R.id.coordinator_tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.content_vp);
        statusSpaceView = findViewAs(R.id.status_space);
        creationTipView = (TextView) rootView.findViewById(R.id.user_post_creation_tip);
        initTitleBar();
        initHeader();
        readArguments();
        initViewPager();
        return rootView;
    }


    /**
     * Holds the tab titles and builds each page from its title; FragmentStatePagerAdapter can
     * destroy pages and call getItem again to recreate them.
     */
    private static class MeMainPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<String> titles;
        private long userId;
        private Fragment currentFragment;

        public MeMainPagerAdapter(FragmentManager fm, ArrayList<String> titles, long userId) {
            super(fm);
            // A null title list becomes empty, which gives a pager with no pages.
            this.titles = titles == null ? new ArrayList<String>() : titles;
            this.userId = userId;
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(titles.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Records the page the pager made primary so that getCurrentFragment can return it.
            currentFragment = (Fragment) object;
        }

        /**
         * Works tabs build a UserCreationFragment with argument 2 and favor tabs with 5; the
         * download and local video tabs build their own fragments with 1. A title that matches
         * none returns null.
         */
        Fragment createFragment(String title) {

            if (titleWorks.equals(title) || titleHisWorks.equals(title)) {
                return UserCreationFragment.newInstance(userId, 2);
            } else if (titleFavor.equals(title) || titleHisFavor.equals(title)) {
                return UserCreationFragment.newInstance(userId, 5);
            } else if (titleMyDownload.equals(title)) {
                return UserDownloadedFragment.newInstance(1);
            } else if (titleLocalVideo.equals(title)) {
                return UserAlbumFragment.newInstance(1);
            }
            return null;
        }
    }


    private void requestRelation(final long userId) {
        RelationRequest request = null;
        // The relation is fetched only when logged in and the target is not the current user. The
        // response is dropped once the activity is gone, and the follow state is set only for a
        // non-negative result code with a body.
        if (!LoginCache.isCurrentUser(userId) && LoginCache.isLoggedIn()) {
            request = new RelationRequest(userId);
        }
        if (null != request) {
            WupMaster.create(hashCode(), request).start(CachePolicy.ONLY_NET, new ProtoCallback() {
                @Override
                public void onResponse(WupResponse response) {
                    if (isActivityGone()) return;
                    int index = response.getResultCode(RelationRequest.class);
                    RelationRsp rsp = response.getResult(RelationRequest.class);
                    if (index > -1 && null != rsp) {
                        pagerHeader.setFollowState(rsp.iRelation);
                    }
                }
            });
        }
    }

    @Subscribe
    public void onEventMainThread(SaveEvent event) {

        if (null == event) {
            return;
        }
        // On the own page a save marks the tip pending (state 0) and shows it at once if the first
        // tab is selected; from other tabs it appears when the first tab is selected again.
        if (isOwnPage(userId)) {
            creationTipState = 0;
            if (currentTab == 0) {
                creationTipView.setVisibility(View.VISIBLE);
            }

        }
    }

    @Subscribe
    public void onEventMainThread(MomentEvent event) {
        if (null == event) {
            return;
        }

        // Clears the pending state and hides the tip.
        if (isOwnPage(userId)) {
            creationTipState = 1;
            creationTipView.setVisibility(View.GONE);
        }

    }

    /**
     * A profile with base info binds the header as logged in; anything else binds it as logged
     * out, and on another user's page the login text is also cleared.
     */
    private void applyProfile(UserProfile userProfile) {
        if (null != userProfile && null != userProfile.tBase) {
            pagerHeader.bindProfile(true, isOwnPage(userId), userProfile);
        } else {
            boolean lastStateOwnPage = isOwnPage(userId);
            pagerHeader.bindProfile(false, isOwnPage(userId), userProfile);
            if (!lastStateOwnPage) {
                pagerHeader.setLoginText("");
            }
        }
    }

    @Subscribe
    public void onEventMainThread(NameEvent modifyNameEvent) {
        // Renames apply only on the own page and only with a non-null name.
        if (null != modifyNameEvent && isOwnPage(userId)) {
            String modifyName = modifyNameEvent.name;
            if (null != modifyName && null != pagerHeader) {
                pagerHeader.setRemark(modifyName, true);
            }
        }
    }

    /**
     * A failed download turns the download red dot on.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        DebugLog.logObject("load failed");
        titleBar.setDownloadRedDotVisible(true);
    }


    /**
     * Argument keys written by newInstance and read back by readArguments.
     */
    public final static String ARG_USER_ID = "arg_uid";//查看用户的Id
    public final static String ARG_SHOW_BACK = "arg_show_back";//是否显示back
    public final static String ARG_JUMP_ME_LOCAL = "is_jump_me_local";

    /**
     * The two-argument form never jumps to the local tab.
     */
    public static MeMainFragment newInstance(long userId, boolean showBack) {
        return newInstance(userId, showBack, false);
    }

    public static MeMainFragment newInstance(long userId, boolean showBack, boolean isJump) {
        Bundle args = new Bundle();
        args.putLong(ARG_USER_ID, userId);
        args.putBoolean(ARG_SHOW_BACK, showBack);
        args.putBoolean(ARG_JUMP_ME_LOCAL, isJump);
        MeMainFragment fragment = new MeMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void selectTab(final int position) {
        if (!isAdded()) {
            return;
        }

        // Ignored when the fragment is not added or the index is outside the adapter's range; for
        // example, position 3 on another user's two-tab page does nothing.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            coordinatorTabLayout.getTabLayout().setCurrentTab(position);
        }
    }


    @Subscribe
    public void onEventMainThread(CountTimeEvent event) {
        // Ignored when uid is 0 or the page is visible. It applies only to the logged-in own
        // page. Type 1 raises the follow count and type 2 lowers it; other types do nothing.
        if (null == event || event.uid == 0) {
            return;
        }
        if (visible) {
            return;
        }

        if (!isOwnPage(userId) || !LoginCache.isLoggedIn()) {
            return;
        }

        if (event.type == 1) {

            if (isOwnPage(userId) && LoginCache.isLoggedIn()) {
                pagerHeader.incrementFollowCount();
            } else {
                pagerHeader.setFollowState(1);
            }
        } else if (event.type == 2) {
            if (isOwnPage(userId) && LoginCache.isLoggedIn()) {
                pagerHeader.decrementFollowCount();
            } else {
                pagerHeader.setFollowState(0);
            }
        }
    }


    /**
     * True when targetId is the logged-in user, or when this page's own userId is -100, whatever
     * targetId is.
     */
    private boolean isOwnPage(long targetId) {
        return LoginCache.isCurrentUser(targetId) || userId == -100L;
    }

    @Subscribe
    public void onEventMainThread(SelectEvent event) {
        if (event == null) {
            return;
        }

        // The self genius medal appears only on the logged-in own page.
        if (pagerHeader != null && LoginCache.isLoggedIn() && isOwnPage(userId)) {
            pagerHeader.showSelfGeniusMedal();
        }
    }

    @Subscribe
    public void onEventMainThread(KeyedEvent event) {
        if (event == null) {
            return;
        }
        // The VIP icon appears on the logged-in own page only, when CompareUtil.matches accepts
        // the event's key and type.
        if (pagerHeader != null && CompareUtil.matches(event.key, event.type) && LoginCache.isLoggedIn() && isOwnPage(userId)) {
            pagerHeader.setVipIconVisible(true);

        }
    }

}
