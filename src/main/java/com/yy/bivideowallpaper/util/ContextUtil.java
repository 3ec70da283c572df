package com.yy.bivideowallpaper.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

/**
 * Window and context helpers: the id of the window's custom title container, the status bar
 * height.
 */
public class ContextUtil {

    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Id of the frame that holds the layout set with Window.FEATURE_CUSTOM_TITLE.
     */
    public static int getTitleBarContainerId() {
        return Resources.getSystem().getIdentifier("title_container", "id", "android");
    }

    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity != null ? activity.getResources()
                : appContext != null ? appContext.getResources() : Resources.getSystem();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }
}
