/*
 * Stand-in replacement for the ImmersionBar library (com.gyf.barlibrary), written for this project because no Maven registry serves it. It sets up an activity's status bar.
 * Build one with with(activity) or with(fragment), chain the settings, then init() applies them and
 * destroy() forgets the activity.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class ImmersionBar {
    private Activity activity;
    private Fragment fragment;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean statusBarColorSet;
    private boolean darkFont;
    private boolean fitsSystemWindows;
    private boolean keyboardEnable;
    private boolean fullScreen;
    private boolean navigationBarEnable = true;
    private boolean navigationBarWithKitkatEnable = true;
    private int flymeFontColor;
    private int statusBarViewId;

    private ImmersionBar(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /** For an activity. */
    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, null);
    }

    /** For a fragment: the fragment's activity's bar, with views looked up in the fragment. */
    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity(), fragment);
    }

    /** Height of the status bar in pixels. */
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public ImmersionBar statusBarColor(int statusBarColorRes) {
        statusBarColor = ContextCompat.getColor(activity, statusBarColorRes);
        statusBarColorSet = true;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    /** The font colour Flyme uses; kept, Android has no such setting. */
    public ImmersionBar flymeOSStatusBarFontColor(int fontColorRes) {
        flymeFontColor = ContextCompat.getColor(activity, fontColorRes);
        return this;
    }

    /** The content also goes under the navigation bar. */
    public ImmersionBar fullScreen(boolean on) {
        fullScreen = on;
        return this;
    }

    /** The content resizes above the soft keyboard. */
    public ImmersionBar keyboardEnable(boolean on) {
        keyboardEnable = on;
        return this;
    }

    /** Kept; it only mattered on Android 4.4. */
    public ImmersionBar navigationBarWithKitkatEnable(boolean on) {
        navigationBarWithKitkatEnable = on;
        return this;
    }

    /** That view gets the status bar's height, to stand in its place. */
    public ImmersionBar statusBarView(int viewId) {
        statusBarViewId = viewId;
        return this;
    }

    /** Whether the navigation bar is made see-through in full screen. */
    public ImmersionBar navigationBarEnable(boolean on) {
        navigationBarEnable = on;
        return this;
    }

    /** The content starts below the status bar instead of under it. */
    public ImmersionBar fitsSystemWindows(boolean on) {
        fitsSystemWindows = on;
        return this;
    }

    /** Applies the settings to the activity's window. */
    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColorSet ? statusBarColor : Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (fullScreen && navigationBarEnable) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
            content.getChildAt(0).requestApplyInsets();
        }
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (statusBarViewId != 0) {
            View root = fragment != null ? fragment.getView() : window.getDecorView();
            View statusBarView = root == null ? null : root.findViewById(statusBarViewId);
            if (statusBarView != null) {
                ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
                params.height = getStatusBarHeight(activity);
                statusBarView.setLayoutParams(params);
            }
        }
    }

    /** Lets go of the activity. */
    public void destroy() {
        activity = null;
        fragment = null;
    }
}
