/*
 * Shows toasts from any thread through one application-wide, statically held setup that must be
 * initialized once before use. Plain messages go through postPlainToast to a single reused system
 * text toast. Success, warning and error messages go through postToast to a single reused custom
 * toast built from an inflated layout with a text view. Both paths hop to the main thread with the
 * shared Handler when called elsewhere, cancel the toast on screen, set the new text and duration,
 * then post the show call, so a new message replaces the previous one instead of queueing behind
 * it.
 */
package com.yy.bivideowallpaper.view;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.DensityUtil;

/**
 * 消息
 */
public class ToastHelper {

    /**
     * Set only by the first init call; checkInit throws while it is null.
     */
    private static Application app;

    private static int errorIcon = R.drawable.bi_toast_error_face;
    private static int successIcon = R.drawable.bi_toast_success_face;
    /**
     * The warning icon uses the same drawable as the error icon.
     */
    private static int warningIcon = R.drawable.bi_toast_error_face;
    /**
     * When true, showStyledToast leaves the inflated layout's own padding and text gravity alone.
     */
    private static boolean compactLayout = false;
    private static int layoutRes = R.layout.bi_toast_layout;

    /**
     * Reused system text toast for plain messages, created on the first plain message.
     */
    private static Toast toast;
    /**
     * Reused custom toast for styled messages; messageView is its text view, and both are created
     * together on first use.
     */
    private static Toast customToast;
    private static TextView messageView;

    /**
     * Main-looper handler created in initWithOptions; it is used both to reach the main thread and
     * to post the actual show calls.
     */
    private static Handler handler;

    public static void init(Application app) {
        initWithOptions(app, false);
    }

    /**
     * Only the first call has effect: once app is set, later calls with a different Application or
     * compact flag are ignored.
     */
    public static void initWithOptions(Application app, boolean compactToast) {
        if (ToastHelper.app == null) {
            ToastHelper.app = app;
            compactLayout = compactToast;
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /***** 基本Toast *****/
    /**
     * 显示短时间Toast
     *
     * @param content
     */
    public static void showShort(CharSequence content) {
        postPlainToast(content, Toast.LENGTH_SHORT);
    }

    /**
     * 显示一条成功提示
     *
     * @param message
     */
    public static void showSuccess(CharSequence message) {
        postToast(message, successIcon, Toast.LENGTH_SHORT);
    }

    /**
     * 显示一条错误提示
     *
     * @param toastText
     */
    public static void showError(CharSequence toastText) {
        postToast(toastText, errorIcon, Toast.LENGTH_SHORT);
    }

    /**
     * 显示一条警告提示
     */
    public static void showWarning(CharSequence message) {
        postToast(message, warningIcon, Toast.LENGTH_SHORT);
    }

    /***** 基本Toast *****/

    /**
     * 显示普通提示（资源Id），与 showResourceText 相同
     */
    public static void showTip(int resourceId) {
        showResourceText(resourceId);
    }

    public static void showTipsRes(int resourceId) {
        showResourceText(resourceId);
    }

    public static void showToast(int resourceId) {
        showResourceText(resourceId);
    }

    /**
     * 显示普通提示，显示资源Id
     *
     * @param resourceId 字符串资源id
     */
    public static void showResourceText(final int resourceId) {
        checkInit();
        // getString throws for an unknown resource id, before any toast work starts.
        CharSequence text = app.getResources().getString(resourceId);
        postPlainToast(text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示成功提示，显示资源Id
     *
     * @param resourceId 字符串资源id
     */
    public static void showSuccessRes(final int resourceId) {
        checkInit();
        CharSequence text = app.getResources().getString(resourceId);
        postToast(text, successIcon, Toast.LENGTH_SHORT);
    }

    /**
     * 显示警告提示，显示资源Id
     *
     * @param resourceId 字符串资源id
     */
    public static void showWarningRes(final int resourceId) {
        checkInit();
        CharSequence text = app.getResources().getString(resourceId);
        postToast(text, warningIcon, Toast.LENGTH_SHORT);
    }

    /**
     * 显示错误提示，显示资源Id
     *
     * @param resourceId 字符串资源id
     */
    public static void showErrorRes(final int resourceId) {
        checkInit();
        CharSequence text = app.getResources().getString(resourceId);
        postToast(text, errorIcon, Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast
     *
     * @param toastText 显示文本
     * @param icon      icon
     * @param duration  显示时长
     */
    private static void postToast(CharSequence toastText, int icon, int duration) {
        // Compares the calling thread with the main looper's thread; on the main thread the toast
        // is prepared at once, elsewhere the work is posted so toast objects are only touched on
        // the main thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            showWithGravity(toastText, icon, duration);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showWithGravity(toastText, icon, duration);
                }
            });
        }
    }

    /**
     * 显示Toast
     *
     * @param toastText 显示文本
     * @param icon      icon
     * @param duration  显示时长
     */
    @SuppressWarnings("SameParameterValue")
    private static void showWithGravity(CharSequence toastText, int icon, int duration) {
        // Text gravity is fixed to LEFT here, and it is applied only when the layout is not
        // compact.
        showStyledToast(toastText, icon, duration, Gravity.LEFT);
    }

    private static void showStyledToast(CharSequence toastText, int icon, int duration, int gravity) {
        checkInit();
        // Built once and reused; later calls only restyle and retext it.
        if (customToast == null) {
            customToast = new Toast(app);
            LayoutInflater inflater = LayoutInflater.from(app);
            // Inflated with a null parent because the view becomes the toast's own view; the toast
            // is then centered with a 10-pixel vertical offset.
            View layoutView = inflater.inflate(layoutRes, null);
            messageView = (TextView) layoutView.findViewById(R.id.toast_text);

            customToast.setView(layoutView);
            customToast.setGravity(Gravity.CENTER, 0, 10);
        }
        if (!compactLayout) {
            // Padding is reapplied on every non-compact call, 7.5 dp left and right and 15 dp top
            // and bottom, converted to pixels by DensityUtil.
            int horizontalPadding = DensityUtil.dip2px(app, 7.5f);
            int verticalPadding = DensityUtil.dip2px(app, 15.0f);
            customToast.getView().setPadding(horizontalPadding, verticalPadding,
                    horizontalPadding, verticalPadding);
            messageView.setGravity(gravity);
        }
        // Cancelling first removes a toast still on screen, so the new text replaces it at once
        // instead of waiting for the old duration to end.
        customToast.cancel();
        messageView.setText(toastText);
        customToast.setDuration(duration);
        // The show call is posted even when already on the main thread, so it runs on a later loop
        // pass after text and duration are set; exceptions from show are printed and swallowed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    customToast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示Toast
     *
     * @param toastText 显示文本
     * @param duration  显示时长
     */
    private static void postPlainToast(CharSequence toastText, int duration) {
        // Same thread hop as postToast, but for the plain text toast.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            showToast(toastText, duration);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(toastText, duration);
                }
            });
        }
    }

    private static void showToast(CharSequence toastText, int duration) {
        checkInit();
        if (toast == null) {
            // makeText creates the toast with the first message; the setText and setDuration below
            // still run, so first and later calls follow one path.
            toast = Toast.makeText(app, toastText, duration);
        }
        toast.cancel();
        toast.setText(toastText);
        toast.setDuration(duration);

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Throws a RuntimeException when neither init nor initWithOptions has stored an Application
     * yet.
     */
    private static void checkInit() {
        if (app == null) {
            throw new RuntimeException("BoxToast未初始化");
        }
    }

}
