/*
 * Opens security-center screens for the float window permission, checks the overlay app-op through
 * AppOpsManager reflection, and shows a one-time guide. Component launches are tried in a fixed
 * order, and each failure falls through to the next candidate. showOppoSafeGuide runs a caller
 * callback at once. Then, on the main handler 300 ms later, it opens a permission screen,
 * schedules a jump to the home screen 100 ms after that, and records in PreferenceUtils that the
 * guide ran so later calls return early.
 */
package com.yy.bivideowallpaper.util.floatwindowpermission.rom;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.ixtebex.lang.utils.TaskExecutor;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.PreferenceUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class OppoUtils {

    /**
     * Run synchronously by showOppoSafeGuide before the delayed screen launch, and only when every
     * guard passes.
     */
    public interface Callback {
        void onCallback();
    }

    public static void openSafeCenterPermissionList(Context context) {
        // Four components are tried in order and the first that starts ends the chain; if all
        // fail, the last three failures print their stack traces, newest first.
        try {
            startComponentActivity(context, "com.coloros.safecenter",
                    "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity");
        } catch (Exception e) {
            try {
                startComponentActivity(context, "com.coloros.safecenter",
                        "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
            } catch (Exception e1) {
                try {
                    startComponentActivity(context, "com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity");
                } catch (Exception e2) {
                    try {
                        startComponentActivity(context, "com.oppo.safe", "com.oppo.safe.permission.PermissionTopActivity");
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    e2.printStackTrace();
                }
                e1.printStackTrace();
            }
        }
    }

    public static boolean isFloatWindowAllowed(Context context) {
        // Below API 19 the op cannot be queried this way, so the window is reported allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int op = 24; //AppOpsManager.OP_SYSTEM_ALERT_WINDOW
            return checkAppOpAllowed(context, op);
        }
        return true;
    }

    /**
     * Posts a home-screen intent on the main handler 100 ms later; a failure to start it is
     * ignored.
     */
    private static void goHomeDelayed(final Context context) {
        TaskExecutor.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent backMain = new Intent(Intent.ACTION_MAIN);
                    backMain.addCategory(Intent.CATEGORY_HOME);
                    backMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(backMain);
                } catch (Exception ignored) {
                }
            }
        }, 100);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean checkAppOpAllowed(Context context, int op) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                // checkOp(int, int, String) is looked up by reflection; lookup or invoke failures
                // are logged and yield false.
                Method method = AppOpsManager.class.getDeclaredMethod(
                        "checkOp", Integer.TYPE, Integer.TYPE, String.class);
                // Binder.getCallingUid returns this process's own uid when not inside an incoming
                // binder call.
                Object result = method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                int aInt = (Integer) result;
                // Only MODE_ALLOWED counts; every other mode returns false.
                return aInt == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                Log.e("OppoUtils", Log.getStackTraceString(e));
            }
        } else {
            Log.e("OppoUtils", "Below API 19 cannot invoke!");
        }
        return false;
    }

    /**
     * Explicit-component launch; a missing activity throws, and the callers' catch blocks use that
     * to move to the next candidate.
     */
    private static void startComponentActivity(Context context, String pckName, String clsName) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pckName, clsName));
        context.startActivity(intent);
    }

    public static void showOppoSafeGuide(final Context context, Callback callback) {
        // Guards in order: already shown, isOppoDevice false, or API above 23 each return before
        // the callback runs.
        if (PreferenceUtils.getBooleanRes(R.string.pref_key_oppo_safe_checked, false)) {
            return;
        }
        if (!RomUtils.isOppoDevice()) {
            return;
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return;
        }

        if (callback != null) {
            callback.onCallback();
        }

        TaskExecutor.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        // Two security-center screens are tried, then the overlay-permission
                        // settings action for this package.
                        startComponentActivity(context, "com.coloros.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity");
                    } catch (Exception e) {
                        try {
                            startComponentActivity(context, "com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionTopActivity");
                        } catch (Exception e2) {
                            // The action name is read from Settings by reflection; where that
                            // field is absent, the exception reaches the outer catch and no screen
                            // opens.
                            Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                            Intent intent = new Intent(field.get(null).toString());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("package:" + context.getPackageName()));
                            context.startActivity(intent);
                        }
                    }
                } catch (Exception ignored) {
                }

                // Runs whether or not a screen opened, so the stored flag stops later calls even
                // after every launch failed.
                goHomeDelayed(context);
                PreferenceUtils.putBooleanRes(R.string.pref_key_oppo_safe_checked, true);
            }
        }, 300);
    }
}
