/*
 * Shows one image, taken from an ImageBean in the fragment arguments, in a zoomable subsampling
 * view inside a dialog, and lets the user save or share it. onCreate reads the bean, and
 * onCreateView builds the views and starts loading. Loading either goes over the network, with
 * ImageLoadingCallback reporting back, or opens a locally cached file directly. The
 * package-private loadingView, errorView and imageReady fields are shared with that callback, and
 * imageReady gates every save. A tap finishes the host activity, and a long press offers a save
 * behind the storage permission.
 */
package com.yy.bivideowallpaper.biz.respreview;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sydero.share.entity.ShareEntity;
import com.ixtebex.lang.utils.TaskExecutor;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.respreview.bean.ImageBean;
import com.yy.bivideowallpaper.biz.respreview.view.ImageFileShareDialog;
import com.yy.bivideowallpaper.biz.respreview.view.subsampling.SubsamplingScaleImageView;
import com.yy.bivideowallpaper.net.ProtoRequestFactory;
import com.yy.bivideowallpaper.net.ResultCallBack;
import com.yy.bivideowallpaper.util.AppUtils;
import com.yy.bivideowallpaper.util.FileUtils;
import com.yy.bivideowallpaper.util.PermissionUtils;
import com.yy.bivideowallpaper.util.UrlStringUtils;
import com.yy.bivideowallpaper.view.BiMenuDialog;
import com.yy.bivideowallpaper.view.CodeText;
import com.yy.bivideowallpaper.view.LoadingHelper;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;

public class LongImgDialogFragment extends DialogFragment implements IResourceAction {
    private SubsamplingScaleImageView imageView;
    private LoadingHelper progressDialog;
    private ImageBean imageBean;
    /**
     * Set by a completed network load or by opening a cached file; saveImage is a no-op while it
     * is false.
     */
    boolean imageReady;
    View loadingView;
    TextView errorView;

    public LongImgDialogFragment() {
        this.imageReady = false;
    }

    /**
     * Http and https paths load remotely and report through a new ImageLoadingCallback. Any other
     * non-null path is looked up with AppUtils.getCachedFile, and a null path or a lookup that
     * returns no file ends in the error view.
     */
    final void loadImage(final String imagePath) {
        if (URLUtil.isHttpUrl(imagePath) || URLUtil.isHttpsUrl(imagePath)) {
            this.imageView.setImageUrl(imagePath, new ImageLoadingCallback(this, imagePath));
            return;
        }
        File cachedFile;
        if (imagePath == null) {
            cachedFile = null;
        } else {
            cachedFile = AppUtils.getCachedFile(imagePath);
        }
        if (cachedFile != null) {
            this.imageView.setImageFile(cachedFile.getAbsolutePath());
            // A local file counts as ready as soon as it is handed to the view, with no completion
            // callback.
            this.imageReady = true;
            return;
        }
        this.errorView.setText("噢~图片资源无效~");
        this.errorView.setVisibility(View.VISIBLE);
        // Clearing the listener drops any retry handler left from an earlier failed network load.
        this.errorView.setOnClickListener(null);
    }

    private void loadImageFromBean() {
        loadImage(this.imageBean.getPath());
    }

    private void bindListeners() {
        this.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getActivity() != null) {
                    // A tap on the image closes the whole host activity, not just this dialog.
                    getActivity().finish();
                }
            }
        });
        //长按操作保存图片
        this.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String savePic = getString(R.string.str_save_pic);
                String cancel = getString(R.string.str_cancel_with_space);
                BiMenuDialog longClickSavePicDialog = new BiMenuDialog(getActivity());
                longClickSavePicDialog.setItems(new String[]{savePic, cancel});
                // 17 is the value of Gravity.CENTER.
                longClickSavePicDialog.setTextGravity(17);
                longClickSavePicDialog.setSelectListener(new BiMenuDialog.OnMenuSelectListener() {
                    @Override
                    public void onSelect(BiMenuDialog dialog, CodeText item, Object from) {
                        if (savePic.equals(item.text)) {
                            // Request code 34 is matched again in onRequestPermissionsResult,
                            // which runs the same save when the permission result comes back
                            // granted; the cancel entry does nothing.
                            if (PermissionUtils.requestWriteStoragePermission(getActivity(), 34)) {
                                saveImage(imageBean.getPath());
                            }
                        }
                    }
                });
                longClickSavePicDialog.show();
                return false;
            }
        });
    }

    protected void hideProgressView() {
        if (this.progressDialog != null) {
            this.progressDialog.hide();
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments the bean stays null, and onCreateView then shows only the error
            // view.
            this.imageBean = (ImageBean) args.getSerializable("ext_img_bean");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.long_image_dialog_fragment, container, false);
        this.imageView = (SubsamplingScaleImageView) contentView.findViewById(R.id.image_view);
        this.loadingView = contentView.findViewById(R.id.loading_view);
        this.errorView = (TextView) contentView.findViewById(R.id.error_tv);
        this.imageView.setFitScreen(true);
        this.imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        // A missing bean or an empty path leaves the error view with its layout text and binds no
        // listeners, so tap, long press and loading are all skipped.
        if (this.imageBean == null || TextUtils.isEmpty(this.imageBean.getPath())) {
            this.errorView.setVisibility(View.VISIBLE);
        } else {
            this.errorView.setVisibility(View.GONE);
            bindListeners();
            loadImageFromBean();
        }
        return contentView;
    }

    public void onDestroyView() {
        //取消请求
        ProtoRequestFactory.cancel(hashCode());
        // The progress dialog is dismissed and dropped with the view, so a later showProgressView
        // builds a new one from the current activity.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The first argument tells the helper whether this result belongs to request code 34 from
        // the long-press save.
        if (PermissionUtils.isPermissionGranted(34 == requestCode, permissions, grantResults)) {
            saveImage(this.imageBean.getPath());
        } else {
            PermissionUtils.showWriteStorageTip(getActivity());
        }
    }

    @Override
    public void shouldSaveResource() {
        saveImage(imageBean.getPath());
    }

    @Override
    public void shouldShareResource() {
        shareImage(imageBean.getPath());
    }

    private void shareImage(String path) {
        File imgFile;
        if (path == null) {
            imgFile = null;
        } else {
            imgFile = AppUtils.getCachedFile(path);
        }
        // Sharing needs the cached file; without one a tip toast is shown instead, and with no
        // activity nothing is shown.
        if (imgFile != null && getActivity() != null) {
            ImageFileShareDialog shareDialog = new ImageFileShareDialog(getActivity());
            shareDialog.shareFile(imgFile);
            shareDialog.setOnShareSuccessListener(new ImageFileShareDialog.OnShareSuccessListener() {
                public void onSuccess(Dialog dialog, ShareEntity entity, final File imageFile) {
                    ToastHelper.showSuccessRes(R.string.share_success);
                    dialog.dismiss();
                }
            });
            shareDialog.show();
        } else if (getActivity() != null) {
            ToastHelper.showResourceText(R.string.str_pic_do_not_download_tips);
        }
    }

    private void saveImage(String path) {
        if (imageReady) {
            showProgressView(getString(R.string.str_saving_with_dot));
            // Save type 2 saves the formatted image URL into the album and reports a result code,
            // where 1 means success and any other code shows the returned text as a warning. Save
            // type 1 saves by the bean's name and GIF flag into the material cache and reports a
            // Boolean.
            if (imageBean.getImgSaveType() == 2) {
                FileUtils.saveToAlbum(getActivity(), null, UrlStringUtils.getImageUrl(UrlStringUtils.formatUrl(imageBean.getPath())),
                        new ResultCallBack() {
                            @Override
                            public void onResponse(int returnCode, String protoResult) {
                                hideProgressView();
                                if (returnCode == 1) {
                                    ToastHelper.showSuccess("保存成功");
                                } else {
                                    ToastHelper.showWarning(protoResult);
                                }
                            }
                        });
            } else if (imageBean.getImgSaveType() == 1) {
                FileUtils.saveToMaterialCache(null, imageBean.getName(), imageBean.isGif(), new TaskExecutor.Callback<Boolean>() {
                    @Override
                    public void onCallback(Boolean callbackValue) {
                        hideProgressView();
                        if (callbackValue.booleanValue()) {
                            ToastHelper.showSuccessRes(R.string.str_save_success);
                        } else {
                            ToastHelper.showWarningRes(R.string.str_save_fail);
                        }
                    }
                });
            }
        }
    }

    protected void showProgressView(String message) {
        // The LoadingHelper is created once and reused for every later save until onDestroyView
        // clears it.
        if (this.progressDialog == null) {
            this.progressDialog = new LoadingHelper(getActivity());
        }
        this.progressDialog.show(message);
    }
}
