/*
 * Shows one image of the viewer pager and carries out its save and share actions. onCreateView
 * loads the bean's path or URL through Fresco into a zoomable PhotoDraweeView. When that load
 * finishes, a tall non-animated picture with a local or cached file is moved to
 * SubsamplingScaleImageView instead, and imageLoaded is raised. A save can come from the
 * long-press menu, from a permission result passed on by the activity, or from the activity's save
 * button through IResourceAction. Each save needs that flag and a file on disk, then writes to the
 * album or the material cache according to the bean's save type. Sharing needs only a cached file.
 */
package com.yy.bivideowallpaper.biz.respreview;

import android.app.Dialog;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import bi.photo.draweeview.OnPhotoTapListener;
import bi.photo.draweeview.PhotoDraweeView;

import com.sydero.share.entity.ShareEntity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ixtebex.lang.utils.TaskExecutor;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.respreview.bean.ImageBean;
import com.yy.bivideowallpaper.biz.respreview.view.ImageFileShareDialog;
import com.yy.bivideowallpaper.biz.respreview.view.subsampling.SubsamplingScaleImageView;
import com.yy.bivideowallpaper.net.ProtoRequestFactory;
import com.yy.bivideowallpaper.net.ResultCallBack;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.AppUtils;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FileUtils;
import com.yy.bivideowallpaper.util.PermissionUtils;
import com.yy.bivideowallpaper.util.UrlStringUtils;
import com.yy.bivideowallpaper.view.BiMenuDialog;
import com.yy.bivideowallpaper.view.CodeText;
import com.yy.bivideowallpaper.view.LoadingHelper;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;

/**
 * @Description 图片预览
 */
public class ImgDialogFragment extends DialogFragment implements View.OnClickListener, IResourceAction {

    private ImageBean imageBean;
    private PhotoDraweeView photoView;
    private View loadingView;
    private TextView errorText;
    private SubsamplingScaleImageView scaleImageView;
    /**
     * Set only in the Fresco success callback. saveImage refuses to work while it is false,
     * including after a failed load.
     */
    private boolean imageLoaded = false;
    /**
     * Created on first use by showProgress and reused across saves. onDestroyView dismisses it and
     * clears the reference.
     */
    private LoadingHelper progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Same key as newInstance and the adapter's long-image page use. Without arguments the
            // bean stays null and the page shows the error text.
            imageBean = (ImageBean) arguments.getSerializable("ext_img_bean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.imgviewer_fragment_layout, container, false);
        photoView = (PhotoDraweeView) view.findViewById(R.id.gif_sdv);
        scaleImageView = (SubsamplingScaleImageView) view.findViewById(R.id.scale_image_view);
        loadingView = view.findViewById(R.id.loading_view);
        errorText = (TextView) view.findViewById(R.id.error_tv);
        scaleImageView.setFitScreen(true);
        scaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);

        // Without a path nothing is loaded and no tap or long-press listeners are attached, so
        // imageLoaded stays false.
        if (hasImagePath()) {
            errorText.setVisibility(View.GONE);
            bindListeners();
            loadImage();
        } else {
            errorText.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Calls ProtoRequestFactory.cancel with this fragment's hash code when the view goes away.
        // It also dismisses any saving dialog so it does not outlive the page.
        ProtoRequestFactory.cancel(this.hashCode());
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroyView();
    }

    private boolean hasImagePath() {
        return imageBean != null && !TextUtils.isEmpty(imageBean.getPath());
    }

    private Uri buildImageUri() {
        Uri uri = null;
        String imagePath = imageBean.getPath();
        if (URLUtil.isHttpUrl(imagePath) || URLUtil.isHttpsUrl(imagePath)) {
            uri = Uri.parse(imagePath);
        } else {
            uri = Uri.fromFile(new File(imagePath));
        }
        return uri;
    }

    private void loadImage() {
        loadImageUri(buildImageUri());
    }

    /**
     * 非GIF/WebP且高度大于宽度三倍的长图使用SubsamplingScaleImageView加载
     */
    private boolean shouldUseSubsampling(int imgWidth, int imgHeight, String imageFileName) {
        // The extension comes from the name passed in, not from the decoded format. An 800x3000
        // JPEG gives 3000 > 2400 and qualifies; 800x2400 does not.
        String suffix = UrlStringUtils.getFileExtension(imageFileName);
        boolean isGifPic = ".gif".equalsIgnoreCase(suffix);
        boolean isWebP = "webp".equalsIgnoreCase(suffix);
        return !(isGifPic || isWebP) && imgHeight > imgWidth * 3;
    }

    /**
     * 这里统一采用ImageRequest的URI形式来加载图片，再通过URI获取本地文件来进行判断处理
     */
    private void loadImageUri(final Uri uri) {
        // The spinner stays up until one of the two callbacks below hides it.
        loadingView.setVisibility(View.VISIBLE);
        // Auto-rotate applies the EXIF orientation. The resize options cap decoding at screen size
        // to bound memory for large images.
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
                .setAutoRotateEnabled(true)
                .setResizeOptions(buildResizeOptions());
        // Passing the old controller lets Fresco reuse it rather than build a new one for each
        // load.
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(requestBuilder.build())
                .setOldController(photoView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {// 加载完成回调
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        // The callback can arrive after the fragment is detached, when its views
                        // and context no longer apply, so it then does nothing.
                        if (isAdded()) {
                            loadingView.setVisibility(View.GONE);
                            if (imageInfo == null)
                                return;
                            // 长图且能拿到本地文件时用SubsamplingScaleImageView加载
                            File loadedFile = resolveImageFile("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
                            // A file URI is resolved by its path and a remote one by the full URL,
                            // so the cache lookup matches the address that was requested.
                            if (loadedFile != null && getContext() != null &&
                                    shouldUseSubsampling(imageInfo.getWidth(), imageInfo.getHeight(), uri.getPath())) {
                                // 使用SubsamplingScaleImageView
                                scaleImageView.setImageFile(loadedFile.getAbsolutePath());
                                scaleImageView.setVisibility(View.VISIBLE);
                                photoView.setVisibility(View.GONE);
                            } else {// 使用默认的PhotoDraweeView
                                photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                                photoView.setVisibility(View.VISIBLE);
                                scaleImageView.setVisibility(View.GONE);
                                scaleImageView.setImageFile(null); // 释放SubsamplingScaleImageView的Bitmap资源
                            }
                            // Set on both display paths, which is what enables saveImage.
                            imageLoaded = true;
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        if (isAdded()) {
                            // On failure imageLoaded stays false, so saving this page keeps
                            // showing the not-downloaded message.
                            loadingView.setVisibility(View.GONE);
                            ToastHelper.showWarning("图片加载失败");
                        }
                    }
                })
                .setAutoPlayAnimations(true)
                .build();
        // Installing the controller starts the request; the listener above then decides which view
        // shows the result.
        photoView.setController(draweeController);
    }

    /**
     * Returns an existing file or null: the cached copy for http(s) addresses, otherwise the
     * string taken as a local path.
     */
    private File resolveImageFile(String uri) {
        File loadedFile;
        if (URLUtil.isHttpUrl(uri) || URLUtil.isHttpsUrl(uri)) {
            loadedFile = AppUtils.getCachedFile(uri);
        } else {
            loadedFile = new File(uri);
        }

        if (loadedFile != null && !loadedFile.exists())
            loadedFile = null;
        return loadedFile;
    }

    private void bindListeners() {
        // A tap on either view, or outside the photo, goes back, so a single tap closes the
        // viewer.
        scaleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                goBack();
            }

            @Override
            public void onOutsidePhotoTap() {
                goBack();
            }
        });
        // Shared by both views so the menu works whichever one is visible.
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final String saveText = getString(R.string.str_save_pic);
                BiMenuDialog menuDialog = new BiMenuDialog(getActivity());
                menuDialog.setItems(new String[]{saveText, getString(R.string.str_cancel_with_space)}
                );
                menuDialog.setTextGravity(Gravity.CENTER);
                menuDialog.setSelectListener(new BiMenuDialog.OnMenuSelectListener() {
                    @Override
                    public void onSelect(BiMenuDialog menuDialogView, CodeText value, Object data) {
                        // The choice is matched by its text, so picking the cancel entry does
                        // nothing.
                        if (saveText.equals(value.text)) {// 保存图片
                            // Request code 30 is the one onRequestPermissionsResult checks. When
                            // this call returns true the image is saved at once. Otherwise saving
                            // waits for the permission result that the activity passes to its
                            // current page.
                            if (PermissionUtils.requestWriteStoragePermission(
                                    getActivity(), 30)) {
                                saveImage(imageBean.getPath());
                            }
                        }
                    }
                });
                menuDialog.show();
                // Returns false, so the long press is not reported as consumed.
                return false;
            }
        };
        photoView.setOnLongClickListener(longClickListener);
        scaleImageView.setOnLongClickListener(longClickListener);
    }

    private void goBack() {
        // getActivity is null once the fragment is detached, hence the guard.
        if (isAdded())
            getActivity().onBackPressed();
    }

    private ResizeOptions buildResizeOptions() {
        return new ResizeOptions(
                DensityUtil.getScreenWidth(AppContextUtils.getAppContext()),
                DensityUtil.getScreenHeight(AppContextUtils.getAppContext()));
    }

    protected void hideProgressView() {
        // Hides rather than dismisses, so the same LoadingHelper can be shown again for the next
        // save.
        if (progressDialog != null)
            progressDialog.hide();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv || v.getId() == R.id.gif_sdv) {
            getActivity().finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 读写权限请求结果
        if (PermissionUtils.isPermissionGranted(30 == requestCode, permissions, grantResults)) {
            // Reached when the request code is 30 and the grant succeeded. Every other case,
            // including a different request code, ends in the storage tip below.
            saveImage(imageBean.getPath());
        } else {
            PermissionUtils.showWriteStorageTip(getActivity());
        }
    }

    @Override
    public void shouldSaveResource() {
        // Called from the activity's save button through IResourceAction.
        saveImage(imageBean.getPath());
    }

    @Override
    public void shouldShareResource() {
        shareImage(imageBean.getPath()); // 分享图片
    }

    /**
     * 保存图片
     */
    private void saveImage(final String imgPathOrUrl) {
        // Nothing is saved until the Fresco load has succeeded, by which point the file is
        // expected on disk or in the cache.
        if (imageLoaded) {
            showProgress(getString(R.string.str_saving_with_dot));
            File loadedFile;
            // Remote images come from the cache that Fresco filled; local ones are the bean's own
            // path.
            if (URLUtil.isHttpUrl(imgPathOrUrl) || URLUtil.isHttpsUrl(imgPathOrUrl)) {
                loadedFile = AppUtils.getCachedFile(imgPathOrUrl);
            } else {
                loadedFile = new File(imageBean.getPath());
            }
            // A missing file closes the progress and reports the picture as not downloaded yet.
            if (loadedFile == null || !loadedFile.exists()) {
                hideProgressView();
                ToastHelper.showSuccessRes(R.string.str_pic_had_not_download_complete);
                return;
            }

            // Save type 2 writes to the album, passing the extension taken from the file name in
            // the bean's path. Type 1 copies into the material cache under the bean's name, with
            // its GIF flag.
            if (imageBean.getImgSaveType() == 2) {
                FileUtils.saveToAlbum(getActivity(), loadedFile, UrlStringUtils.getFileExtension(
                        UrlStringUtils.getFileName(imageBean.getPath())), new ResultCallBack() {
                    @Override
                    public void onResponse(int rescode, String desc) {
                        hideProgressView();
                        // A result code of 1 means success; any other code shows the description
                        // from the callback.
                        if (rescode == 1)
                            ToastHelper.showSuccessRes(R.string.str_save_success);
                        else
                            ToastHelper.showWarning(desc);
                    }
                });
            } else if (imageBean.getImgSaveType() == 1) {
                FileUtils.saveToMaterialCache(loadedFile, imageBean.getName(), imageBean.isGif(), new TaskExecutor.Callback<Boolean>() {
                    @Override
                    public void onCallback(Boolean value) {
                        hideProgressView();
                        if (value)
                            ToastHelper.showSuccessRes(R.string.str_save_success);
                        else
                            ToastHelper.showWarningRes(R.string.str_save_fail);
                    }
                });
            }
        } else {
            ToastHelper.showSuccessRes(R.string.str_pic_had_not_download_complete);
        }
    }

    /**
     * 这里接收图片路径需要确保网络图片已经在缓存文件中了;
     */
    private void shareImage(String imgPathOrUrl) {
        // Looks only in the cache, even for local paths, so the dialog opens only when
        // AppUtils.getCachedFile finds a file.
        File loadedFile = null;
        if (imgPathOrUrl != null) {
            loadedFile = AppUtils.getCachedFile(imgPathOrUrl);
        }
        if (loadedFile != null && getActivity() != null) {
            ImageFileShareDialog imageFileShareDialog = new ImageFileShareDialog(getActivity());
            imageFileShareDialog.shareFile(loadedFile);
            // The listener is set before show, so it is in place when sharing completes. It
            // confirms success and dismisses the dialog.
            imageFileShareDialog.setOnShareSuccessListener(new ImageFileShareDialog.OnShareSuccessListener() {
                @Override
                public void onSuccess(Dialog dialog, ShareEntity shareEntry, File shareFile) {
                    ToastHelper.showSuccessRes(R.string.share_success);
                    dialog.dismiss();
                }
            });
            imageFileShareDialog.show();
        } else {
            if (getActivity() != null)
                ToastHelper.showShort("图片未下载");
        }
    }

    protected void showProgress(String text) {
        if (progressDialog == null) {
            progressDialog = new LoadingHelper(getActivity());
        }
        progressDialog.show(text);
    }

    /**
     * Stores the bean under the key that onCreate reads, so a recreated fragment gets it back from
     * its arguments.
     */
    public static ImgDialogFragment newInstance(ImageBean imgBean) {
        ImgDialogFragment imageFragment = new ImgDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("ext_img_bean", imgBean);
        imageFragment.setArguments(args);
        return imageFragment;
    }
}
