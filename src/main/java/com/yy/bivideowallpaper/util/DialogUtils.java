/*
 * Builds and shows BiAlertDialog instances for recurring prompts, each configured with texts,
 * button colours and a click listener and shown at once. Only createDialog and
 * createDialogWithAction return the dialog so callers can dismiss it later; the others are
 * fire-and-forget. showDialog handles its own clicks by finishing the activity, while the rest
 * forward clicks to the listener passed in.
 */
package com.yy.bivideowallpaper.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.duowan.bi.bibaselib.util.ResourceUtil;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.view.BiAlertDialog;

/**
 * 常用的对话框
 */
public class DialogUtils {

    /**
     * 显示一个对话框
     */
    public static void showDialog(final Activity activity, String title, String message, String cancelBtnText, String okBtnText) {
        BiAlertDialog dialog = new BiAlertDialog(activity);
        dialog.setMessage(message);
        dialog.setTitle(title);
        // Empty texts keep the dialog's own default labels.
        if (!TextUtils.isEmpty(cancelBtnText)) {
            dialog.setCancelTextLegacy((CharSequence) cancelBtnText);
        }
        if (!TextUtils.isEmpty(okBtnText)) {
            dialog.setOkTextLegacy(okBtnText);
        }
        dialog.setOkTextColorLegacy(0xff999999);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the click reported as 0 closes the calling activity; other indexes do
                // nothing here.
                if (which == 0) {
                    activity.finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * 默认带有确认取消的对话框
     */
    public static void showDefaultConfirmDialog(Activity activity, DialogInterface.OnClickListener listener) {
        // A null message makes showConfirmDialog fall back to the report-confirmation text.
        showConfirmDialog(activity, null, listener);
    }

    /**
     * 显示继续下载的对话框
     */
    public static void showContinueDownloadDialog(Activity activity, DialogInterface.OnClickListener listener) {
        BiAlertDialog alertDialog = new BiAlertDialog(activity);
        // Colours are ARGB: 0xff999999 is opaque grey for cancel and 0xff333333 a darker opaque
        // grey for continue.
        alertDialog.setTitle(R.string.data_network_continue_download_tip).setCancelText(R.string.cancel_download)
                .setOkText(R.string.continue_download).setCancelTextColor(0xff999999).setOkTextColor(0xff333333);
        alertDialog.setOnClickListener(listener);
        alertDialog.show();
    }

    public static BiAlertDialog createDialog(Activity activity, CharSequence title, CharSequence message,
                                             CharSequence cancelText, CharSequence okText, DialogInterface.OnClickListener listener) {
        // Delegates with no left image, so the dialog is shown and returned the same way.
        return createDialogWithAction(activity, title, message, cancelText, okText, null, listener);
    }

    public static BiAlertDialog createDialogWithAction(Activity activity, CharSequence title, CharSequence message,
                                                       CharSequence cancelText, CharSequence okText, String leftImage, DialogInterface.OnClickListener listener) {
        BiAlertDialog dialog = new BiAlertDialog(activity);
        dialog.setMessage(message);
        dialog.setTitle(title);
        if (!TextUtils.isEmpty(cancelText)) {
            dialog.setCancelText(cancelText);
        }
        if (!TextUtils.isEmpty(okText)) {
            dialog.setOkText(okText);
        }
        dialog.setOkTextColor(0xff999999);
        dialog.setOnClickListener(listener);
        // The left image is only applied when a non-empty value is given.
        if(!TextUtils.isEmpty(leftImage)) {
            dialog.setLeftImage(leftImage);
        }
        dialog.show();
        // Returned already showing, so callers can dismiss it later.
        return dialog;
    }

    /**
     * 显示单按钮对话框
     */
    public static void showSingleButtonDialog(Activity activity, CharSequence title, CharSequence message, CharSequence cancelText, DialogInterface.OnClickListener listener) {
        BiAlertDialog dialog = new BiAlertDialog(activity);
        dialog.setMessage(message);
        dialog.setTitle(title);
        if (!TextUtils.isEmpty(cancelText)) {
            dialog.setCancelText(cancelText);
        }
        // Hiding the ok button leaves cancel as the only button.
        dialog.setOkVisibility(View.GONE);
        dialog.setOkTextColor(0xff999999);
        dialog.setOnClickListener(listener);
        dialog.show();
    }

    public static void showConfirmDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
        BiAlertDialog dialog = new BiAlertDialog(activity);
        if (TextUtils.isEmpty(message)) {
            dialog.setMessage(ResourceUtil.getString2(R.string.confirm_for_report_activity));
        } else {
            dialog.setMessage(message);
        }
        // Labels are crossed: the ok slot shows the cancel text and the cancel slot shows the ok
        // text, so a listener must map indexes by slot, not by label.
        dialog.setOkTextLegacy(R.string.btn_cancel).setCancelTextLegacy(R.string.btn_ok);
        dialog.setOkTextColorLegacy(0xff999999);
        dialog.setOnClickListener(listener);
        dialog.show();
    }
}
