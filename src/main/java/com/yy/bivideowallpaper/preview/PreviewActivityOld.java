/*
 * Full-screen pager that previews wallpaper materials one per page, either from a list passed in
 * by start or from a single material fetched by bid through startByBid. initData reads the intent
 * extras into fields and feeds the adapter. onPageSelected tracks currentPosition, starts the next
 * page load three items before the end, and marks neighbouring fragments selected or not. The
 * loading flag lets only one network load run at a time, and the static callbacks write results
 * back into the activity's fields and adapter. Share and comment gates are kept in preferences
 * keyed by bi_id, and saveResult hands the final position and paging state back to the caller.
 */
package com.yy.bivideowallpaper.preview;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.EdgeEffectCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.duowan.bi.bibaselib.util.AppSettingsNavigator;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.bi.bibaselib.util.android.NavigationBarUtil;
import com.ixtebex.lang.wup.DataFrom;
import com.gyf.barlibrary.ImmersionBar;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.common.WeakHolder;
import com.yy.bivideowallpaper.common.shareunlock.ShareUnlockActivity;
import com.yy.bivideowallpaper.ebevent.RetryEvent;
import com.yy.bivideowallpaper.entity.GetDesktopDataListRsp;
import com.yy.bivideowallpaper.entity.GetMaterialDetailRsp;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.proto.GetDesktopDataListRequest;
import com.yy.bivideowallpaper.proto.GetMaterialDetailRequest;
import com.yy.bivideowallpaper.proto.LogUserActionRequest;
import com.yy.bivideowallpaper.net.ProtoCallback2;
import com.yy.bivideowallpaper.net.ProtoRequestFactory;
import com.yy.bivideowallpaper.net.ProtoResult;
import com.yy.bivideowallpaper.net.ResultCode;
import com.yy.bivideowallpaper.preview.material.MaterialItemNormalizer;
import com.yy.bivideowallpaper.share.ShareRspEvent;
import com.yy.bivideowallpaper.share.ShareSource;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.FP;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.WallpaperUtils;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.MaterialCommentLayout;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.systembar.tint.SystemBarTintHelper;

public class PreviewActivityOld extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Items as passed in the intent, or the one-item list built by MaterialDetailCallback; list
     * pages go straight into the adapter, so adapter.getItems() is what the paging and gating code
     * reads.
     */
    private ArrayList<MaterialItem> materialItems;
    private String cateId;

    /**
     * Index of the selected page in the adapter; updated in onPageSelected and used to pick the
     * item for the share, comment and result logic.
     */
    private int currentPosition;
    /**
     * Total item count reported by the server, compared with currentPosition to detect the last
     * item.
     */
    private int totalCount;
    /**
     * Number of the last page loaded; the next load asks for currentPager + 1, and only a response
     * with a non-null list advances it.
     */
    private int currentPager;
    private String bid;

    private ViewPager viewPager;
    private View closeButton;
    private View moreMenuIv;


    private PreviewViewPagerAdapterOld adapter;

    /**
     * Page count reported by the server; when currentPager equals it, no further page exists.
     */
    private int totalPagerCount;

    private SystemBarTintHelper barHelper;

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; onEventMainThread needs this to receive
        // share results.
        EventBus.getDefault().register(this);

        setContentView(R.layout.preview_activity_old);

        closeButton = findViewAs(R.id.btn_close);
        moreMenuIv = findViewAs(R.id.more_menu_iv);
        viewPager = findViewAs(R.id.preview_vp);
        commentLayout = findViewAs(R.id.comment_layout);
        moreMenuIv.setVisibility(View.GONE);

        initStatusBarDefault();

        // Reads the ViewPager's private edge-effect fields by reflection so onPageScrolled can
        // tell whether an overscroll glow is still running; if the lookup fails, both stay null
        // and the first and last page toasts are skipped.
        try {
            Field leftEdgeField = viewPager.getClass().getDeclaredField("mLeftEdge");
            Field rightEdgeField = viewPager.getClass().getDeclaredField("mRightEdge");
            leftEdgeField.setAccessible(true);
            rightEdgeField.setAccessible(true);
            leftEdge = (EdgeEffectCompat) leftEdgeField.get(viewPager);
            rightEdge = (EdgeEffectCompat) rightEdgeField.get(viewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    protected void initStatusBarDefault() {
        // The ImmersionBar setup is built once; later calls only re-apply it.
        if (statusBarManager == null) {
            statusBarManager = ImmersionBar.with(this);
            statusBarManager.statusBarView(R.id.top_view)
                    .fullScreen(true)
                    .flymeOSStatusBarFontColor(R.color.colorPrimaryWhite)
                    .keyboardEnable(true)
                    .navigationBarWithKitkatEnable(false)
                    .init();
        } else {
            statusBarManager.init();
        }
    }

    public int initTitleBar() {
        // Top inset of the tint helper, or 0 while barHelper is null; PreviewPagerFragmentOld adds
        // a non-zero value to its content top margin.
        return barHelper == null ? 0 : barHelper.getConfig().getTopInset();
    }

    @Override
    public void initData(Bundle bundle) {
        Intent intent = getIntent();
        if (intent != null) {
            // The unchecked cast relies on start putting an ArrayList<MaterialItem> under this
            // key; startByBid puts none, so this is null on that path.
            materialItems = (ArrayList<MaterialItem>) intent.getSerializableExtra("ext_material_item");
            cateId = intent.getStringExtra("ext_cate_id");
            currentPosition = intent.getIntExtra("ext_current_position", 0);
            totalCount = intent.getIntExtra("ext_total_count", 0);
            currentPager = intent.getIntExtra("ext_current_pager", 0);
            totalPagerCount = intent.getIntExtra("ext_total_pager_count", 0);
            bid = intent.getStringExtra("ext_bid");
            int from = intent.getIntExtra("ext_material_from", 0);

            // The from flag, 0 from start and 1 from startByBid, is passed through to the adapter.
            adapter = new PreviewViewPagerAdapterOld(getSupportFragmentManager(), from);
            viewPager.setAdapter(adapter);
            adapter.setItems(materialItems, true);
            // setCurrentItem runs after setItems so the requested position exists in the adapter.
            viewPager.setCurrentItem(currentPosition);

            requestStoragePermission();
        }

        // 未携带素材数据时，通过bid查询素材详情
        if (!TextUtils.isEmpty(bid) && FP.isEmpty(materialItems)) {
            loadMaterialDetail(bid);
        }
    }

    /**
     * Opens the preview on a list the caller has already loaded, with request code 101; the caller
     * gets back the updated list and paging state set by saveResult.
     */
    public static void start(Activity activity, String cateId, ArrayList<MaterialItem> materialItems,
                             int currentPosition, int totalCount, int currentPager, int totalPagerCount) {
        Intent intent = new Intent(activity, PreviewActivityOld.class);
        intent.putExtra("ext_cate_id", cateId);
        intent.putExtra("ext_material_item", materialItems);
        intent.putExtra("ext_current_position", currentPosition);
        intent.putExtra("ext_total_count", totalCount);
        intent.putExtra("ext_current_pager", currentPager);
        intent.putExtra("ext_total_pager_count", totalPagerCount);
        intent.putExtra("ext_material_from", 0);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Opens the preview on a single material identified by bid; with no list in the intent,
     * initData falls back to loadMaterialDetail.
     */
    public static void startByBid(Activity activity, String bid) {
        Intent intent = new Intent(activity, PreviewActivityOld.class);
        intent.putExtra("ext_bid", bid);
        intent.putExtra("ext_material_from", 1);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Request code 1 is matched in onRequestPermissionsResult; below API level 23 nothing is
     * requested.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && ContextCompat.checkSelfPermission(PreviewActivityOld.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) { // Android 6.0，读写sdcard需要手动授予权限
            ActivityCompat.requestPermissions(PreviewActivityOld.this,
                new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1 the preview posts RetryEvent and finishes, but only when
        // WallpaperUtils.isModeOneActive reports true; any other code is forwarded to the
        // adapter's primary fragment.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
                if (WallpaperUtils.isModeOneActive(PreviewActivityOld.this)) {
                    EventBus.getDefault().post(new RetryEvent());
                    finish();
                }
            }
        } else {
            Fragment fragment = adapter.getPrimaryFragment();
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Last-page toast only when the selected item is the last of totalCount and the last
        // server page is loaded, e.g. totalCount 20, currentPosition 19 and currentPager 3 equal
        // to totalPagerCount 3, while the right glow is still animating.
        if ((currentPosition == totalCount - 1) && (currentPager == totalPagerCount)
            && null != rightEdge) {
            if (!rightEdge.isFinished()) {
                ToastHelper.showResourceText(R.string.the_last_pager);
            }
        }
        // The first-page toast has no position check; it shows whenever the left glow is still
        // animating.
        if (null != leftEdge) {
            if (!leftEdge.isFinished()) {
                ToastHelper.showResourceText(R.string.the_first_pager);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        DebugLog.logObject("ready to load more: " + (position == adapter.getCount() - 3));
        // Prefetch trigger: with 20 items, selecting position 17 loads page currentPager + 1; the
        // loading flag and a non-empty cateId, which the bid path lacks, keep duplicate or
        // impossible loads from starting.
        if (position == adapter.getCount() - 3 && !loading && !TextUtils.isEmpty(cateId)) {
            loadMaterialPage(cateId, currentPager + 1);
        }
        updatePages(position);

        ArrayList<MaterialItem> items = adapter.getItems();
        // Bounds check keeps a list shorter than the selected position from throwing.
        if (items != null && items.size() > position) {
            StatisticsManager.logEventWithContent("MaterialClickEvent", items.get(position).videoName);
            LogUserActionRequest.send(cateId, items.get(position).desktopId, "desktopClick");
        }
        StatisticsManager.logEvent(this, "PreviewSliding");
        if (NavigationBarUtil.isNavigationBarVisible(getWindow().getDecorView())) {
            NavigationBarUtil.applyNavigationBarPadding(this, getWindow().getDecorView());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Called only by the callbacks for network results, so that another load can start.
     */
    private void resetLoading() {
        loading = false;
    }

    /**
     * Handles the single-material response for the bid path; it reaches the activity through
     * WeakHolder and returns early when getOwner gives null or the activity is destroyed.
     */
    private static class MaterialDetailCallback extends WeakHolder<PreviewActivityOld> implements ProtoCallback2 {
        public MaterialDetailCallback(PreviewActivityOld activity, String bid) {
            super(activity);
        }

        @Override
        public void onResponse(ProtoResult result) {
            PreviewActivityOld activity = getOwner();
            if (activity == null || activity.isDestroyed()) {
                return;
            }

            // Codes at or above ResultCode.SUCCESS count as success.
            if (result.code >= ResultCode.SUCCESS) {
                GetMaterialDetailRsp rsp = result.getData(GetMaterialDetailRequest.class);
                if (rsp != null) {
                    MaterialItem item = rsp;
                    // The fetched item is tagged with a fixed category id and normalized, then
                    // replaces the whole adapter list as a one-item list.
                    item.cateId = "customizecategorymaterial";
                    ArrayList<MaterialItem> items = new ArrayList<>();
                    MaterialItemNormalizer.normalizeItem(item);
                    items.add(item);

                    activity.materialItems = items;
                    activity.adapter.setItems(activity.materialItems, true);
                    // Only a network result ends the load and shows toasts; a result from another
                    // DataFrom source just updates the data.
                    if (result.from == DataFrom.Net) {
                        activity.resetLoading();
                    }
                } else if (result.from == DataFrom.Net) {
                    ToastHelper.showWarningRes(R.string.no_data);
                }
            } else {
                if (result.from == DataFrom.Net) {

                    if (result.code == ResultCode.ERROR_NO_NETWORK) {
                        ToastHelper.showWarningRes(R.string.net_null);
                    } else {
                        ToastHelper.showWarningRes(R.string.no_data);
                    }
                }
            }
        }
    }

    /**
     * Handles one page of the category list; pageNumber is the page that was requested and becomes
     * currentPager once a list arrives.
     */
    private static class DesktopListCallback extends WeakHolder<PreviewActivityOld> implements ProtoCallback2 {
        private int pageNumber;

        public DesktopListCallback(PreviewActivityOld activity, int pageNumber) {
            super(activity);
            this.pageNumber = pageNumber;
        }

        @Override
        public void onResponse(ProtoResult result) {
            PreviewActivityOld activity = getOwner();
            if (activity == null || activity.isDestroyed()) {
                return;
            }

            if (result.code >= ResultCode.SUCCESS) {
                GetDesktopDataListRsp rsp = result.getData(GetDesktopDataListRequest.class);
                if (rsp != null) {
                    // Totals are overwritten by each response, so onPageScrolled compares against
                    // the latest server counts.
                    activity.totalCount = rsp.totalCount;
                    activity.totalPagerCount = rsp.totalPageCount;
                    // 第一页时替换数据，之后的页追加
                    activity.adapter.setItems(rsp.list, pageNumber <= 1);
                    // Because currentPager only advances when a list came back, a null list means
                    // the same page is requested again next time.
                    if (rsp.list != null) {
                        activity.currentPager = pageNumber;
                    }
                    if (result.from == DataFrom.Net) {
                        activity.resetLoading();
                    }
                } else if (result.from == DataFrom.Net) {
                    // Network failures also clear loading, so a later page selection can retry the
                    // same page.
                    activity.resetLoading();
                    ToastHelper.showWarningRes(R.string.no_data);
                }
            } else {
                if (result.from == DataFrom.Net) {
                    activity.resetLoading();

                    if (result.code == ResultCode.ERROR_NO_NETWORK) {
                        ToastHelper.showWarningRes(R.string.net_null);
                    } else {
                        ToastHelper.showWarningRes(R.string.no_data);
                    }
                }
            }
        }
    }

    /**
     * Out-of-range neighbours, such as -1 on the first page, are skipped; otherwise the fragment
     * for that position is fetched through the adapter's instantiateItem and told whether it is
     * selected.
     */
    private void setPageSelected(int position, boolean selected) {
        if (position >= 0 && position < adapter.getCount()) {
            Object fragment = adapter.instantiateItem(viewPager, position);
            if (fragment instanceof IWatchViewPagerScrolling) {
                ((IWatchViewPagerScrolling) fragment).onPageSelected(selected);
            }
        }
    }

    /**
     * Both loads share the loading flag, so a detail load and a page load never overlap, and a
     * call made while one is pending is dropped.
     */
    private void loadMaterialDetail(String bid) {
        if (!loading) {
            loading = true;
            GetMaterialDetailRequest.load(bid, new MaterialDetailCallback(this, bid));
        }
    }

    private void loadMaterialPage(String cateId, int pager) {
        if (!loading) {
            loading = true;
            GetDesktopDataListRequest.load(cateId, pager, new DesktopListCallback(this, pager));
        }
    }

    /**
     * Only the selected page gets true and the pages on either side get false, e.g. selecting 4
     * clears 3 and 5.
     */
    private void updatePages(int position) {
        setPageSelected(position - 1, false);
        setPageSelected(position , true);
        setPageSelected(position + 1, false);
    }

    @Override
    public void onClick(View v) {
        // saveResult must run before finish so the caller receives the result.
        if (v == closeButton) {
            saveResult();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comment layout; only the next back returns the result and
        // leaves.
        if (commentLayout.getVisibility() == View.VISIBLE) {
            commentLayout.setVisibility(View.GONE);
        } else {
            saveResult();
            super.onBackPressed();
        }
    }

    @Override
    public void onDataReady(Bundle bundle) {
        // A single item removes the page-change listener, so no prefetch, statistics or neighbour
        // updates run; while items are still null, no listener is attached here.
        if (materialItems != null) {
            if (materialItems.size() == 1) {
                viewPager.setOnPageChangeListener(null);
            } else {
                viewPager.setOnPageChangeListener(this);
            }

        }
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // A first grant result of PERMISSION_GRANTED ends here; a denial or an empty result
            // shows the dialog that leads to the app settings.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // 未授权时弹窗提示前往设置

            BiAlertDialog dialog = new BiAlertDialog(PreviewActivityOld.this);
            dialog.setMessage(R.string.write_storage_permission_msg).setOkTextLegacy(R.string.to_setting).setCancelTextLegacy(R.string.cancel);
            dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 1) {
                        AppSettingsNavigator.openAppSettings(PreviewActivityOld.this);
                    }
                }
            });
            dialog.show();
        } else {
            Fragment fragment = adapter.getPrimaryFragment();
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ShareRspEvent rsp) {
        if (rsp == null) {
            return;
        } else if (rsp.platform == ShareSource.QQ_ZONE || rsp.platform == ShareSource.WEIXIN_MOMENT) {
            // 第三方分享动作成功
            if (rsp.resultCode == ShareRspEvent.ResultCode.SUCCESS) {
                // 设置标记（当前素材已分享）
                ArrayList<MaterialItem> items = adapter.getItems();
                if (items != null && items.size() > currentPosition) {
                    MaterialItem item = items.get(currentPosition);
                    if (item != null) {
                        PreferenceUtils.putBoolean2("material_id_" + item.bi_id, true);
                    }
                }
            }
        }

    }

    /**
     * Uses the same extra keys as start and the adapter's current items, including any appended
     * pages, so the caller can resume from the position and page reached here.
     */
    private void saveResult() {
        Intent intent = new Intent();
        intent.putExtra("ext_cate_id", cateId);
        intent.putExtra("ext_material_item", adapter.getItems());
        intent.putExtra("ext_current_position", currentPosition);
        intent.putExtra("ext_total_count", totalCount);
        intent.putExtra("ext_current_pager", currentPager);
        intent.putExtra("ext_total_pager_count", totalPagerCount);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Besides unregistering, this clears MaterialEditFragment's saved edits and cancels a
        // pending list request, identified by the hash code of the request class.
        MaterialEditFragment.clearSavedEdits();
        ProtoRequestFactory.cancel(GetDesktopDataListRequest.class.hashCode());
        EventBus.getDefault().unregister(this);
    }

    /**
     * Message 0 is posted from onStop with a 4 second delay and removed in onResume; if it fires,
     * the current item is marked as commented and the comment layout is hidden.
     */
    private Handler commentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                ArrayList<MaterialItem> items = adapter.getItems();
                if (items != null && items.size() > currentPosition) {
                    MaterialItem item = items.get(currentPosition);
                    if (null != item) {
                        PreferenceUtils.putBoolean2("comment_material_id_" + item.bi_id, true);
                        commentLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * Set by loadMaterialDetail or loadMaterialPage and cleared only through resetLoading.
     */
    private boolean loading;
    /**
     * Both edge fields stay null when the reflection in validateArguments fails.
     */
    private EdgeEffectCompat leftEdge;
    private EdgeEffectCompat rightEdge;
    private MaterialCommentLayout commentLayout;

    /**
     * Shows the comment layout when bit 4 of bi_required is set and no comment_material_id_ flag
     * is stored for the item; e.g. bi_required 6 shows it until that flag is written.
     */
    private boolean showCommentIfNeeded() {
        ArrayList<MaterialItem> items = adapter.getItems();
        if (items != null && items.size() > currentPosition) {
            MaterialItem item = items.get(currentPosition);
            if (item != null) {
                boolean hadClick = PreferenceUtils.getBoolean("comment_material_id_" + item.bi_id, false);
                if (((item.bi_required & 4) != 0) && !hadClick) {//有评论标记
                    commentLayout.setVisibility(View.VISIBLE);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Launches ShareUnlockActivity when bit 2 of bi_required is set and no successful share is
     * recorded, and returns true when it did.
     */
    private boolean unlockShareIfNeeded() {
        ArrayList<MaterialItem> items = adapter.getItems();
        if (items != null && items.size() > currentPosition) {
            MaterialItem item = items.get(currentPosition);
            if (item != null) {
                boolean hasShare = PreferenceUtils.getBoolean("material_id_" + item.bi_id, false);
                if (((item.bi_required & 2) != 0) && !hasShare) {
                    ShareUnlockActivity.start(this, item.social_share);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when neither gate applies; the comment gate is checked first, so an item
     * with both bits gets the share gate only after the comment flag is stored, and each check can
     * itself show UI.
     */
    public boolean bindClickListeners() {
        if (showCommentIfNeeded()) {
            return false;
        }
        if (unlockShareIfNeeded()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back resets the click flag and cancels a pending message 0, so returning within 4
        // seconds leaves the comment gate in place.
        commentLayout.setHadClickComment(false);
        commentHandler.removeMessages(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The delayed message is queued only if the comment was clicked before leaving.
        if (commentLayout.getHadClickComment()) {
            commentHandler.sendEmptyMessageDelayed(0, 4000);
        }
    }
}
