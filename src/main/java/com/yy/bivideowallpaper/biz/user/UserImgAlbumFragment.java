/*
 * Shows every image the media loader returns in a three-column grid and reloads whenever external
 * image storage changes. Once the storage permission is confirmed, getUserVisible asks
 * LocalResourceLoader for resource folders and picks only the folder whose path is
 * "com.media.all". Its entries become MaterialItems through showImages, or the empty view is shown
 * through showEmptyView. A ContentObserver registered in initViews and removed in onDestroy calls
 * getUserVisible again on each change. A tap opens one of two screens, chosen by the launch value
 * read from the arguments.
 */
package com.yy.bivideowallpaper.biz.user;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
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
import com.dralavo.imageselector.loader.LocalResource;
import com.dralavo.imageselector.loader.LocalResourceFolder;
import com.dralavo.imageselector.loader.LocalResourceLoader;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.translucent.TranslucentShowPreviewSetActivity;
import com.yy.bivideowallpaper.biz.user.adapter.UserDownloadListAdapter;
import com.yy.bivideowallpaper.common.BiLazyFragment;
import com.yy.bivideowallpaper.entity.LocalCateTabItem;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.BiContentErrorRefreshView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.ArrayList;

/**
 * 本地相册图片列表
 */
public class UserImgAlbumFragment extends BiLazyFragment implements BaseQuickAdapter.OnItemClickListener {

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
     * With the default 0, or any value other than the two constants above, onItemClick does
     * nothing.
     */
    private int from = 0;

    private PtrClassicFrameLayout refreshLayout;
    private BaseRecyclerView recyclerView;

    private UserDownloadListAdapter adapter;

    /**
     * Created on the first load and reused by every later reload.
     */
    private LocalResourceLoader resourceLoader;
    private BiContentErrorRefreshView errorView;

    public static UserImgAlbumFragment newInstance(int fromValue){
        UserImgAlbumFragment fragment = new UserImgAlbumFragment();
        Bundle args = new Bundle();
        args.putInt(EXT_FROM, fromValue);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The fragment's own requestPermissions delivers the result to this fragment's
     * onRequestPermissionsResult, which checks request code 4. When the permission is already
     * held, or on older versions, loading starts at once.
     */
    private void lazyLoad(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        4);
                return;
            }
        }
        getUserVisible();
    }

    /**
     * Builds the view reused as the adapter's empty view: full size, content centred horizontally,
     * 30dp from the top.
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
     * Runs again on every media change and on each tap of the error view's refresh, so the loader
     * is built only on the first call.
     */
    private void getUserVisible() {
        showProgressView();

        if(resourceLoader == null)
            resourceLoader = new LocalResourceLoader(getActivity(), getLoaderManager(),
                    1,
                    null);

        // Progress is hidden before the attachment check. When the folder list is null or empty,
        // neither images nor the empty view are set, so the adapter keeps whatever it showed
        // before.
        resourceLoader.load(localResourceFolderList -> {
            hideProgressView();
            if(isActivityGone() || !isAdded()){
                return;
            }
            // Stays false when no folder has the path "com.media.all", which leads to the empty
            // view after the loop.
            boolean hasAllFolder = false;

            if(null != localResourceFolderList && localResourceFolderList.size() > 0){
                for(LocalResourceFolder folder : localResourceFolderList){
                    if("com.media.all".equals(folder.getPath())){
                        hasAllFolder = true;

                        ArrayList<LocalResource> allImgList = folder.getResourceList();

                        if(allImgList == null || allImgList.size() == 0) showEmptyView();
                        else showImages(folder.getResourceList());

                        break;
                    }
                }
                if(!hasAllFolder) showEmptyView();
            }
        });
    }

    private void showEmptyView() {
        // All remaining items are removed before the empty view is set.
        if(adapter.getData().size() > 0) adapter.setNewData(new ArrayList<>());

        // Clearing the click listener here also removes the refresh listener set in initListeners.
        errorView.showEmpty();
        errorView.setErrorText(getString(R.string.str_data_empty));
        errorView.setRefreshVisible(false);
        errorView.setOnClickRefreshListener(null);
        adapter.setEmptyView(errorView);
    }


    /**
     * Held so onDestroy can unregister the same instance; it stays null if initViews never ran.
     */
    private ImageObserver imageObserver;
    @Override
    protected void initViews() {
        Bundle args = getArguments();
        if(null != args){
            from = args.getInt(EXT_FROM);
        }

        // Any change under the external image URI, not including descendants, triggers a full
        // reload through getUserVisible. The observer is unregistered in onDestroy.
        imageObserver  = new ImageObserver();
        // 注册一个监听器
        getActivity().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                false, imageObserver);

        // recyclerView is assigned in createContentView, so this method relies on that having run
        // first.
        adapter = new UserDownloadListAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        adapter.setCateType(LocalCateTabItem.Type.LocalAlbumImg);

        recyclerView.setAdapter(adapter);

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
        // A tap on refresh runs the permission check and the load again.
        errorView.setOnClickRefreshListener(v -> lazyLoad());

    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens without initViews having created the
        // observer.
        if(imageObserver != null)
            getActivity().getContentResolver().unregisterContentObserver(imageObserver);
        super.onDestroy();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MaterialItem item = (MaterialItem) adapter.getItem(position);
        if (item != null) {
            if(from == FROM_DESKTOP_VIDEO_TRANS) {
                // The preview gets a copy of the full list plus the tapped position, tagged as
                // LocalAlbumVideo.
                LocalVideoPreviewActivity.startWithItems(
                        hostActivity, new ArrayList<>(adapter.getData()),
                        position, LocalCateTabItem.Type.LocalAlbumVideo);
            }else if(from == FROM_TRANS_VIDEO_SELECTED){
                TranslucentShowPreviewSetActivity.startWithMaterial(
                        hostActivity,
                        item, 2);
            }
        }
    }

    /**
     * Its callbacks arrive on the main looper, and each change triggers a full reload of the image
     * list.
     */
    private class ImageObserver extends ContentObserver {
        public ImageObserver() {
            super(new Handler(Looper.getMainLooper()));
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The reload is posted through TaskExecutor to the UI thread, because getUserVisible
            // touches views.
            TaskExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getUserVisible();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 4 matches the request made in lazyLoad. A grant starts the load; a denial or an
        // empty result array offers the app-settings dialog and shows a permission-denied message.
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
     * 把本地图片转成列表数据并显示
     */
    private void showImages(ArrayList<LocalResource> allImgList) {
        // Each non-null resource becomes one item whose videoUrl and videoCover are both the image
        // path. Null entries are skipped, so a list of three with one null shows two cells.
        ArrayList<MaterialItem> materials = new ArrayList<>();
        for(LocalResource resource: allImgList){
            if (resource != null) {
                MaterialItem materialItem = new MaterialItem();
                materialItem.videoUrl = materialItem.videoCover = resource.path;
                materials.add(materialItem);
            }
        }
        // Replaces the whole list, dropping the items from the previous load.
        adapter.setNewData(materials);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.vw_me_download_fragment, null);

        refreshLayout = (PtrClassicFrameLayout) findViewAs(R.id.ptr_fl);
        recyclerView = (BaseRecyclerView) findViewAs(R.id.rv_list);

        // Three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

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
