/*
 * Checks and requests runtime permissions and sends users to settings when one is missing.
 * requestWriteStoragePermission triggers the system prompt and returns false, and the later
 * results can be checked with isPermissionGranted. showPermissionDialog offers a jump to the app's
 * settings page, and the notification helpers detect whether this app is an enabled notification
 * listener and open that settings screen.
 */
package com.yy.bivideowallpaper.util;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.duowan.bi.bibaselib.util.AppSettingsNavigator;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;

public class PermissionUtils {
    /**
     * 检查是否拥有某个权限
     *
     * @param permission 指定的权限（可以传入为空）
     */
    public static boolean checkPermission(Activity aty, String permission) {
        // An empty permission and API levels below 23 count as granted, since runtime grants only
        // exist from API 23.
        return TextUtils.isEmpty(permission) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(aty, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 显示权限提示对话框
     */
    public static void showPermissionDialog(final Activity aty, String message) {
        BiAlertDialog alertDialog = new BiAlertDialog(aty);
        alertDialog.setMessage(message).setOkTextLegacy(R.string.to_setting).setCancelTextLegacy(R.string.btn_cancel);
        alertDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int itemIndex) {
                // Only index 1 opens the app settings page; other clicks just close the dialog.
                if (itemIndex == 1) {
                    // 跳转到APP设置界面
                    AppSettingsNavigator.openAppSettings(aty);
                }
            }
        });
        // Not shown while the activity is finishing.
        if (!aty.isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * 请求SD卡权限
     */
    public static boolean requestWriteStoragePermission(Activity activity, int requestCode) {
        final String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Returns true when access already exists or the API is below 23; otherwise asks with
        // requestCode and returns false, and the answer arrives later in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断权限是否通过
     *
     * @param permissions        权限
     * @param grantResultResults 授权结果
     */
    public static boolean isPermissionGranted(boolean isHandled, String[] permissions, int[] grantResultResults) {
        // Only the first result is examined, so other requested permissions are ignored; a null or
        // empty array means not granted.
        return isHandled && grantResultResults != null && grantResultResults.length > 0 && grantResultResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 显示SD卡读写权限申请
     */
    public static void showWriteStorageTip(Activity activity) {
        showPermissionDialog(activity, activity.getString(R.string.write_storage_permission_msg));
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        String pkgName = context.getPackageName();
        // The setting holds colon-separated flattened component names; a match on this app's
        // package name is enough, whichever of its services is listed.
        final String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 打开通知栏监听设置页面
     */
    public static void openNotificationSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            context.startActivity(intent);
        } catch (Exception e) {
            // Devices without the listener settings screen get a warning toast instead.
            ToastHelper.showWarning(context.getString(R.string.turn_on_notifications_tips));
        }
    }
}
