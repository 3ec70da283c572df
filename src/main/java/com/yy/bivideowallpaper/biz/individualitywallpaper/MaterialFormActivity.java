/*
 * Hosts the form for one material item, uploads any picked images, sends the filled form and opens
 * the result screen with the reply. The item arrives as an intent extra and is bound to the form
 * layout. A passed form check flows through the image upload, where image URLs are merged into the
 * form values, and then into submitForm, which shows a ticking progress dialog and sends a
 * GetImageRequest. The fields submitting, cancelled and formKey are shared with SubmitCallback, so
 * that only the reply to the latest, uncancelled submission clears the dialog and opens the result
 * screen. A second form check is refused while submitting is set.
 */
package com.yy.bivideowallpaper.biz.individualitywallpaper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.duowan.bi.bibaselib.util.ResourceUtil;
import com.ixtebex.lang.utils.NetUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.pay.MaterialPayLockLayout;
import com.yy.bivideowallpaper.common.WeakHolder;
import com.yy.bivideowallpaper.entity.FormItem;
import com.yy.bivideowallpaper.entity.GetImageRsp;
import com.yy.bivideowallpaper.entity.ImageUploadResult;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.net.ProtoCallback2;
import com.yy.bivideowallpaper.net.ProtoResult;
import com.yy.bivideowallpaper.net.ResultCode;
import com.yy.bivideowallpaper.preview.MaterialEditResultActivity;
import com.yy.bivideowallpaper.preview.view.MaterialFormLayout;
import com.yy.bivideowallpaper.proto.GetImageRequest;
import com.yy.bivideowallpaper.util.FormDataMerger;
import com.yy.bivideowallpaper.util.uploader.MultiPicUploadTask;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.BiProgressDialog;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class MaterialFormActivity extends BaseActivity implements MaterialFormLayout.FormCheckListener {
    private static final String EXT_MATERIAL_ITEM = "ext_material_item";
    /**
     * Static, so it is shared by every instance of this activity; the entry keyed by the item's
     * videoName is dropped on each submission.
     */
    private static HashMap<String, Bundle> bundleCache = new HashMap();
    private MaterialFormLayout formLayout;
    /**
     * Tag of the submission in flight, compared against the tag held by each SubmitCallback;
     * cleared to "" once a reply is acted on.
     */
    private String formKey = "";
    private Handler handler = new Handler();
    private MaterialItem materialItem;
    private MultiPicUploadTask uploadTask;
    private boolean submitting;
    private boolean cancelled;
    private BiProgressDialog progressDialog;
    private ProgressTicker progressTicker;
    private MaterialPayLockLayout payLockLayout;

    private BiAlertDialog messageDialog;


    private void dismissMessageDialog() {
        if (null != messageDialog && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
    }


    /**
     * The dialog is built once on first use and reused afterwards, so its listener is set only
     * once.
     */
    private void showRetryDialog() {
        if (null == messageDialog) {
            messageDialog = new BiAlertDialog(this);
            messageDialog.setOkText(R.string.wait_again)
                    .setCancelText(R.string.try_again_later)
                    .setMessage(R.string.cancel_edit_dialog_msg)
                    .setOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Choosing button 0 gives up waiting: the progress dialog closes and
                            // cancelled makes SubmitCallback ignore the coming reply. The request
                            // itself is not stopped.
                            if (i == 0) {
                                dismissProgressDialog();
                                submitting = false;
                                cancelled = true;
                            }
                        }
                    });
        }
        messageDialog.show();
    }

    /**
     * Builds a new progress dialog on every call. With a network, the ticker starts 50 ms later
     * and the dialog is shown.
     */
    private void showProgressDialog() {
        progressDialog = new BiProgressDialog(this);
        if (!(NetUtils.NetType.NULL == NetUtils.getNetType()) ) {
            progressTicker = new ProgressTicker(this);
            handler.postDelayed(progressTicker, 50);
            hideProgressView();
            progressDialog.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRetryDialog();
                }
            });
            progressDialog.show();
        } else {
            // Without a network, submitting is cleared and no dialog is shown. submitForm still
            // sends the request, and SubmitCallback reports ResultCode.ERROR_NO_NETWORK with a
            // toast.
            onSubmitFinished();

        }
    }

    /**
     * 关闭接口连接动画
     */
    protected void onSubmitFinished() {
        hideProgressView();
        submitting = false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (null != materialItem) {
            payLockLayout.setData(materialItem);
        }
    }

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image picker results go to the form layout, which owns the image fields.
        formLayout.onImageResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBeforeFormCheck() {
        // Blocks a new check while a submission is in flight, so two requests cannot overlap.
        if (submitting) {
            ToastHelper.showResourceText(R.string.editing_please_waiting);
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != payLockLayout) {
            payLockLayout.release();
        }

    }

    @Override
    public void onFormCheckFail(FormItem formItem) {

    }

    @Override
    public void onFormCheckSuccess(final HashMap<String, String> formValue, final HashMap<String, String> imagePathMap) {
        showProgressMessage(ResourceUtil.getString2(R.string.generating));
        if (bundleCache.containsKey(materialItem.videoName)) {
            bundleCache.remove(materialItem.videoName);
        }
        submitting = true;

        // The upload step runs only when at least one image path was picked; otherwise the plain
        // form values go straight to submitForm.
        Collection<String> values = imagePathMap.values();
        if (values != null && values.size() > 0) {
            // One upload task, on the NORMAL server, is created on first use and reused for later
            // submissions with a fresh path list.
            if (uploadTask == null) {
                uploadTask = new MultiPicUploadTask(MultiPicUploadTask.PicServer.NORMAL);
            }
            uploadTask.setPathList(new ArrayList<String>(imagePathMap.values()));
            uploadTask.start(new MultiPicUploadTask.MultiUICallBack<ImageUploadResult>() {
                @Override
                public void onSuccess(HashMap<String, String> urlMap) {
                    HashMap<String, String> form = mergeFormValues(urlMap, imagePathMap, formValue);
                    // mergeFormValues returns null when any map is null; an empty map still lets
                    // the request go out, just with no fields.
                    if (form == null) {
                        form = new HashMap<>();
                    }
                    submitForm(form);
                }

                @Override
                public void onError(ImageUploadResult errorBean) {
                    // Passing null makes submitForm end the submission without a request. The
                    // message is shown here.
                    ToastHelper.showWarningRes(R.string.edit_error_please_waiting);
                    submitForm(null);
                }
            });
        } else {
            submitForm(formValue);
        }
    }

    /**
     * Works on formValue in place and returns that same map, so the caller's formValue also holds
     * the merged URLs.
     */
    private HashMap<String, String> mergeFormValues(HashMap<String, String> urlMap, HashMap<String, String> imagePathMap, HashMap<String, String> formValue) {
        if (urlMap == null || imagePathMap == null || formValue == null) {
            return null;
        }
        // the uploaded image urls are merged into formValue
        FormDataMerger.merge(urlMap, imagePathMap, formValue);
        return formValue;
    }

    private void submitForm(HashMap<String, String> params) {
        if (null != materialItem && params != null) {
            formKey = params.toString();
            cancelled = false;
            showProgressDialog();
            GetImageRequest request = new GetImageRequest(materialItem.bi_cate_type, materialItem.bi_id, params);
            // The callback holds this activity weakly and keeps its own copy of the tag to match
            // against formKey when the reply comes.
            requestProtoOnNet(new SubmitCallback(this, formKey), request);

        } else {
            onSubmitFinished();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        formLayout.onPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void initStatusBarDefault() {
        // The first call configures the immersion bar for the top view; later calls only re-run
        // init on the stored instance.
        if (statusBarManager == null) {
            statusBarManager = ImmersionBar.with(this);
            statusBarManager
                    .statusBarView(R.id.top_view)
                    .flymeOSStatusBarFontColor(R.color.colorPrimaryWhite)
                    .keyboardEnable(true)
                    .init();
        } else {
            statusBarManager.init();
        }
    }

    protected void dismissProgressDialog() {
        // The ticker is removed only when the dialog is showing; otherwise a posted ticker keeps
        // running until it reaches 96.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            handler.removeCallbacks(progressTicker);
            progressTicker = null;
        }
    }

    @Override
    public boolean validateArguments(Bundle arg) {
        // The content view and form binding are set up here, and the result decides whether the
        // activity goes on. It is false, with a toast, when the intent or its MaterialItem extra
        // is missing.
        setContentView(R.layout.material_form_activity);
        initStatusBarDefault();
        formLayout = (MaterialFormLayout) findViewAs(R.id.material_form);
        payLockLayout = (MaterialPayLockLayout) findViewAs(R.id.material_pay_lock_layout);
        Intent intent = getIntent();
        if (null != intent) {
            materialItem = (MaterialItem) intent.getSerializableExtra(EXT_MATERIAL_ITEM);
            if (null != materialItem) {

                formLayout.bindForm(materialItem.bi_id, materialItem.bi_form, materialItem.bi_submit_name);
                return true;
            } else {
                ToastHelper.showWarningRes(R.string.param_error);

            }
        } else {
            ToastHelper.showWarningRes(R.string.param_error);
        }
        return false;
    }

    public static void start(Context context, MaterialItem materialItem) {
        Intent intent = new Intent(context, MaterialFormActivity.class);
        intent.putExtra(EXT_MATERIAL_ITEM, materialItem);
        context.startActivity(intent);
    }


    @Override
    public void onDataReady(Bundle savedInstanceState) {
        // The listener is set here, so form check callbacks come only after this point.
        formLayout.setFormCheckListener(this);
    }


    /**
     * Static and holding the activity weakly, so a pending request does not keep a closed activity
     * alive.
     */
    private static class SubmitCallback implements ProtoCallback2 {


        private String formKey = "";
        private WeakReference<MaterialFormActivity> activityRef;

        SubmitCallback(MaterialFormActivity activity, String key) {
            this.activityRef = new WeakReference(activity);
            this.formKey = key;
        }

        @Override
        public void onResponse(ProtoResult result) {
            MaterialFormActivity activity = activityRef.get();
            if (null == activity || activity.isDestroyed()) {
                return;
            }
            // Submission state and the dialog are cleared only for the reply that is acted on.
            // Only the latest, uncancelled submission is acted on. Clearing formKey makes a
            // repeated reply with the same tag fall through to the else branch.
            if (!activity.cancelled && formKey.equals(activity.formKey)) {
                activity.formKey = "";
                activity.onSubmitFinished();
                if (null != activity.progressDialog) {
                    // The dialog is moved to 100 just before it is closed, so a visible bar ends
                    // full.
                    activity.progressDialog.setProgress(100);
                }
                activity.dismissProgressDialog();
                if (result != null) {
                    if (ResultCode.ERROR_NO_NETWORK == result.code) {
                        ToastHelper.showErrorRes(R.string.net_null);
                        return;
                    }
                    GetImageRsp rsp = result.getData(GetImageRequest.class);
                    // A reply counts as failed when the payload is missing, its code is negative
                    // or its url is empty. The toast then uses rsp.key when present, or the
                    // generic edit error text.
                    if (rsp == null || rsp.code < 0 || TextUtils.isEmpty(rsp.url)) {
                        ToastHelper.showWarning(rsp != null && !TextUtils.isEmpty(rsp.key) ? rsp.key : activity.getString(R.string.edit_error_please_waiting));
                    } else {
                       activity.dismissMessageDialog();
                        MaterialEditResultActivity.start(activity, rsp, activity.materialItem, 0);
                    }
                } else {
                    ToastHelper.showWarningRes(R.string.edit_error_please_waiting);
                }

            } else {
                // A cancelled or stale reply changes nothing but the cancel flag; no toast, no
                // navigation.
                activity.cancelled = false;
            }
        }
    }

    /**
     * Advances the progress dialog every 50 ms up to 96 while the request is pending.
     */
    private static class ProgressTicker extends WeakHolder<MaterialFormActivity> implements Runnable {
        int progress = 0;

        ProgressTicker(MaterialFormActivity activity) {
            super(activity);
        }

        @Override
        public void run() {

            MaterialFormActivity activity = get2();
            // A null activity from get2(), or a destroyed one, stops the ticking without posting
            // again.
            if (null == activity || activity.isDestroyed()) {
                return;
            }
            // Values 0 through 95 are set, one per tick, so the bar stops at 95 after about 96 ×
            // 50 ms ≈ 4.8 s. Only the reply handler sets it to 100.
            if (progress >= 0 && progress < 96) {
                activity.progressDialog.setProgress(progress++);
                activity.handler.postDelayed(this, 50);
            }
        }
    }
}
