/*
 * Preview page that adds an edit form to a material. The edit button opens the form in place. Once
 * the form layout reports a passed check, any picked images are uploaded, the upload results are
 * merged into the form values, and a GetImageRequest is sent while a progress dialog ticks up. The
 * response callback acts only if the fragment is still added, the user has not cancelled, and its
 * key matches requestKey; a good response goes to MaterialEditResultActivity.start.
 * formSubmitting, editing, cancelled and requestKey are shared between these steps, and
 * savedEditState is static, so every instance shares it.
 */
package com.yy.bivideowallpaper.preview;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.duowan.bi.bibaselib.util.ResourceUtil;
import com.duowan.openshare.util.ScreenUtils;
import com.ixtebex.lang.utils.NetUtils;
import com.video.yplayer.YVideoManager;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.pay.MaterialPayLockLayout;
import com.yy.bivideowallpaper.common.WeakHolder;
import com.yy.bivideowallpaper.entity.FormItem;
import com.yy.bivideowallpaper.entity.GetImageRsp;
import com.yy.bivideowallpaper.entity.ImageUploadResult;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.proto.GetImageRequest;
import com.yy.bivideowallpaper.proto.LogUserActionRequest;
import com.yy.bivideowallpaper.net.ProtoCallback2;
import com.yy.bivideowallpaper.net.ProtoResult;
import com.yy.bivideowallpaper.net.ResultCode;
import com.yy.bivideowallpaper.preview.view.MaterialFormLayout;
import com.yy.bivideowallpaper.preview.view.VideoPreviewLayout;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.FormDataMerger;
import com.yy.bivideowallpaper.util.uploader.MultiPicUploadTask;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.BiProgressDialog;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class MaterialEditFragment extends PreviewPagerFragmentOld implements View.OnClickListener, MaterialFormLayout.FormCheckListener {
    /**
     * Keyed by materialItem.videoName. onDestroyView stores an entry when a filled form is left
     * visible, and onFormCheckSuccess removes it; only clearSavedEdits empties the whole map.
     */
    private static HashMap<String, Bundle> savedEditState = new HashMap<>();
    private TextView editButton;
    private MaterialFormLayout formLayout;
    private ScrollView scrollLayout;
    private View contentLayout;
    private View editContentLayout;
    private View editGradientBg;
    private MaterialPayLockLayout payLockLayout;

    /**
     * formSubmitting makes onBeforeFormCheck refuse a second check while a request is in flight;
     * editing keeps the edit button from reopening the form.
     */
    private boolean formSubmitting, editing;

    private MultiPicUploadTask picUploadTask;

    private BiProgressDialog loadingDialog;

    // confirm dialog
    private BiAlertDialog confirmDialog;
    private Handler handler = new Handler();
    private ProgressTicker progressTicker;
    /**
     * Set when the user gives up waiting; the next response that arrives is dropped, and dropping
     * it clears this flag again.
     */
    private boolean cancelled;
    /**
     * The string form of the form values last submitted; a response carrying a different key is
     * ignored. Empty when nothing is pending.
     */
    private String requestKey = "";

    private void showCancelDialog() {
        // Built once and reused for later submissions.
        if (confirmDialog == null) {
            confirmDialog = new BiAlertDialog(getActivity());
            confirmDialog
                    .setOkText(R.string.wait_again)
                    .setCancelText(R.string.try_again_later)
                    .setMessage(R.string.cancel_edit_dialog_msg)
                    .setOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For which == 0 this only hides the progress and marks the submission
                            // cancelled. The request already sent is not stopped;
                            // FormResponseCallback discards its response.
                            if (which == 0) {
                                dismissLoadingDialog();
                                formSubmitting = false;
                                cancelled = true;
                                if (previewLayout != null) {
                                    previewLayout.resumePlayback();
                                }
                            }
                        }
                    });

        }
        confirmDialog.show();
    }

    /**
     * A new dialog is made for each submission. When NetUtils.getNetType() returns NetType.NULL, no dialog
     * is shown and the submitting state is reset. The request is still sent by submitForm.
     */
    private void showSubmitProgress() {
        loadingDialog = new BiProgressDialog(getActivity());
        if (NetUtils.NetType.NULL != NetUtils.getNetType()) {
            progressTicker = new ProgressTicker(this);
            // The first tick comes after 50 ms; ProgressTicker decides how far the count goes.
            handler.postDelayed(progressTicker, 50);
            hideProgressView();
            loadingDialog.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCancelDialog();
                }
            });

            loadingDialog.show();
        } else {
            resetSubmitting();
        }
    }

    public static void clearSavedEdits() {
        savedEditState.clear();
    }

    private void dismissConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Restores the content and cover views to full screen size and shows the sound and duration
     * labels that enterEditMode hid.
     */
    private void exitEditMode() {
        editing = false;

        editButton.setVisibility(View.VISIBLE);
        editGradientBg.setVisibility(View.GONE);

        formLayout.setVisibility(View.GONE);

        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = ScreenUtils.getScreenHeight();
        contentLayout.setLayoutParams(layoutParams);
        coverImage.setLayoutParams(layoutParams);

        soundTv.setVisibility(View.VISIBLE);
        durationTv.setVisibility(View.VISIBLE);
    }

    private void enterEditMode() {
        editing = true;
        final int[] videoPlayViewPosition = new int[2];
        // Read before the button is hidden, so the position still reflects where it was drawn.
        editButton.getLocationOnScreen(videoPlayViewPosition);
        editButton.setVisibility(View.GONE);
        editGradientBg.setVisibility(View.VISIBLE);
        formLayout.setVisibility(View.VISIBLE);
        formLayout.bindForm(materialItem.bi_id, materialItem.bi_form, materialItem.bi_submit_name);
        // 边缘渐变
        if (fragmentWidth != 0 && fragmentHeight != 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editGradientBg.getLayoutParams();
            // Example: a fragmentWidth of 1080 and a 52 dp margin of 156 px give a gradient 696 px
            // high.
            layoutParams.height = fragmentWidth / 2 + ScreenUtils.dp2px(52.0F);
            editGradientBg.setLayoutParams(layoutParams);
            if (videoPlayViewPosition.length > 1) {
                RelativeLayout.LayoutParams videoPlayViewPara = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                // The content area's height becomes the button's on-screen y, so the video ends
                // where the edit button was and the form fills the space below.
                videoPlayViewPara.height = videoPlayViewPosition[1];
                contentLayout.setLayoutParams(videoPlayViewPara);
                coverImage.setLayoutParams(videoPlayViewPara);
            }
        }

        soundTv.setVisibility(View.GONE);
        durationTv.setVisibility(View.GONE);

        // Scrolls so that the bottom of the edit content lines up with the bottom of the scroll
        // view.
        scrollToView(scrollLayout, editContentLayout);
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (payLockLayout != null) {
            payLockLayout.setData(materialItem);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        editButton.setOnClickListener(this);
        formLayout.setFormCheckListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        formLayout.onImageResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBeforeFormCheck() {
        boolean passCheck = false;
        // A check made while a request is pending is refused with a toast.
        if (formSubmitting) {
            ToastHelper.showResourceText(R.string.editing_please_waiting);
            return passCheck;
        }
        FragmentActivity activity = getActivity();
        PreviewActivity previewActivity = null;
        if (activity != null && activity instanceof PreviewActivity) {
            previewActivity = (PreviewActivity) activity;
        }
        // Inside PreviewActivity the check passes only if checkLogin returns true; any other host
        // passes.
        if (previewActivity != null) {
            passCheck = previewActivity.checkLogin();
        } else {
            passCheck = true;
        }
        return passCheck;
    }

    @Override
    public void onClick(View v) {
        // Ignored while already editing or while materialItem is null.
        if (v == editButton && materialItem != null && !editing) {
            enterEditMode();
            StatisticsManager.logEventWithContext(getContext(), "ClickToEditClick", materialItem.bi_id);
            LogUserActionRequest.send("customizecategorymaterial",
                    materialItem.bi_id, "desktopSet");
        }
    }

    @Override
    public void onDestroyView() {
        // Only a visible form with at least one value leaves an entry. The stored bundle is empty,
        // so what is kept is the presence of the video name as a key.
        if (formLayout.getVisibility() == View.VISIBLE && formLayout.hasAnyValue() && materialItem != null) {
            Bundle bundle = new Bundle();
            savedEditState.put(materialItem.videoName, bundle);
        }
        if (payLockLayout != null) {
            payLockLayout.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onFormCheckSuccess(final HashMap<String, String> formValues, final HashMap<String, String> imagePaths) {
        if (isAdded()) {
            showProgressMessage(ResourceUtil.getString2(R.string.generating));
        }
        // The form is now being submitted, so the saved entry for this video is dropped.
        if (savedEditState.containsKey(materialItem.videoName)) {
            savedEditState.remove(materialItem.videoName);
        }
        formSubmitting = true;

        // Playback is paused before the upload and the request; previewLayout resumes it only
        // after an upload error or a cancel.
        YVideoManager.onPause();
        final Collection<String> multiImagePath = imagePaths.values();
        if (multiImagePath != null && multiImagePath.size() > 0) {
            // The upload task is created once and reused; each submission replaces its path list.
            if (picUploadTask == null) {
                picUploadTask = new MultiPicUploadTask(MultiPicUploadTask.PicServer.NORMAL);
            }
            picUploadTask.setPathList(new ArrayList<>(imagePaths.values()));
            picUploadTask.start(new MultiPicUploadTask.MultiUICallBack<ImageUploadResult>() {
                @Override
                public void onError(ImageUploadResult errorPtl) {
                    // On an upload failure submitForm receives null, which only resets the
                    // submitting state; no request is sent.
                    submitIfAdded(null);
                    if (previewLayout != null) {
                        previewLayout.resumePlayback();
                    }
                }

                @Override
                public void onSuccess(HashMap<String, String> successPtl) {
                    HashMap<String, String> form = mergeFormData(successPtl, imagePaths, formValues);
                    // A null merge result is still submitted, as an empty form.
                    if (form == null)
                        form = new HashMap<>();
                    submitIfAdded(form);
                }
            });
        } else {
            submitIfAdded(formValues);
        }
    }

    @Override
    public void onFormCheckFail(FormItem firstFailedItem) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        formLayout.onPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the page closes the form only if it is empty; a filled form stays open.
        if (!isVisibleToUser && formLayout != null && formLayout.getVisibility() == View.VISIBLE
                && !formLayout.hasAnyValue()) {
            exitEditMode();
        }
    }

    protected void dismissLoadingDialog() {
        // The ticker is stopped only when the dialog is showing. When showSubmitProgress found no
        // network, it showed no dialog and created no ticker.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            handler.removeCallbacks(progressTicker);
            progressTicker = null;
        }
    }

    protected void resetSubmitting() {
        hideProgressView();
        formSubmitting = false;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        super.createContentView(inflater);
        // The inherited download bar is hidden, and the edit button is shown in its place.
        downloadProgressBar.setVisibility(View.GONE);
        editButton = (TextView) rootView.findViewById(R.id.material_edit_btn);
        editButton.setVisibility(View.VISIBLE);
        formLayout = (MaterialFormLayout) rootView.findViewById(R.id.layout_forms);
        scrollLayout = (ScrollView) rootView.findViewById(R.id.scroll_layout);
        contentLayout = rootView.findViewById(R.id.content_layout);
        editContentLayout = rootView.findViewById(R.id.edit_content_layout);
        editGradientBg = rootView.findViewById(R.id.edit_gradient_bg);
        payLockLayout = (MaterialPayLockLayout) rootView.findViewById(R.id.material_pay_btn);
        return rootView;
    }

    /**
     * Returns the same formValues map after passing all three maps to FormDataMerger.merge, or
     * null if any of the maps is null.
     */
    private HashMap<String, String> mergeFormData(HashMap<String, String> successPtl, HashMap<String, String> imagePaths, HashMap<String, String> formValues) {
        if (successPtl == null || imagePaths == null || formValues == null) {
            return null;
        }
        FormDataMerger.merge(successPtl, imagePaths, formValues);
        return formValues;
    }

    private void submitForm(HashMap<String, String> formValues) {
        if (materialItem != null && formValues != null) {
            // Example: the values {text=hi} give the key "{text=hi}"; two submissions with equal
            // values share a key.
            requestKey = formValues.toString();
            // Clears any cancel left from an earlier submission before the new one starts.
            cancelled = false;
            showSubmitProgress();

            GetImageRequest imageRequest = new GetImageRequest(materialItem.bi_cate_type, materialItem.bi_id, formValues);
            requestProtoOnNet(new FormResponseCallback(this, requestKey), imageRequest);

        } else {
            // A null form, as after a failed upload, ends the submission here.
            resetSubmitting();
        }
    }

    public static MaterialEditFragment newInstance(MaterialItem materialItem, int from) {
        MaterialEditFragment f = new MaterialEditFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_material_item", materialItem);
        args.putInt("arg_material_from", from);
        f.setArguments(args);
        return f;
    }

    private void submitIfAdded(HashMap<String, String> form) {
        if (isAdded()) {
            submitForm(form);
        }
    }

    public static void scrollToView(final ScrollView scrollView, final View view) {
        // Posted so the sizes are read after the pending layout pass; the new Handler binds to the
        // calling thread's looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (scrollView != null && view != null) {
                    // Example: content 1800 px tall in a 1200 px scroll view scrolls to 600;
                    // content shorter than the view gives a negative value, which is clamped to 0.
                    int scrollHeight = view.getMeasuredHeight() - scrollView.getHeight();
                    if (scrollHeight < 0) {
                        scrollHeight = 0;
                    }
                    scrollView.smoothScrollTo(0, scrollHeight);
                }
            }
        });
    }


    /**
     * Advances the progress dialog one step every 50 ms from 0 to 95, about 4.8 seconds, then
     * stops; the response sets 100. It holds the fragment weakly and stops if the fragment is gone
     * or no longer added.
     */
    private static class ProgressTicker extends WeakHolder<MaterialEditFragment> implements Runnable {
        int scrollStep = 0;

        ProgressTicker(MaterialEditFragment f) {
            super(f);
        }

        @Override
        public void run() {
            MaterialEditFragment f = getReferent();
            if (f == null || !f.isAdded()) {
                return;
            }
            if (scrollStep < 0 || scrollStep >= 96) {
                return;
            }
            f.loadingDialog.setProgress(scrollStep++);

            f.handler.postDelayed(this, 50);
        }
    }

    /**
     * Holds the fragment weakly, so a slow response neither keeps it alive nor touches a fragment
     * that is no longer added. It also carries the key that was current when the request was sent.
     */
    private static class FormResponseCallback implements ProtoCallback2 {

        private WeakReference<MaterialEditFragment> fragmentRef;
        private String requestKey = "";

        FormResponseCallback(MaterialEditFragment f, String requestKey) {
            fragmentRef = new WeakReference<>(f);
            this.requestKey = requestKey;
        }


        @Override
        public void onResponse(final ProtoResult result) {
            final MaterialEditFragment f = fragmentRef.get();
            if (f == null || !f.isAdded()) {
                return;
            }
            // Progress is cleared only for the response that is acted on, so a stale or cancelled
            // response leaves a newer submission's dialog and state alone.
            if (f.cancelled || !requestKey.equals(f.requestKey)) {
                f.cancelled = false;
                return;
            }
            // Only a response for the current, uncancelled request gets here; it clears the
            // submitting state, fills the bar to 100 and closes the dialog.
            f.resetSubmitting();
            if (f.loadingDialog != null) {
                f.loadingDialog.setProgress(100);
            }
            f.dismissLoadingDialog();
            f.requestKey = "";
            if (result != null) {
                // Every failure shows a warning and stays on the page: no network, a null result
                // or response, a negative code or an empty url. The response's own key text is
                // shown when present.
                if (ResultCode.ERROR_NO_NETWORK == result.code) {
                    ToastHelper.showErrorRes(R.string.net_null);
                } else {
                    GetImageRsp rsp = result.getData(GetImageRequest.class);
                    if (rsp == null
                            || rsp.code < 0
                            || TextUtils.isEmpty(rsp.url)) {
                        if (rsp != null && !TextUtils.isEmpty(rsp.key)) {
                            ToastHelper.showWarning(rsp.key);
                        } else {
                            ToastHelper.showWarning(f.getContext().getResources().getString(R.string.edit_error_please_waiting));
                        }
                    } else {
                        // On success the cancel dialog is closed in case it is still open, and
                        // MaterialEditResultActivity.start receives the response, the material and
                        // this page's index.
                        f.dismissConfirmDialog();
                        MaterialEditResultActivity.start(f.getActivity(), rsp, f.materialItem, f.pagerIndex);
                    }
                }
            } else {
                ToastHelper.showWarningRes(R.string.edit_error_please_waiting);
            }
        }

    }
}
