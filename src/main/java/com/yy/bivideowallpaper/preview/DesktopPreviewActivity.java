/*
 * Previews a wallpaper video full screen in a vertical pager. The first page is a sample comment
 * carrying the local video path, followed by moments loaded over the network in batches of 6 with
 * a repeating ad spliced in. Reaching the page three before the end, or receiving a NoticeEvent,
 * loads the next batch from nextBeginId, guarded by isLoadingMore. The activity mostly talks to
 * the rest of the app through EventBus: it posts flag and count events on entry, exit and page
 * changes, and finishes on visibility, retry or show events and on home or recents broadcasts. The
 * static fields isPreviewing and lastFinishTime block a second preview while one is open or within
 * 500 ms of the last finish.
 */
package com.yy.bivideowallpaper.preview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.duowan.bi.bibaselib.util.AppSettingsNavigator;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupResponse;
import com.gyf.barlibrary.ImmersionBar;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.ad.VerticalVideoADManager;
import com.yy.bivideowallpaper.common.AppConstants;
import com.yy.bivideowallpaper.ebevent.FlagCountEvent;
import com.yy.bivideowallpaper.ebevent.FlagEvent;
import com.yy.bivideowallpaper.ebevent.IdEvent;
import com.yy.bivideowallpaper.ebevent.IntEvent;
import com.yy.bivideowallpaper.ebevent.NoticeEvent;
import com.yy.bivideowallpaper.ebevent.ResumeEvent;
import com.yy.bivideowallpaper.ebevent.RetryEvent;
import com.yy.bivideowallpaper.ebevent.ShowEvent;
import com.yy.bivideowallpaper.ebevent.VisibleEvent;
import com.yy.bivideowallpaper.net.ProtoRequestFactory;
import com.yy.bivideowallpaper.plugin.PluginUtils;
import com.yy.bivideowallpaper.preview.view.VerticalViewPager;
import com.yy.bivideowallpaper.proto.GetDesktopDataListRequest;
import com.yy.bivideowallpaper.request.MomentListTask;
import com.yy.bivideowallpaper.share.ShareRspEvent;
import com.yy.bivideowallpaper.share.ShareSource;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.ADUtil;
import com.yy.bivideowallpaper.util.PermissionUtils;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.WallpaperUtils;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.Moment;
import com.yy.bivideowallpaper.wup.VZM.MomentListRsp;
import com.yy.bivideowallpaper.view.BiAlertDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.systembar.tint.SystemBarTintHelper;

/**
 * @Description 桌面视频预览界面, 支持上下滑动切换壁纸
 */
public class DesktopPreviewActivity extends AdBaseActivity implements ViewPager.OnPageChangeListener, IGetLoadingStatus {
    private VerticalViewPager viewPager;
    private DesktopPreviewViewPagerAdapter pagerAdapter;
    /**
     * Index of the selected page. It is sent with FlagCountEvent and is also used by the share
     * handler to pick the page's comment.
     */
    private int currentPosition = 0;
    /**
     * Set when a request starts and cleared only when its response arrives, including failed
     * responses.
     */
    private boolean isLoadingMore;
    /**
     * A cursor taken from each response's lNextBeginId. A value of 0 means the first batch, which
     * also clears the accumulated list.
     */
    private long nextBeginId = 0;
    /**
     * Every loaded moment in order, without the header page or ads. The IdEvent handler searches
     * this list.
     */
    private ArrayList<MomComment> comments = new ArrayList<>();
    /**
     * What the pager is meant to show: the header sample, then the comments, with ads inserted. It
     * is rebuilt on every successful load.
     */
    private ArrayList<MomComment> displayList = new ArrayList<>();
    private String videoPath;
    private boolean fromPlugin = false;
    /**
     * Starts at 1 for the page shown on entry and grows on every page selection, including going
     * back. onDestroy logs it.
     */
    private int previewCount = 1;
    /**
     * Written in both finish and onDestroy, and read by start for the 500 ms guard.
     */
    private static long lastFinishTime;
    /**
     * Cleared by markLeaving and set again in onResume.
     */
    private static boolean resumed = true;

    /**
     * True from validateArguments until onDestroy. While it is set, start ignores calls.
     */
    public static boolean isPreviewing;

    public static void markLeaving() {
        resumed = false;
    }

    public static void start(Context context, String path, boolean volumeEnabled) {
        // Example: after a finish at t=1000 ms, calls are ignored until t=1500. A value of 0 means
        // no preview has finished yet, so the time check is skipped.
        if (!isPreviewing && (lastFinishTime <= 0 || System.currentTimeMillis() - lastFinishTime >= 500)) {
            Intent intent = new Intent(context, DesktopPreviewActivity.class);
            intent.putExtra("extra_video_path", path);
            intent.putExtra("extra_volume", volumeEnabled);
            // Needed so callers can pass a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    @Override
    public boolean validateArguments(Bundle arguments) {
        // Registration comes before the posts so this instance is subscribed from the start. The
        // FlagEvent(false) and IntEvent(0) posted here are mirrored by FlagEvent(true) and
        // IntEvent(1) in onDestroy.
        isPreviewing = true;
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new FlagEvent(false));
        EventBus.getDefault().post(new IntEvent(0));
        setContentView(R.layout.desktop_preview_activity);
        initStatusBarDefault();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        viewPager = (VerticalViewPager) findViewAs(R.id.preview_vp);

        pagerAdapter = new DesktopPreviewViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The guide keeps appearing until the user taps it, which stores false under this key.
        if (PreferenceUtils.getBoolean("sp_key_is_first_start_desktop_preview_activity", true)) {
            showGuideView();
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The receiver watches system-dialog-close broadcasts to catch home and recents presses.
        // onDestroy unregisters it.
        registerReceiver(homeKeyReceiver, filter);
        return true;
    }

    private void requestStoragePermission() {
        // Request code 1 is also the code that onActivityResult and onRequestPermissionsResult
        // handle themselves instead of passing to the current fragment.
        PermissionUtils.requestWriteStoragePermission(this, 1);
    }


    private void refreshComments() {
        // The video path is attached to the first sample before both samples are shown. The local
        // list shadows the comments field, so the loaded feed is left untouched.
        PreviewSampleComments.setVideoUrl(PreviewSampleComments.getFirstSampleComment(), videoPath);
        ArrayList<MomComment> comments = new ArrayList<>();
        comments.add(PreviewSampleComments.getFirstSampleComment());
        comments.add(PreviewSampleComments.getSecondSampleComment());
        pagerAdapter.setComments(comments, true);
        pagerAdapter.notifyDataSetChanged();
    }

    private void closePlugin() {
        PluginUtils.quitDesktopPreview(this);
    }

    @Override
    public void initData(Bundle arguments) {
        videoPath = getIntent().getStringExtra("extra_video_path");
        getIntent().getBooleanExtra("extra_volume", true);
        fromPlugin = getIntent().getBooleanExtra("extra_from_plugin", false);
        currentPosition = 0;
        refreshComments();
        fetchMomentDetailAd(6);
        // nextBeginId is still 0 at this point, so the response replaces the accumulated list.
        loadMoments(nextBeginId);
        requestStoragePermission();
    }

    private void loadMoments(long beginId) {
        // Prevents overlapping triggers from page changes and NoticeEvent from sending duplicate
        // requests.
        if (isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        EventBus.getDefault().post(new ResumeEvent());
        requestWupWithPolicy(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                if (isDestroyed()) {
                    return;
                }

                // The loading flag is cleared before the result is checked, so a failed response
                // still allows the next trigger to retry.
                onLoadFinished();
                EventBus.getDefault().post(new ResumeEvent());
                int resultCode = response.getResultCode(MomentListTask.class);
                MomentListRsp rsp = response.getResponse(MomentListTask.class);
                if (resultCode > -1 && rsp != null && rsp.vMomCom != null) {
                    nextBeginId = rsp.lNextBeginId;
                    if (beginId == 0) {
                        comments.clear();
                    }
                    comments.addAll(rsp.vMomCom);

                    // The list is rebuilt from all accumulated comments, so ads are inserted into
                    // a fresh list on every load rather than on top of earlier insertions.
                    displayList = withHeaderComment(comments);
                    if (rsp.vRepeatAd != null && rsp.vRepeatAd.size() > 0) {
                        // Only the first repeating ad in the response is used.
                        applyRepeatAd(rsp.vRepeatAd.get(0));
                        if (repeatAdvertisement != null) {
                            VerticalVideoADManager.getInstance().loadAd(repeatAdvertisement);
                            ADUtil.insertAdsEvery(repeatAdvertisement, displayList, 0, startPosition, positionInterval);
                        }
                    }

                    // The adapter is updated 500 ms later, and only if the activity is still
                    // alive. Until then onPageSelected reads a displayList that is newer than the
                    // pages shown.
                    TaskExecutor.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDestroyed()) {
                                if (pagerAdapter != null) {
                                    pagerAdapter.setComments(displayList, true);
                                }
                            }
                        }
                    }, 500);
                }
            }
        }, CachePolicy.ONLY_NET, new MomentListTask(beginId, 6));
    }

    private void onLoadFinished() {
        isLoadingMore = false;
    }

    /**
     * Example: a source of [A, B] gives [first sample, A, B]. The source list itself is not
     * changed.
     */
    private ArrayList<MomComment> withHeaderComment(ArrayList<MomComment> src) {
        ArrayList<MomComment> result = new ArrayList<>();
        result.add(PreviewSampleComments.getFirstSampleComment());
        result.addAll(src);
        return result;
    }

    @Override
    public void onDataReady(Bundle arguments) {
        // With a single page no listener is set, so page changes trigger neither loading nor
        // visibility events.
        if (pagerAdapter.getCount() == 1) {
            viewPager.setOnPageChangeListener(null);
        } else {
            viewPager.setOnPageChangeListener(this);
        }
    }

    private void showGuideView() {
        // The inflated guide is padded by the status and navigation bar heights so its content
        // stays clear of both bars.
        View stub = ((ViewStub) findViewById(R.id.viewstub)).inflate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintHelper statusBar = new SystemBarTintHelper(this);
            int statusHeight = statusBar.getConfig().getStatusBarHeight();
            int navgitionHeight = statusBar.getConfig().getNavigationBarHeight();
            stub.setPadding(0, statusHeight, 0, navgitionHeight);
        }
        stub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.putBoolean2("sp_key_is_first_start_desktop_preview_activity", false);
                v.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // OK and CANCELED are treated the same. If isModeOneActive reports true, the
            // RetryEvent posted here is also received by this activity's own RetryEvent handler,
            // which finishes it.
            if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
                if (WallpaperUtils.isModeOneActive(this)) {
                    EventBus.getDefault().post(new RetryEvent());
                }
            }
        } else {
            // Any other request code goes to the page fragment currently shown.
            Fragment fragment = pagerAdapter.getCurrentFragment();
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new FlagCountEvent(true, currentPosition));
    }

    @Override
    public void finish() {
        super.finish();
        // Records the time for the 500 ms guard in start.
        lastFinishTime = System.currentTimeMillis();
        overridePendingTransition(R.anim.activity_enter_anim_fade, R.anim.activity_exit_anim_fade);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs how many pages were viewed, then undoes the entry state: receiver, event
        // registration, plugin and the static flags.
        StatisticsManager.logEventWithContent("PreviewVideoCountOnce", String.valueOf(previewCount));
        unregisterReceiver(homeKeyReceiver);
        MaterialEditFragment.clearSavedEdits();
        ProtoRequestFactory.cancel(GetDesktopDataListRequest.class.hashCode());
        EventBus.getDefault().post(new FlagEvent(true));
        EventBus.getDefault().post(new IntEvent(1));
        EventBus.getDefault().unregister(this);
        closePlugin();
        // Also set here, so the start guard holds even when the activity is destroyed without
        // going through finish.
        lastFinishTime = System.currentTimeMillis();
        isPreviewing = false;
        AppConstants.previewCache.clear();
        DesktopPreviewPagerFragment.dispatchVisibility(false);
    }

    @Subscribe
    public void onEventMainThread(VisibleEvent visibleEvent) {
        if (visibleEvent != null) {
            finish();
        }
    }

    @Subscribe
    public void onEventMainThread(NoticeEvent noticeEvent) {
        // Loads the next batch only when no request is already in flight.
        if (!isLoadingMore) {
            loadMoments(nextBeginId);
        }
    }

    @Subscribe
    public void onEventMainThread(RetryEvent retryEvent) {
        if (retryEvent != null) {
            finish();
        }
    }

    @Subscribe
    public void onEventMainThread(ShowEvent showEvent) {
        if (showEvent != null) {
            finish();
        }
    }

    @Subscribe
    public void onEventMainThread(IdEvent idEvent) {
        if (idEvent != null) {
            MomComment target = null;
            // Finds the first loaded moment whose id matches. Null entries and entries without a
            // moment are skipped.
            for (MomComment mc : comments) {
                if (mc == null) {
                    continue;
                }
                Moment moment = mc.tMoment;
                if (moment != null && moment.lMomId == idEvent.id) {
                    target = mc;
                    break;
                }
            }
            if (target != null) {
                comments.remove(target);
            }

            // The match is also removed from the adapter's list. If that list is now empty, the
            // screen is closed through onBackPressed.
            pagerAdapter.getComments().remove(target);
            if (pagerAdapter.getComments().size() <= 0) {
                pagerAdapter.notifyDataSetChanged();
                onBackPressed();
                return;
            }
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        previewCount++;
        // Each page selection asks the ad manager to load the repeating ad again.
        VerticalVideoADManager.getInstance().loadAd(repeatAdvertisement);
        DebugLog.logObject("ready to load more: " + (position == pagerAdapter.getCount() - 3));
        // Loads when the selected page is exactly three before the end. Example: with 8 pages,
        // selecting position 5 triggers it.
        if (position == pagerAdapter.getCount() - 3 && !isLoadingMore) {
            loadMoments(nextBeginId);
        }
        // Makes sure the page's fragment exists before visibility is updated below.
        pagerAdapter.instantiateItem(viewPager, position);
        // The bounds check covers displayList and the adapter being out of step. Only the header
        // sample page posts FlagCountEvent(true, position) and, when opened from the plugin,
        // reports the wallpaper as visible.
        if (position >= 0 && position < displayList.size() && PreviewSampleComments.isFirstSampleComment(displayList.get(position))) {
            EventBus.getDefault().post(new FlagCountEvent(true, currentPosition));
            if (fromPlugin) {
                PluginUtils.sendWallpaperVisible(this, true);
            }
        } else {
            EventBus.getDefault().post(new FlagCountEvent(false));
            if (fromPlugin) {
                PluginUtils.sendWallpaperVisible(this, false);
            }
        }
        updatePageVisibility(position);

        StatisticsManager.logEventWithContext(this, "PreviewPageSwitch", "桌面上");
    }

    /**
     * Marks the selected page active and its two neighbours inactive.
     */
    private void updatePageVisibility(int position) {
        setPageSelected(position - 1, false);
        setPageSelected(position, true);
        setPageSelected(position + 1, false);
    }

    private void setPageSelected(int position, boolean selected) {
        // Positions at or below 0 and at or past the page count are skipped, so the header page at
        // index 0 is never told it was selected or deselected.
        if (position > 0 && position < pagerAdapter.getCount()) {
            Object obj = pagerAdapter.instantiateItem(viewPager, position);
            if (obj instanceof IWatchViewPagerScrolling) {
                IWatchViewPagerScrolling scrolling = (IWatchViewPagerScrolling) obj;
                scrolling.onPageSelected(selected);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A home or recents reason finishes the preview and posts FlagCountEvent(true) with the
     * current page. Other reasons are ignored.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String reasonKey = "reason";
        String homeKey = "homekey";
        String recentApps = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(reasonKey);
                if (TextUtils.equals(reason, homeKey)) {
                    finish();
                    EventBus.getDefault().post(new FlagCountEvent(true, currentPosition));
                } else if (TextUtils.equals(reason, recentApps)) {
                    finish();
                    EventBus.getDefault().post(new FlagCountEvent(true, currentPosition));
                }
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean isLoading() {
        return isLoadingMore;
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // The arguments are ignored, so every transition, including the one in finish, uses the
        // fade pair.
        super.overridePendingTransition(R.anim.activity_enter_anim_fade, R.anim.activity_exit_anim_fade);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // A denied or interrupted storage request shows a dialog. Only a click whose which
            // value is 1 opens the app settings.
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                BiAlertDialog dialog = new BiAlertDialog(this);
                dialog.setMessage(R.string.write_storage_permission_msg)
                        .setOkTextLegacy(R.string.to_setting)
                        .setCancelTextLegacy(R.string.cancel);
                dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            AppSettingsNavigator.openAppSettings(DesktopPreviewActivity.this);
                        }
                    }
                });
                dialog.show();
            }
        } else {
            // Any other request code goes to the page fragment currently shown.
            Fragment fragment = pagerAdapter.getCurrentFragment();
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void initStatusBarDefault() {
        // The ImmersionBar instance is created and configured once. Later calls only call init
        // again.
        if (statusBarManager == null) {
            statusBarManager = ImmersionBar.with(this);
            statusBarManager.statusBarView(R.id.top_view).flymeOSStatusBarFontColor(R.color.colorPrimaryWhite).init();
        } else {
            statusBarManager.init();
        }
    }


    @Subscribe
    public void onEventMainThread(ShareRspEvent shareRspEvent) {
        if (shareRspEvent != null) {
            ShareSource source = shareRspEvent.platform;
            // After a successful share to QQ Zone or WeChat Moments, true is stored under
            // "material_id_" plus the moment's sOldId. The moment is taken from the adapter's list
            // at currentPosition, and only when that index is within the list.
            if ((source == ShareSource.QQ_ZONE || source == ShareSource.WEIXIN_MOMENT)
                    && shareRspEvent.resultCode == ShareRspEvent.ResultCode.SUCCESS) {
                ArrayList<MomComment> list = pagerAdapter.getComments();
                if (list != null && list.size() > currentPosition) {
                    MomComment comment = list.get(currentPosition);
                    if (comment != null) {
                        PreferenceUtils.putBoolean2("material_id_" + comment.tMoment.sOldId, true);
                    }
                }
            }
        }
    }

}
