/*
 * Hosts the app's main screen: four tab fragments share one container and a floating create button
 * opens the creation menu. switchTab adds a tab's fragment under its tag on first visit and
 * afterwards only hides and shows it. validateArguments must run first because it looks up the tab
 * views every other method uses. The notification check leads into initAfterPermission, which
 * syncs login, red dots, unread counts and the server config. Picker and share screens report back
 * through onActivityResult, and EventBus events switch tabs, update red dots and start posts or
 * shares. currentTab, currentFragment and shareInProgress are the state these paths share.
 */
package com.yy.bivideowallpaper.biz.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.sydero.share.ShareManager;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.dwpush.DWPushUtil;
import com.duowan.dwpush.PushNotificationHelper;
import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.ResponseCode;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupResponse;
import com.dralavo.imageselector.ResourceSelectorAPI;
import com.dralavo.imageselector.filter.DisplayFilter;
import com.dralavo.imageselector.filter.FileTypeDisplayFilter;
import com.dralavo.imageselector.filter.SelectableFilter;
import com.dralavo.imageselector.loader.LocalResource;
import com.video.yplayer.YVideoManager;
import com.video.yplayer.YVideoPlayer;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.CreateWallpaperMenuActivity;
import com.yy.bivideowallpaper.FlowImageFactoryImpl;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.SetWallpaperGuideActivity;
import com.yy.bivideowallpaper.biz.UserInfoLoader;
import com.yy.bivideowallpaper.biz.download.ExtLinkVideoBean;
import com.yy.bivideowallpaper.biz.download.VideoDownloader;
import com.yy.bivideowallpaper.biz.edgeflash.EdgeFlashHomeFragment;
import com.yy.bivideowallpaper.biz.socialutil.MomentPostActivity;
import com.yy.bivideowallpaper.biz.socialutil.MomentPostManager;
import com.yy.bivideowallpaper.biz.socialutil.MomentPostTask;
import com.yy.bivideowallpaper.biz.user.LocalVideoPreviewActivity;
import com.yy.bivideowallpaper.biz.user.MeMainFragment;
import com.yy.bivideowallpaper.biz.user.MeTabRedPointUtil;
import com.yy.bivideowallpaper.biz.user.loginudb.LoginUDBClient;
import com.yy.bivideowallpaper.biz.view.MainTabLayout;
import com.yy.bivideowallpaper.ebevent.ClearEvent;
import com.yy.bivideowallpaper.ebevent.FinishEvent;
import com.yy.bivideowallpaper.ebevent.LoadEvent;
import com.yy.bivideowallpaper.ebevent.MeTabRedPointEvent;
import com.yy.bivideowallpaper.ebevent.MessageEvent;
import com.yy.bivideowallpaper.ebevent.MomentEvent;
import com.yy.bivideowallpaper.ebevent.MomentPostTaskEvent;
import com.yy.bivideowallpaper.ebevent.PositionEvent;
import com.yy.bivideowallpaper.ebevent.PostMomentEvent;
import com.yy.bivideowallpaper.ebevent.CountEvent;
import com.yy.bivideowallpaper.ebevent.SocialListEvent;
import com.yy.bivideowallpaper.ebevent.StartEvent;
import com.yy.bivideowallpaper.ebevent.TextEvent;
import com.yy.bivideowallpaper.ebevent.TypeEvent;
import com.yy.bivideowallpaper.entity.LocalCateTabItem;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.request.ConfigRequest;
import com.yy.bivideowallpaper.plugin.PluginUtils;
import com.yy.bivideowallpaper.postvideo.PostVideoGuideActivity;
import com.yy.bivideowallpaper.postvideo.TrimVideoActivity;
import com.yy.bivideowallpaper.share.MomentShareActivity;
import com.yy.bivideowallpaper.splash.SplashFragment;
import com.yy.bivideowallpaper.splash.SplashTabRedPointUtil;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.ClipboardUrlParser;
import com.yy.bivideowallpaper.util.DeepLinkRouter;
import com.yy.bivideowallpaper.util.DialogUtils;
import com.yy.bivideowallpaper.util.MomentVideoUtils;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.ShareUtils;
import com.yy.bivideowallpaper.util.UnreadMsgTask;
import com.yy.bivideowallpaper.util.VideoCheckTask;
import com.yy.bivideowallpaper.util.UnreadMsgHelper;
import com.yy.bivideowallpaper.util.imageselector.BiuVideoFileTypeSelectableFilter;
import com.yy.bivideowallpaper.util.imageselector.FrescoImageSelectorLoader;
import com.yy.bivideowallpaper.util.PermissionHelper;
import com.yy.bivideowallpaper.util.DeviceInfo;
import com.yy.bivideowallpaper.view.AppSharePromptDialog;
import com.yy.bivideowallpaper.view.MsgMainTabTip;
import com.yy.bivideowallpaper.view.PromotionPopDialogFragment;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.ConfigItem;
import com.yy.bivideowallpaper.wup.VZM.ConfigRsp;
import com.yy.bivideowallpaper.wup.VZM.ConfigType;
import com.yy.bivideowallpaper.wup.VZM.PromotionItem;
import com.yy.bivideowallpaper.lock.SystemBarHelper;
import com.yy.flowimage.api.FlowImageAPI;
import com.yy.flowimage.api.FlowImageOptions;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BiMainActivity extends BaseActivity implements View.OnClickListener, MainTabLayout.OnTabSelectedListener, UnreadMsgTask.onCallback, VideoDownloader.VideoLoadingListener {
    /**
     * Request codes given to the resource selector and the flow-image editor; onActivityResult
     * matches on them to pick the follow-up screen.
     */
    private static final int REQUEST_PICK_VIDEO_THEN_POST = 10000;
    private static final int REQUEST_PICK_VIDEO_THEN_EFFECTS = 10001;
    private static final int REQUEST_PICK_GIF_THEN_LIVE = 10010;
    private static final int REQUEST_OPEN_FLOW_IMAGE_EDITOR = 10011;
    /**
     * Intent extra key holding a deep-link URL; onCreate and onNewIntent copy it into actionUrl
     * and hand it to handleActionUrl.
     */
    private static final String KEY_MOMENT_ID = "action";

    /**
     * Tab tags double as fragment tags in the fragment manager, so findFragmentByTag returns a tab
     * fragment added earlier; TextEvent.text is matched against the same values.
     */
    private static final String TAB_HOME = "tab_home";
    private static final String TAB_ME = "tab_me";
    private static final String TAB_SPLASH = "tab_splash";
    private static final String TAB_EDGE_FLASH = "tab_edge_flash";

    /**
     * Boolean intent extra; when true the activity opens the Me tab and sets jumpToMeLocal before
     * that fragment is built.
     */
    private static final String KEY_IS_JUMP_ME_LOCAL = "is_jump_me_local";


    /**
     * Tag of the visible tab; saved in onSaveInstanceState and read back in onDataReady.
     */
    private String currentTab;
    private String currentTabTagKey = "cur_tab_tag_key";
    /**
     * Fragment now shown; it is hidden on the next switch and receives forwarded activity and
     * permission results.
     */
    private BaseFragment currentFragment;
    /**
     * Time of the last back press in ms, used for the 1500 ms double-press exit window.
     */
    private long lastBackPressTime = 0;

    private MsgMainTabTip msgTabTip;
    private String actionUrl = null;
    /**
     * Set when MomentShareActivity is started with request code 10013 and cleared when that result
     * returns, so a second MomentEvent cannot open another share screen meanwhile.
     */
    public boolean shareInProgress;
    /**
     * Read only when the Me fragment is first created in switchTab; once that fragment exists,
     * later changes to this flag do not reach it.
     */
    private boolean jumpToMeLocal = false;
    private MainTabLayout homeTab;
    private MainTabLayout splashTab;
    private MainTabLayout meTab;
    private MainTabLayout edgeFlashTab;

    /**
     * 支持分享
     */
    protected boolean isShareEnabled() {
        // Returning true makes onActivityResult forward every result to ShareManager.
        return true;
    }

    protected int getStatusBarColor() {
        return -1;
    }

    /**
     * Inflates the layout, caches the four tab views and the message tip, and wires the create
     * button. The arguments bundle is not inspected and true is always returned.
     */
    @Override
    public boolean validateArguments(Bundle arguments) {
        setContentView(R.layout.main_activity);
        homeTab = (MainTabLayout) findViewAs(R.id.tab_home);
        meTab = (MainTabLayout) findViewAs(R.id.tab_me);
        splashTab = (MainTabLayout) findViewAs(R.id.tab_splash);
        edgeFlashTab = (MainTabLayout) findViewAs(R.id.tab_edge_flash);
        msgTabTip = (MsgMainTabTip) findViewAs(R.id.msg_main_tab_tip);
        findViewById(R.id.main_tab_create_iv).setOnClickListener(this);
        applyStatusBar(true, false);

        return true;
    }

    /**
     * Runs the notification check first, which leads to the rest of startup init, then shows the
     * one-time wallpaper guide.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // check notification permission
        checkPushNotification();
        // show set wallpaper guide
        showWallpaperGuide();
    }

    /**
     * Logs a click statistic for the tag, records it as currentTab, clears the selection on all
     * four tabs and swaps fragments in a single transaction. Because every tab is deselected here,
     * each caller marks the chosen tab selected afterwards.
     */
    private void switchTab(String tabTag) {
        switch (tabTag) {
            case TAB_HOME:
                StatisticsManager.logEvent(BiMainActivity.this, "MainPageHomeTabClick");
                break;
            case TAB_SPLASH:
                StatisticsManager.logEvent(BiMainActivity.this, "MainPageSplashTabClick");
                break;
            case TAB_ME:
                // Opening Me resets the message tip to zero; onUnreadMsgCallback stops updating
                // the tip while Me is current.
                msgTabTip.setUnreadCount(0);
                StatisticsManager.logEvent(BiMainActivity.this, "MainPageMeTabClick");
                break;
            case TAB_EDGE_FLASH:
                StatisticsManager.logEvent(BiMainActivity.this, "MainPageEdgeTabClick");
                break;
            default:
                break;
        }

        currentTab = tabTag;
        BaseFragment readyFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tabTag);

        homeTab.setSelected(false);
        meTab.setSelected(false);
        splashTab.setSelected(false);
        edgeFlashTab.setSelected(false);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hiding instead of removing keeps the old fragment alive with its view and state for a
        // fast switch back.
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }

        // First visit: the tag maps to an index and then to a new fragment, e.g. TAB_EDGE_FLASH
        // gives index 2 and EdgeFlashHomeFragment.newInstance(). It is added under the tag, so the
        // next switch finds it and just shows it.
        if (readyFragment == null) {
            int index = -1;
            switch (tabTag) {
                case TAB_HOME:
                    index = 0;
                    break;
                case TAB_ME:
                    index = 1;
                    break;
                case TAB_EDGE_FLASH:
                    index = 2;
                    break;
                case TAB_SPLASH:
                    index = 3;
                    break;
                default:
                    break;
            }
            switch (index) {
                case 0:
                    readyFragment = new BivwMainFragment();
                    break;
                case 1:
                    // jumpToMeLocal is passed in only here, at creation time.
                    readyFragment = MeMainFragment.newInstance(-100L, false, jumpToMeLocal);
                    break;
                case 2:
                    readyFragment = EdgeFlashHomeFragment.newInstance();
                    break;
                case 3:
                    readyFragment = new SplashFragment();
                   break;
                default:
                    break;
            }
            ft.add(R.id.content_fl, readyFragment, tabTag);
        } else {
            ft.show(readyFragment);
        }

        currentFragment = readyFragment;
        // commitAllowingStateLoss lets the switch go through even after state has been saved, as
        // can happen when an event or onNewIntent triggers it; such a change may be lost on
        // restore.
        ft.commitAllowingStateLoss();

        // Runs after currentFragment is updated so the status bar reflects the newly shown tab.
        refreshStatusBar();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launch intent may carry a deep-link URL; it is logged and routed. handleActionUrl
        // posts StartEvent even when the URL is null.
        if (getIntent() != null) {
            actionUrl = getIntent().getStringExtra(KEY_MOMENT_ID);
            StatisticsManager.logEventWithContent("action_url", actionUrl);
            handleActionUrl();
        }
        // Registers this activity on the downloader singleton so download results arrive in the
        // onLoading callbacks below.
        VideoDownloader.instance.setMainActLoadingListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The local-jump extra takes precedence; otherwise actionUrl is replaced by the new
        // intent's value, which may be null, and routed again.
        if (intent.getBooleanExtra(KEY_IS_JUMP_ME_LOCAL, false)) {
            jumpToMeLocal = true;
            switchTab(TAB_ME);
            meTab.setSelected(true);
        }else {
            actionUrl = intent.getStringExtra(KEY_MOMENT_ID);
            handleActionUrl();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_create_iv:
                CreateWallpaperMenuActivity.start(this);
                StatisticsManager.logEvent(this, "MainPageCreateTabClick");
                break;
        }
    }

    /**
     * Binds each tab view to its tag. On a fresh start the initial tab is Me for a local-jump
     * intent; when the channel metadata equals "edgeflash", the edge flash tab is clicked on the
     * very first launch (the stored flag is then cleared) and home afterwards; otherwise home.
     * performClick goes through the click handling set up by bindTab.
     */
    @Override
    public void onDataReady(Bundle savedInstanceState) {
        homeTab.bindTab(this, TAB_HOME);
        meTab.bindTab(this, TAB_ME);
        splashTab.bindTab(this, TAB_SPLASH);
        edgeFlashTab.bindTab(this, TAB_EDGE_FLASH);

        if (savedInstanceState == null) {
            if (getIntent() != null && getIntent().getBooleanExtra(KEY_IS_JUMP_ME_LOCAL, false)) {
                jumpToMeLocal = true;
                switchTab(TAB_ME);
                meTab.setSelected(true);
            }else if ("edgeflash".equals(DWPushUtil.getMetaDataValue(this, "UMENG_CHANNEL"))){
                if (PreferenceUtils.getBooleanRes(R.string.pre_key_first_enter_app, true)) {
                    edgeFlashTab.performClick();
                    PreferenceUtils.putBooleanRes(R.string.pre_key_first_enter_app, false);
                } else {
                    homeTab.performClick();
                }
            }
            else {
                homeTab.performClick();
            }
        } else {
            // On restore the fragment manager has already brought the tab fragments back, so only
            // the tab highlight and currentFragment are re-linked and switchTab is not called.
            currentTab = savedInstanceState.getString(currentTabTagKey);
            if (!TextUtils.isEmpty(currentTab)) {
                switch (currentTab) {
                    case TAB_HOME:
                        homeTab.setSelected(true);
                        break;
                    case TAB_SPLASH:
                        splashTab.setSelected(true);
                        break;
                    case TAB_ME:
                        meTab.setSelected(true);
                        break;
                    case TAB_EDGE_FLASH:
                        edgeFlashTab.setSelected(true);
                        break;
                    default:
                        break;
                }
                currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(currentTab);
            }
        }

        // Registers for unread-count results and requests a refresh; the count arrives in
        // onUnreadMsgCallback.
        UnreadMsgTask.getInstance().setNotifyPending(true);
        UnreadMsgTask.getInstance().setCallback(this);
        UnreadMsgTask.getInstance().refreshUnreadCount();

        // Registration happens here and not in onCreate, so the @Subscribe handlers only fire
        // after the tabs are bound; a sticky CountEvent posted earlier is delivered at this point.
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        SystemBarHelper.getInstance().update(this);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keeps the deep-link URL and the visible tab tag; onDataReady reads the tab tag back from
        // the saved bundle.
        outState.putString("action", actionUrl);
        outState.putString(currentTabTagKey, currentTab);
    }

    /**
     * Results go first to the visible fragment, then to ShareManager (runtime errors there are
     * swallowed so the rest still runs), then to this activity's own request codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

        try {
            if (isShareEnabled()) {
                ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        } catch (RuntimeException e) {
            // 忽略分享回调中的异常
        }

        // Only the first picked video is used. VideoCheckTask decides whether trimming is needed:
        // if so TrimVideoActivity gets the path and duration, otherwise the video goes straight to
        // MomentPostActivity.
        if (requestCode == REQUEST_PICK_VIDEO_THEN_POST) {
            ArrayList<LocalResource> result = ResourceSelectorAPI.getResult(resultCode, data);
            if (result != null && result.size() > 0) {
                String video = result.get(0).path;
                new VideoCheckTask(this, result.get(0))
                        .setOnCallback((bean, needTrim) -> {
                            if (needTrim)
                                TrimVideoActivity.start(this, result.get(0).path, result.get(0).durationMs, 0);
                            else
                                MomentPostActivity.launch(BiMainActivity.this, video, 0);
                        }).check();
            }
        }else if (requestCode == REQUEST_PICK_VIDEO_THEN_EFFECTS) {
            // Effects flow: a video needing a trim opens the trimmer through startWithSource;
            // otherwise the picked resources become preview items.
            ArrayList<LocalResource> result = ResourceSelectorAPI.getResult(resultCode, data);
            if (result != null && result.size() > 0) {
                new VideoCheckTask(this, result.get(0))
                        .setOnCallback((bean, needTrim) -> {
                            if (needTrim)
                                TrimVideoActivity.startWithSource(this, result.get(0).path, result.get(0).durationMs, 0, 0, 2);
                            else {
                                ArrayList<MaterialItem> materialItems = new ArrayList<MaterialItem>();
                                for (LocalResource resource : result) {
                                    // Only resources with a positive duration are kept, and each
                                    // path serves as both video URL and cover; if every resource
                                    // is skipped, an empty list is passed to the preview.
                                    if (resource != null && resource.durationMs > 0) {
                                        MaterialItem item = new MaterialItem();
                                        item.videoUrl = resource.path;
                                        item.videoCover = resource.path;
                                        materialItems.add(item);
                                    }
                                }
                                LocalVideoPreviewActivity.startWithItems(BiMainActivity.this, materialItems, 0, LocalCateTabItem.Type.ComingShowVideo);
                            }
                        }).check();
            }
        } else if (requestCode == REQUEST_PICK_GIF_THEN_LIVE) {
            // A picked GIF goes to the flow-image editor, which writes an mp4 and then opens the
            // post screen.
            ArrayList<LocalResource> result = ResourceSelectorAPI.getResult(resultCode, data);
            if (result != null && result.size() > 0) {
                openFlowImageEditor(result.get(0).path);
            }
        } else if (requestCode == 10013) {
            shareInProgress = false;
        }
    }

    /**
     * A full-screen video player consumes back first. The double-press exit runs only when there
     * is no current fragment or its lazy load is disabled; otherwise the press does nothing here.
     */
    @Override
    public void onBackPressed() {
        if (YVideoPlayer.backFromFullScreen(this)) {
            return;
        }

        if (currentFragment == null || !currentFragment.isLazyLoadEnabled()) {
            handleBackPress();
        }

    }

    /**
     * A press more than 1500 ms after the last one only records the time and shows a toast; a
     * press within 1500 ms exits. Example: presses at 10,000 and 11,200 ms differ by 1,200, so the
     * second calls super; a press at 12,000 after one at 10,000 differs by 2,000 and shows the
     * toast again.
     */
    private void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime > 1500) {
            lastBackPressTime = System.currentTimeMillis();
            ToastHelper.showShort(getString(R.string.str_press_back_again_to_exit));
            return;
        }

        super.onBackPressed();
    }

    /**
     * Resets share-guide and create-menu flags for the next launch, stops event delivery, releases
     * the shared video player and cancels pending requests tagged with the UnreadMsgHelper class
     * hash.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        ShareUtils.setKuaiShouShareGuide(true);
        CreateWallpaperMenuActivity.needReset = true;
        EventBus.getDefault().unregister(this);
        YVideoManager.getInstance().release();
        WupMaster.cancel(Integer.valueOf(UnreadMsgHelper.class.hashCode()));
    }

    /**
     * Shows or hides the Me tab dot as the event asks.
     */
    @Subscribe
    public void onEventMainThread(MeTabRedPointEvent event) {
        if (event != null) {
            meTab.setUnreadDotVisible(event.show);
        }
    }


    /**
     * The event's type value is shown as the Me tab unread count.
     */
    @Subscribe
    public void onEventMainThread(TypeEvent event) {
        if (event != null) {
            meTab.setUnreadMsgCount(event.type);
        }
    }

    /**
     * Clears red-point state 2, the same state set when a video download fails or failed videos
     * are found at startup.
     */
    @Subscribe
    public void onEventMainThread(FinishEvent event) {
        MeTabRedPointUtil.instance.unsetState(2);
    }


    /**
     * Only position 3 opens the share screen, and only while no share is in progress; the flag is
     * set right after starting it.
     */
    @Subscribe
    public void onEventMainThread(MomentEvent event) {
        if (event == null) return;

        if (event.position == 3 && !shareInProgress) {
            DebugLog.logObject("event.mSource = " + event.position + ",path = " + event.text + ",moment = " + MomentVideoUtils.getVideoFromMoment(event.moment).sVideoUrl);
            MomentShareActivity.start(this, ShareUtils.buildShareExtra(this, event.moment, event.text), 10013);
            shareInProgress = true;

        }
    }


    /**
     * After login the unread count is fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoadEvent event) {
        // 登录成功后，更新未读数
        UnreadMsgTask.getInstance().refreshUnreadCount();
        UnreadMsgHelper.a(this);
    }

    /**
     * Logout clears the Me tab unread count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(PositionEvent event) {
        meTab.setUnreadMsgCount(0);
    }

    /**
     * Output goes to the flow-video cache dir as <dir>/<current millis>.mp4, so each run gets a
     * new file. The post-screen intent for that path is handed to the editor as its next screen;
     * if the cache dir is null nothing opens.
     */
    private void openFlowImageEditor(String imagePath) {
        File outputDir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.WALLPAPER_FLOW_VIDEO);

        if (outputDir != null) {
            String outputExtraPath = outputDir.getAbsolutePath();
            String outputVideoPath = outputExtraPath + File.separator + System.currentTimeMillis() + ".mp4";
            Intent isNext = MomentPostActivity.createIntent(this, outputVideoPath, 3, 221);
            FlowImageAPI.openEditor(this, new FlowImageOptions.Builder()
                    .setInputImagePath(imagePath)
                    .setOutputVideoPath(outputVideoPath)
                    .setRequestCode(REQUEST_OPEN_FLOW_IMAGE_EDITOR)
                    .setFactory(FlowImageFactoryImpl.class)
                    .build(), isNext);
        }
    }

    /**
     * Starts the post flow: a guide first, or a storage check and the video picker.
     */
    @Subscribe
    public void onEventMainThread(PostMomentEvent event) {
        showPostMomentGuide();
    }

    /**
     * Permission results go only to the visible fragment, including the storage request made in
     * showPostMomentGuide.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (currentFragment != null) {
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Each resume may show the share prompt and schedules a clipboard check for a pasted link.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showSharePrompt();

        // check clipboard
        ClipboardUrlParser.getInstance().checkClipboardDelayed(this);
    }


    /**
     * An unselected tab is switched to and marked. Tapping home again while it shows
     * BivwMainFragment refreshes it instead. Any tap on the splash tab clears its red-point state
     * and updates the dot.
     */
    @Override
    public void OnTabSelected(MainTabLayout tab) {
        // check re-selected tab for refresh
        if (!tab.isSelected()) {
            switchTab(tab.getTabTag());
            tab.setSelected(true);
        } else if (tab == homeTab && currentFragment instanceof BivwMainFragment) {
            ((BivwMainFragment) currentFragment).refreshCurrentTab();
        }

        if(tab == splashTab){
            SplashTabRedPointUtil.instance.unsetState();
            updateSplashRedPoint();
        }
    }

    /**
     * The tip shows the count only while Me is not the current tab, since opening Me zeroes it;
     * the Me tab itself always gets the count.
     */
    @Override
    public void onUnreadMsgCallback(int unreadCount) {
        // update red point
        if (!TAB_ME.equals(currentTab)) {
            msgTabTip.setUnreadCount(unreadCount);
        }
        meTab.setUnreadMsgCount(unreadCount);
    }

    /**
     * Start and progress are ignored; only completion and failure are handled.
     */
    @Override
    public void onLoadingStarted(ExtLinkVideoBean item) {
    }

    @Override
    public void onLoadingProgressUpdate(ExtLinkVideoBean item, int percent) {
    }

    /**
     * Skips the dialog once the activity is destroyed. Only which == 1 acts: it builds a resource
     * from the downloaded file and runs the same trim check as the picker flow, but with source
     * value 1 instead of 0.
     */
    @Override
    public void onLoadingComplete(final ExtLinkVideoBean item, String hint) {
        // show success dialog
        if (isDestroyed()) {
            return;
        }
        DialogUtils.createDialogWithAction(this, null,
                "视频下载完成,是否去制作视频桌面", "暂时不用","去制作", item.mLocalFilePath,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (which == 1) {
                            LocalResource source = new LocalResource();
                            source.path = item.mLocalFilePath;
                            VideoCheckTask task = new VideoCheckTask(BiMainActivity.this, source);
                            task.setOnCallback((bean, needTrim) -> {
                                if (needTrim)
                                    TrimVideoActivity.start(BiMainActivity.this, bean.path, bean.durationMs, 1);
                                else
                                    MomentPostActivity.launch(BiMainActivity.this, bean.path, 1);

                            }).check();
                            StatisticsManager.onEvent("ParseVideoHasDownloadedToTrimClick");

                        }
                    }
                }
        );
    }

    /**
     * A failure sets red-point state 2, which initAfterPermission later keeps in sync with the
     * downloader, and posts MessageEvent.
     */
    @Override
    public void onLoadingFailed(ExtLinkVideoBean item, String hint) {
        //失败加红点
        DebugLog.logObject("load failed");


        MeTabRedPointUtil.instance.setState(2);

        EventBus.getDefault().post(new MessageEvent());
    }


    /**
     * 验证登录状态
     */
    private void syncLoginUserInfo() {
        LoginUDBClient.Companion.getInstance().validateAndLogin(new TaskExecutor.Callback2<LoginUDBClient.Companion.LoginResult, Boolean>() {
            @Override
            public void onCallback(LoginUDBClient.Companion.LoginResult loginResult, Boolean tokenExpired) {
                if(loginResult.getCode()==0 && tokenExpired){
                    UserInfoLoader.loadUserInfo();
                }
            }
        });
    }

    /**
     * Either branch ends in initAfterPermission; the request branch reaches it only after the user
     * answers the dialog.
     */
    private void checkPushNotification() {

        if (!PushNotificationHelper.isNotificationEnabled(this)) {
            requestPushNotification();
        } else {
            // 通知权限已获得
            initAfterPermission();
        }
    }


    /**
     * Single-select image picker at 9:16 that displays only gif files; the result returns under
     * REQUEST_PICK_GIF_THEN_LIVE.
     */
    private void pickGifImage(int requestCode) {
        ResourceSelectorAPI.newBuilder(this)
                .setImageLoader(FrescoImageSelectorLoader.class)
                .setResourceType(1)
                .setMultiSelect(false)
                .setAspectRatio(9, 16)
                .setDisplayFilters(new DisplayFilter[]{new FileTypeDisplayFilter(2, "gif")})
                .setRequestCode(REQUEST_PICK_GIF_THEN_LIVE).start();
    }

    /**
     * StartEvent is posted on every call; routing and notification cancel happen only when a URL
     * is present.
     */
    private void handleActionUrl() {
        EventBus.getDefault().post(new StartEvent());

        if (actionUrl != null) {
            DeepLinkRouter.routeUrl(this, actionUrl);
            DWPushUtil.cancelNotifications(this);
        }
    }

    /**
     * The flag is cleared before starting the guide, so it shows once even if the guide is closed
     * early.
     */
    private void showWallpaperGuide() {
        if (PreferenceUtils.getBooleanRes(R.string.pref_key_show_set_wallpaper_guide, true)) {
            PreferenceUtils.putBooleanRes(R.string.pref_key_show_set_wallpaper_guide, false);
            SetWallpaperGuideActivity.start(this);
        }
    }

    /**
     * Selects the Me tab and marks it, the same two steps every tab switch needs.
     */
    private void selectMeTab() {
        switchTab(TAB_ME);
        meTab.setSelected(true);
    }

    /**
     * Dot visibility comes from the splash red-point state each time this runs.
     */
    private void updateSplashRedPoint(){
        splashTab.setUnreadDotVisible(SplashTabRedPointUtil.instance.needShowRedPoint());
    }

    /**
     * Queues and starts a post task, announces it with MomentPostTaskEvent, then moves to the home
     * tab.
     */
    @Subscribe
    public void onEventMainThread(SocialListEvent event) {
        MomentPostTask task = MomentPostManager.instance.addPostTask(event.type, event.title, event.content, event.items, event.position);
        task.start();
        EventBus.getDefault().post(new MomentPostTaskEvent(task));
        homeTab.performClick();
    }

    /**
     * Opens the GIF picker; its result continues in onActivityResult to the flow-image editor.
     */
    @Subscribe
    public void onEventMainThread(ClearEvent event) {
        // 跳转动态美图功能
        pickGifImage(REQUEST_PICK_GIF_THEN_LIVE);
        StatisticsManager.logEventWithContent("CreateSourceSelEvent", "动态美图");
    }

    /**
     * Sticky, so a CountEvent posted before onDataReady registered this activity still selects the
     * Me tab.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMeMainTabSelectEvent(CountEvent event) {
        if (event != null) {
            selectMeTab();
        }
    }

    /**
     * Switches only when the named tab is not already selected. Afterwards the home fragment
     * refreshes and the splash dot clears whenever that tab is current, even if no switch
     * happened.
     */
    @Subscribe
    public void onEventMainThread(TextEvent event) {
        if (event == null || TextUtils.isEmpty(event.text)) {
            return;
        }

        switch (event.text) {
            case TAB_HOME:
                if (!homeTab.isSelected()) {
                    switchTab(event.text);
                    homeTab.setSelected(true);
                }
                break;
            case TAB_SPLASH:
                if (!splashTab.isSelected()) {
                    switchTab(event.text);
                    splashTab.setSelected(true);
                }
                break;
            case TAB_ME:
                if (!meTab.isSelected()) {
                    switchTab(event.text);
                    meTab.setSelected(true);
                }
                break;
            case TAB_EDGE_FLASH:
                if (!edgeFlashTab.isSelected()) {
                    switchTab(event.text);
                    edgeFlashTab.setSelected(true);
                }
                break;
            default:
                break;
        }

        if (TAB_HOME.equals(currentTab) && currentFragment instanceof BivwMainFragment) {
            ((BivwMainFragment) currentFragment).refreshCurrentTab();
        }

        if(TAB_SPLASH.equals(currentTab)){
            SplashTabRedPointUtil.instance.unsetState();
            updateSplashRedPoint();
        }
    }

    /**
     * Asks at most twice across launches: stored count 0 shows the dialog and saves 1, 1 shows it
     * and saves 2, and from 2 on init runs at once. Either dialog button leads to
     * initAfterPermission, so startup init waits for the answer.
     */
    private void requestPushNotification() {

        int askCount = PreferenceUtils.getIntRes(R.string.pre_key_open_push_notification, 0);
        if (askCount < 2) {
            // 请求打开通知权限
            BiAlertDialog alertDialog = new BiAlertDialog(this);
            alertDialog.setTitle(R.string.str_open_push_notification_title)
                    .setMessage(R.string.str_open_push_notification_msg)
                    .setCancelText(R.string.str_reject_btn)
                    .setOkText(R.string.ok)
                    .setOkTextColor(0xFF000000)
                    .setOnClickListener((dlg, which) -> {
                        if (which == 1) {
                            // 打开通知设置页
                            PushNotificationHelper.openNotificationSettings(BiMainActivity.this);
                        }

                        initAfterPermission();
                    })
                    .show();

            // 更新计数
            askCount++;
            PreferenceUtils.putIntRes(R.string.pre_key_open_push_notification, askCount);
        } else {
            initAfterPermission();
        }
    }

    /**
     * do init after required permission got
     */
    private void initAfterPermission() {
        PermissionHelper.checkPermissions(this, true, null);

        syncLoginUserInfo();

        // check video download state
        if (VideoDownloader.instance.hasFailedVideo()) {
            MeTabRedPointUtil.instance.setState(2);
        } else {
            MeTabRedPointUtil.instance.unsetState(2);
        }

        // fetch config: plugin switch and promotion
        fetchConfig();

        // fetch unread message
        UnreadMsgHelper.b(this);

        // update Splash Tab red point
        updateSplashRedPoint();

    }

    /**
     * Single-select video picker that accepts mp4; the result returns under
     * REQUEST_PICK_VIDEO_THEN_POST.
     */
    private void pickVideo() {
        ResourceSelectorAPI.newBuilder(this)
                .setImageLoader(FrescoImageSelectorLoader.class)
                .setResourceType(2)
                .setMultiSelect(false)
                .setSelectableFilters(new SelectableFilter[]{new BiuVideoFileTypeSelectableFilter(1, "mp4")})
                .setRequestCode(REQUEST_PICK_VIDEO_THEN_POST).start();
    }

    /**
     * The guide shows while its flag is true; this method does not clear it. On API 23+ without
     * storage permission, permission is requested and the picker is not opened, so the user must
     * start again after granting.
     */
    private void showPostMomentGuide() {
        if (PreferenceUtils.getBooleanRes(R.string.pref_key_post_moment_guide, true)) {
            PostVideoGuideActivity.start(this);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    return;
                }
            }
            // start post moment
            pickVideo();
        }
    }


    /**
     * 拉取配置
     * Fetch app configure.
     */
    private void fetchConfig() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DeviceInfo.loadMemoryInfo();
                DeviceInfo.loadStorageInfo();

                requestWup(new ProtoCallback() {
                    @Override
                    public void onResponse(WupResponse wupResponse) {
                        if (BiMainActivity.this.isDestroyed()) {
                            return;
                        }

                        if (wupResponse != null) {
                            if (wupResponse.getResponseCode() == ResponseCode.SUCCESS &&
                                    wupResponse.getResultCode(ConfigRequest.class) >= 0) {

                                ConfigRsp rsp = wupResponse.getResponse(ConfigRequest.class);
                                if (rsp != null) {
                                    ArrayList<ConfigItem> vConfig = rsp.vConfig;
                                    updatePluginSwitch(vConfig);

                                    //处理首页推广弹框
                                    ArrayList<PromotionItem> vPromotions = rsp.vPromotions;
                                    if (vPromotions != null && vPromotions.size() > 0) {
                                        PromotionItem promotionItem = rsp.vPromotions.get(0);
                                        if (promotionItem != null) {
                                            showPromotionDialog(promotionItem.sCover, promotionItem.sUrl);
                                        }
                                    }
                                }

                            }
                        }

                    }
                }, new WupRequest[]{new ConfigRequest()});
            }
        });
    }

    /**
     * Takes iSwitch from the first plugin-type item and ignores the rest; with no such item, or an
     * empty or null list, the state is 0. Example: [other, plugin(iSwitch 1), plugin(iSwitch 0)]
     * yields 1.
     */
    private void updatePluginSwitch(ArrayList<ConfigItem> vConfig) {
        if (vConfig != null && vConfig.size() > 0) {
            int switchState = 0;
            for (ConfigItem item : vConfig) {
                if (item != null && item.iType == ConfigType.plugin.getCode()) {
                    switchState = item.iSwitch;
                    break;
                }
            }
            PluginUtils.setPluginServerSwitchState(switchState);
        } else {
            PluginUtils.setPluginServerSwitchState(0);
        }
    }

    /**
     * 开启Dialog弹框
     *
     * @param imgUrl    img url
     * @param actionUrl action url
     */
    private void showPromotionDialog(String imgUrl, String actionUrl) {
        if (TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(actionUrl)) {
            return;
        }

        PromotionPopDialogFragment fragment = new PromotionPopDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg_promotion_img_url", imgUrl);
        bundle.putString("arg_action_url", actionUrl);
        fragment.setArguments(bundle);
        fragment.show(this, "PromotionPopDialogFragment");
    }

    /**
     * Shows the prompt only when the stored count is exactly 5, and again on each resume while it
     * stays 5.
     */
    private void showSharePrompt() {
        int count = PreferenceUtils.getIntRes(R.string.pref_key_set_wallpaper_count, 0);
        if (count == 5) {
            new AppSharePromptDialog().show(this, "AppSharePromptDialog");
        }
    }
}
