/*
 * Lists downloaded wallpaper videos found in two local cache directories, newest first, in a
 * three-column grid, and keeps the list in step with download and delete events from EventBus.
 * Once the storage permission is confirmed, two LoadCacheFilesTask runnables scan the
 * wallpaper-video and edited-video directories in the background. They append to one shared
 * CopyOnWriteArrayList and count completions in one shared AtomicInteger. The task that brings the
 * counter to 2 sorts the merged list and passes it to onVideosLoaded, which moves to the UI
 * thread, resets the counter and fills the adapter or shows the empty view. A tap opens one of two
 * screens, chosen by the launch value read from the arguments.
 */
package com.yy.bivideowallpaper.biz.user;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.widget.BaseRecyclerView;
import com.duowan.bi.bibaselib.util.AppSettingsNavigator;
import com.ixtebex.lang.utils.TaskExecutor;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.translucent.TranslucentShowPreviewSetActivity;
import com.yy.bivideowallpaper.biz.user.adapter.UserDownloadListAdapter;
import com.yy.bivideowallpaper.common.BiLazyFragment;
import com.yy.bivideowallpaper.common.WeakHolder;
import com.yy.bivideowallpaper.ebevent.MaterialSelectEvent;
import com.yy.bivideowallpaper.ebevent.PairEvent;
import com.yy.bivideowallpaper.ebevent.PairTextEvent;
import com.yy.bivideowallpaper.entity.LocalCateTabItem;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.preview.view.DesktopDownloadProgressBar;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.BiContentErrorRefreshView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 *     本地已下载视频列表
 * </p>
 */
public class UserDownloadedFragment extends BiLazyFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * 上一个界面启动本页面传递的参数
     */
    private final static String EXT_FROM = "EXT_FROM";

    /**
     * Launch value for which a tap opens LocalVideoPreviewActivity with the whole list.
     */
    public final static int FROM_DESKTOP_VIDEO_TRANS = 1;

    /**
     * Launch value for which a tap opens TranslucentShowPreviewSetActivity with only the tapped
     * item.
     */
    public final static int FROM_TRANS_VIDEO_SELECTED = 2;

    /**
     * Read from the arguments in initViews; with the default 0, or any value other than the two
     * constants above, onItemClick does nothing.
     */
    private int from = 0;

    private PtrClassicFrameLayout refreshLayout;
    private BaseRecyclerView recyclerView;

    private UserDownloadListAdapter adapter;

    /**
     * Kept so that onDestroy can cancel scans that are still running when the fragment is
     * destroyed.
     */
    private TaskExecutor.Task wallpaperVideoTask;
    private TaskExecutor.Task editedVideoTask;

    /**
     * The common output of both scan tasks; a copy-on-write list lets the two background threads
     * append to it at the same time.
     */
    private CopyOnWriteArrayList<MaterialItem> materials;
    /**
     * Counts finished scans. 0 means no scan is running, and the value is reset to 0 only in
     * onVideosLoaded, after both scans have reported.
     */
    private AtomicInteger pendingCount;

    private BiContentErrorRefreshView errorView;


    /**
     * Asks for WRITE_EXTERNAL_STORAGE on Android 6.0 and later before scanning; request code 4 is
     * the one onRequestPermissionsResult checks. When the permission is already held, or on older
     * versions, loading starts at once.
     */
    private void lazyLoad(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        4);
                return;
            }
        }
        getUserVisible();
    }

    /**
     * Builds the view that the adapter reuses as its empty view for the no-data and
     * permission-denied states: full size, content centred horizontally, 30dp from the top.
     */
    private void onVisible2(){
        errorView = new BiContentErrorRefreshView(getActivity());
        ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        errorView.setGravity(Gravity.CENTER_HORIZONTAL);
        errorView.setPadding(0, DensityUtil.dpToPx(30f),0,0);
        errorView.setLayoutParams(layoutParam);
    }

    /**
     * The progress view is shown even when a load is already running, so repeated calls keep it
     * visible until onVideosLoaded hides it.
     */
    private void getUserVisible() {
        showProgressView();

        // A non-zero count means an earlier pair of scans has not reported yet, so no second pair
        // is started.
        if(pendingCount.get() != 0){
            return;
        }

        // Both tasks share the counter and the result list, so exactly two completions are
        // expected before the merged result is delivered.
        wallpaperVideoTask = TaskExecutor.execute(new LoadCacheFilesTask(this, pendingCount, AppCacheFileUtil.CacheFileType.WALLPAPER_VIDEO, materials));
        editedVideoTask = TaskExecutor.execute(new LoadCacheFilesTask(this, pendingCount, AppCacheFileUtil.CacheFileType.WALLPAPER_EDITED_VIDEO, materials));

    }

    /**
     * Scans one cache directory on a background thread. If it is the second task of the pair to
     * finish, it delivers the sorted, merged list to the fragment held through WeakHolder.
     */
    private static class LoadCacheFilesTask extends WeakHolder<UserDownloadedFragment> implements Runnable{

        final AtomicInteger finishedCount;

        final CopyOnWriteArrayList<MaterialItem> results;
        final AppCacheFileUtil.CacheFileType cacheType;

        public LoadCacheFilesTask(UserDownloadedFragment fragment, AtomicInteger pendingCount,
                                  AppCacheFileUtil.CacheFileType cacheType,
                                  CopyOnWriteArrayList<MaterialItem>  cacheResults){
            super(fragment);
            finishedCount = pendingCount;
            results = cacheResults;
            this.cacheType = cacheType;
        }

        /**
         * Turns each file whose path yields a mom id into a MaterialItem and skips files with no
         * mom id. Any exception, such as listFiles returning null for an unreadable directory, is
         * printed and returns null instead of a partial list.
         */
        List<MaterialItem> scanCacheFiles(File fCacheDir){
            try {
                List<MaterialItem> arrayList = new ArrayList<>();
                if (null != fCacheDir && fCacheDir.exists()) {
                    for (File file : fCacheDir.listFiles()) {
                        String momId = DesktopDownloadProgressBar.extractMomIdFromFile(file.getAbsolutePath());
                        if (null != momId) {

                            MaterialItem materialItem = new MaterialItem();
                            materialItem.lastModifyTime = file.lastModified();

                            materialItem.videoUrl = file.getAbsolutePath();

                            // 缓存封面
                            materialItem.videoCover = DesktopDownloadProgressBar.findJpgScreenshotPath(momId);
                            // 动态封面
                            materialItem.videoDynamicCover = DesktopDownloadProgressBar.findWebpScreenshotPath(momId);

                            // The display name drops the last underscore and everything after it:
                            // "abc_12" gives "abc", "a_b_c" gives "a_b", and an id with no
                            // underscore is used whole.
                            if (momId.contains("_")) {
                                int index = momId.lastIndexOf("_");
                                materialItem.videoName = momId.substring(0, index);
                            } else {
                                materialItem.videoName = momId;
                            }
                            if (TextUtils.isEmpty(materialItem.videoCover)
                                    && TextUtils.isEmpty(materialItem.videoDynamicCover)) {
                                // 没有封面时用视频本身来显示
                                materialItem.videoCover = file.getAbsolutePath();
                            }
                            arrayList.add(materialItem);
                        }
                    }
                }
                return arrayList;
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void run() {
            if(cacheType == null){
                return;
            }
            File fCacheFile = AppCacheFileUtil.getCacheDir(cacheType);

            // A null scan result adds nothing but still counts as finished below, so the other
            // task can still deliver the merged list.
            List<MaterialItem> cacheFiles = scanCacheFiles(fCacheFile);
            if(null != cacheFiles){
                results.addAll(cacheFiles);
            }

            // Incremented only after this directory's items are in the shared list, so the task
            // that sees 2 knows both sets are present.
            int count = finishedCount.incrementAndGet();
            synchronized (finishedCount) {
                // 两个缓存目录都扫描完后再合并显示
                if (count == 2) {
                    // A copy is sorted rather than the shared list itself; LastModifyComparator
                    // puts the newest items first.
                    final List<MaterialItem> sorted = new ArrayList<>(results);
                    Collections.sort(sorted, new LastModifyComparator());
                    // When get() returns null, the sorted result is not delivered.
                    if(null != get()) {
                        get().onVideosLoaded(sorted);
                    }
                }
            }
        }
    }

    /**
     * Orders items by lastModifyTime, descending: for times 200 and 100, compare returns -1, so
     * the item modified at 200 comes first. A null item compares as equal to any other item.
     */
    private static class LastModifyComparator implements Comparator<MaterialItem>{

        @Override
        public int compare(MaterialItem o1, MaterialItem o2) {
            if(o1 == null || o2 == null){
                return 0;
            }
            return o1.lastModifyTime < o2.lastModifyTime ? 1 :
                    o1.lastModifyTime > o2.lastModifyTime ? -1 : 0;
        }
    }

    @Override
    protected void initViews() {
        // Without arguments, from keeps its default of 0.
        Bundle args = getArguments();
        if(null != args){
            from = args.getInt(EXT_FROM);
        }

        // recyclerView is assigned in createContentView, so this method relies on that having run
        // first.
        adapter = new UserDownloadListAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        adapter.setCateType(LocalCateTabItem.Type.DownloadVideo);
        recyclerView.setAdapter(adapter);

        // Created before lazyLoad, because getUserVisible reads pendingCount and passes both of
        // these to the scan tasks.
        materials = new CopyOnWriteArrayList<>();
        pendingCount = new AtomicInteger(0);

        lazyLoad();
    }

    @Override
    protected void initListeners() {
        // Returning false from checkCanDoRefresh refuses every pull, so the empty onRefreshBegin
        // has nothing to handle.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The wallpaper scan's cancel is wrapped so that an exception from it does not skip the
        // edited-video cancel and the EventBus unregister below.
        if(null != wallpaperVideoTask){
            try {
                wallpaperVideoTask.cancel(true);
            }catch (Exception e){

            }
        }
        if(null != editedVideoTask){
            editedVideoTask.cancel(true);
        }
        // Pairs with the register call in createContentView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MaterialItem item = (MaterialItem) adapter.getItem(position);
        if (item != null) {
            // The preview gets a copy of the adapter's full list plus the tapped position, so it
            // can page through all downloads.
            if(from == FROM_DESKTOP_VIDEO_TRANS) {
                LocalVideoPreviewActivity.startWithItems(
                        hostActivity, new ArrayList<>(adapter.getData()),
                        position, LocalCateTabItem.Type.DownloadVideo);
            }else if(from == FROM_TRANS_VIDEO_SELECTED){
                TranslucentShowPreviewSetActivity.startWithMaterial(
                        hostActivity,
                        item, 1);
            }
        }
    }

    /**
     * Event: 本地视频删除
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalVideoDelete(MaterialSelectEvent event){
        // Removes the first adapter entry whose videoUrl equals the event item's videoUrl; entries
        // that are null or have a null videoUrl are passed over.
        if(null == event || null == event.materialItem){
            return;
        }
        List<MaterialItem> list = adapter.getData();
        if(null != list){
            boolean hasAdded = false;
            // index counts every entry visited, including skipped nulls, so when the loop breaks
            // it is the match's adapter position; a match at the third entry gives 2.
            int index = -1;
            for(MaterialItem it : list){
                index ++;
                if(null == it){
                    continue;
                }
                if(null != it.videoUrl && it.videoUrl.equals(event.materialItem.videoUrl)){
                    hasAdded = true;
                    break;
                }
            }
            // Without a match, hasAdded stays false and nothing is removed, even though index then
            // points at the last entry.
            if(hasAdded && index >= 0){
                adapter.remove(index);
            }

            // Read again after the removal; once the last item is gone, the empty view takes over,
            // with no refresh button and no click listener.
            list = adapter.getData();
            if(null == list || 0 == list.size()){
                //没有数据
                errorView.showEmpty();
                errorView.setRefreshVisible(false);
                errorView.setOnClickRefreshListener(null);
                adapter.setEmptyView(errorView);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 4 matches the request made in lazyLoad. A grant starts the scans; a denial or an
        // empty result array offers the app-settings dialog and shows a permission-denied message
        // as the empty view.
        if(requestCode == 4){
            if (null != grantResults && grantResults.length > 0
                    && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
                getUserVisible();
            } else {
                showSettingDialog(getString(R.string.write_storage_permission_msg));
                errorView.showEmpty();
                errorView.setErrorText(getString(R.string.str_storage_permission_denied));
                adapter.setEmptyView(errorView);
            }
        }
    }

    /**
     * Event: 转换视频下载成功
     *
     * @param event first：名称, second：视频路径
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransVideoDownloadSuccess(PairEvent event) {
        if (event == null || TextUtils.isEmpty(event.second)) {
            return;
        }

        // Only the path and name are set on this item. It is inserted at position 0 so that a
        // fresh download appears first, in line with the newest-first order.
        MaterialItem item = new MaterialItem();
        item.videoUrl = event.second;
        item.bi_name = event.first;
        adapter.addData(0, item);
    }

    /**
     * Event: 下载成功
     *
     * @param event first：名称, second：视频路径
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoDownloadSuccess(PairTextEvent event) {
        if (event == null || TextUtils.isEmpty(event.second)) {
            return;
        }

        // Does the same as onTransVideoDownloadSuccess, for the PairTextEvent type.
        MaterialItem item = new MaterialItem();
        item.videoUrl = event.second;
        item.bi_name = event.first;
        adapter.addData(0, item);
    }

    /**
     * The launch value is stored under EXT_FROM and read back in initViews.
     */
    public static UserDownloadedFragment newInstance(int fromValue){
        UserDownloadedFragment fragment = new UserDownloadedFragment();
        Bundle args = new Bundle();
        args.putInt(EXT_FROM, fromValue);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called on a scan task's background thread, so all view and adapter work is posted to the UI
     * thread.
     */
    void onVideosLoaded(final List<MaterialItem> videos){
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skipped once the fragment is no longer attached, since getString and the views
                // below depend on it.
                if(isAdded()){
                    hideProgressView();
                    // Clearing the counter here lets the next getUserVisible call start a new pair
                    // of scans.
                    pendingCount.set(0);
                    if(videos == null || videos.size() == 0){
                        errorView.showEmpty();
                        errorView.setErrorText(getString(R.string.str_data_empty));
                        errorView.setRefreshVisible(false);
                        errorView.setOnClickRefreshListener(null);
                        adapter.setEmptyView(errorView);
                        return;
                    }
                    // setNewData replaces the whole adapter list with the sorted result.
                    adapter.setNewData(videos);
                }
            }
        });
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Registered here, before the views exist, and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        rootView = inflater.inflate(R.layout.vw_me_download_fragment, null);

        refreshLayout = (PtrClassicFrameLayout) findViewAs(R.id.ptr_fl);
        recyclerView = (BaseRecyclerView) findViewAs(R.id.rv_list);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The empty view is built here so it exists before initViews, onRequestPermissionsResult
        // or an event handler needs it.
        onVisible2();
        return rootView;
    }

    /**
     * 显示设置界面对话框
     */
    private void showSettingDialog(String content) {
        BiAlertDialog dialog = new BiAlertDialog(getActivity());
        dialog.setMessage(content)
                .setOkTextLegacy(getString(R.string.to_setting))
                .setCancelTextLegacy(getString(R.string.str_cancel));
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only which == 1 opens this app's system settings page; any other value does
                // nothing here.
                if (which == 1) {
                    // 跳转到appinfo
                    AppSettingsNavigator.openAppSettings(getActivity());
                }
            }
        });
        dialog.show();
    }
}
