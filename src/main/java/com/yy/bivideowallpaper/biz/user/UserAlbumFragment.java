/*
 * Shows the device's local videos in a three-column grid and opens a preview screen when one is
 * tapped. Storage permission is checked first, and a denial shows a dialog that leads to the app
 * settings. Videos come from a LocalResourceLoader whose result is cut down to the folder with
 * path "com.media.all". That folder's items with a positive duration become MaterialItem entries
 * in the adapter. A ContentObserver on the external video collection repeats the load whenever
 * MediaStore reports a change. The observer and loader stay alive until onDestroy.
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
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * Lists the local album videos and handles clicks on them through the adapter's item click
 * callback.
 */
public class UserAlbumFragment extends BiLazyFragment implements BaseQuickAdapter.OnItemClickListener {
    private BaseRecyclerView recyclerView;
    private PtrClassicFrameLayout ptrLayout;
    private UserDownloadListAdapter adapter;
    private BiContentErrorRefreshView errorView;

    /**
     * Chooses what a click opens: 1 opens LocalVideoPreviewActivity with the whole list, 2 opens
     * TranslucentShowPreviewSetActivity with the single item. The default 0, or any other value,
     * makes a click do nothing.
     */
    private int from = 0;

    /**
     * Registered in initViews and unregistered in onDestroy, so every MediaStore video change
     * between the two triggers a reload.
     */
    private VideoMediaObserver observer;

    /**
     * The value is stored under "EXT_FROM" and read back in initViews.
     */
    public static UserAlbumFragment newInstance(int from) {
        UserAlbumFragment f = new UserAlbumFragment();
        Bundle b = new Bundle();
        b.putInt("EXT_FROM", from);
        f.setArguments(b);
        return f;
    }


    @Override
    protected View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.vw_me_download_fragment, null);
        ptrLayout = (PtrClassicFrameLayout) findViewAs(R.id.ptr_fl);
        recyclerView = (BaseRecyclerView) findViewAs(R.id.rv_list);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The empty/error view is built here, before initListeners and the load callbacks call
        // methods on errorView.
        onVisible2();
        return rootView;
    }

    @Override
    protected void initViews() {
        // Without arguments, from stays 0 and item clicks are ignored.
        if (getArguments() != null) {
            from = getArguments().getInt("EXT_FROM");
        }
        observer = new VideoMediaObserver();
        // With notifyForDescendants false, only notifications posted for the video collection URI
        // itself reach the observer.
        getActivity().getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, observer);
        adapter = new UserDownloadListAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        adapter.setCateType(LocalCateTabItem.Type.LocalAlbumVideo);
        recyclerView.setAdapter(adapter);
        // Runs after the adapter is attached, because the load result is written straight into the
        // adapter.
        lazyLoad();
    }

    /**
     * On API 23 and above, missing write permission triggers a request with code 4, which
     * onRequestPermissionsResult matches. Otherwise the load starts at once.
     */
    private void lazyLoad() {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
        } else {
            getUserVisible();
        }
    }

    /**
     * The view is created detached and full size, with its content centred horizontally and 30dp
     * of top padding. It appears only once passed to adapter.setEmptyView.
     */
    private void onVisible2() {
        errorView = new BiContentErrorRefreshView(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        errorView.setGravity(Gravity.CENTER_HORIZONTAL);
        errorView.setPadding(0, DensityUtil.dpToPx(30f), 0, 0);
        errorView.setLayoutParams(layoutParams);
    }

    @Override
    protected void initListeners() {
        // checkCanDoRefresh always returns false, so a pull never starts and onRefreshBegin stays
        // empty.
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });
        // Retry on the empty view repeats the permission check. showEmptyView later replaces this
        // listener with null.
        errorView.setOnClickRefreshListener(v -> {
            lazyLoad();

        });
    }

    /**
     * Created on the first load and reused by every later reload from a retry, a permission grant
     * or a media change. It is released in onDestroy.
     */
    LocalResourceLoader loader;

    /**
     * Each call shows the progress view and installs a fresh result listener on the shared loader.
     */
    private void getUserVisible() {
        showProgressView();
        if (loader == null) {
            loader = new LocalResourceLoader(getActivity(), getLoaderManager(), 2, null);
        }
        loader.setLocalResourceLoadListener(result -> {
                    hideProgressView();
                    // Progress is hidden before the checks, so it disappears even on an early
                    // return. A null or empty result leaves the current list and empty view
                    // untouched.
                    if (isActivityGone() || !isAdded() || result == null || result.isEmpty()) {
                        return;
                    }
                    // Marks whether the "com.media.all" folder was present. If it is absent, the
                    // empty view is shown instead.
                    boolean updateFlag = false;
                    for (LocalResourceFolder item : result) {
                        // only the folder that collects all local media is shown
                        if ("com.media.all".equals(item.getPath())) {
                            if (item.getResourceList() == null || item.getResourceList().size() == 0) {
                                showEmptyView();
                            } else {
                                updateAdapterData(item.getResourceList());
                            }
                            updateFlag = true;
                            break;
                        }
                    }
                    if (!updateFlag) {
                        showEmptyView();
                    }
                }
        );

    }

    /**
     * Shows the plain "no data" state with the refresh button hidden.
     */
    private void showEmptyView() {
        // Any leftover items are removed before the empty view is set.
        if (!adapter.getData().isEmpty()) {
            adapter.setNewData(new ArrayList<MaterialItem>());
        }
        errorView.showEmpty();
        errorView.setErrorText(getString(R.string.str_data_empty));
        errorView.setRefreshVisible(false);
        // Clears the retry listener from initListeners, so tapping the empty state no longer
        // reloads.
        errorView.setOnClickRefreshListener(null);
        adapter.setEmptyView(errorView);
    }

    @Override
    public void onDestroy() {
        // The null checks cover a fragment destroyed before initViews or before the first load.
        if (observer != null) {
            getActivity().getContentResolver().unregisterContentObserver(observer);
        }
        if (loader != null) {
            loader.release();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 4 is the code lazyLoad requests with. An empty grantResults array counts as a
        // denial.
        if (requestCode == 4) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getUserVisible();
            } else {
                showSettingDialog(getString(R.string.write_storage_permission_msg));
                // The retry listener from initListeners stays in place here unless showEmptyView
                // has already cleared it.
                errorView.showEmpty();
                errorView.setErrorText(getString(R.string.str_storage_permission_denied));
                adapter.setEmptyView(errorView);
            }
        }
    }


    /**
     * Shows a two-button dialog. Only the button reported as which == 1 acts, by opening the app's
     * system settings page.
     */
    private void showSettingDialog(String message) {
        BiAlertDialog dialog = new BiAlertDialog(getActivity());
        dialog.setMessage(message)
                .setOkTextLegacy(getString(R.string.to_setting))
                .setCancelTextLegacy((CharSequence) getString(R.string.str_cancel));
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 1 is the "to settings" button of the dialog
                if (which == 1) {
                    AppSettingsNavigator.openAppSettings(getActivity());
                }
            }
        });
        dialog.show();
    }

    /**
     * Entries that are null or have a duration of 0 or less are dropped, and the path serves as
     * both video URL and cover. For example, durations 5000, 0 and 1200 give two items. If every
     * entry is dropped, the adapter gets an empty list but showEmptyView is not called.
     */
    private void updateAdapterData(ArrayList<LocalResource> dataList) {
        ArrayList<MaterialItem> providerList = new ArrayList<>();
        for (LocalResource item : dataList) {
            if (item != null && item.durationMs > 0) {
                MaterialItem res = new MaterialItem();
                res.videoUrl = item.path;
                res.videoCover = item.path;
                providerList.add(res);
            }
        }
        adapter.setNewData(providerList);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem returns null for a position outside the data, and that case is ignored.
        MaterialItem item = (MaterialItem) adapter.getItem(position);
        if (item != null) {
            if (from == 1) {
                // The copied list and the position together let the preview open on the tapped
                // video.
                LocalVideoPreviewActivity.startWithItems(hostActivity, new ArrayList<MaterialItem>(adapter.getData()), position, LocalCateTabItem.Type.LocalAlbumVideo);
            } else if (from == 2) {
                TranslucentShowPreviewSetActivity.startWithMaterial(hostActivity, item, 1);
            }
        }
    }

    /**
     * Binding the Handler to the main looper delivers onChange on the UI thread. Each change
     * report reloads the whole list through getUserVisible.
     */
    private class VideoMediaObserver extends ContentObserver {

        public VideoMediaObserver() {
            super(new Handler(Looper.getMainLooper()));
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            TaskExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getUserVisible();
                }
            });
        }
    }
}
