/*
 * Stand-in replacement for the ImmersionBar library (com.gyf.barlibrary), written for this project because no Maven registry serves it. It sets up an activity's status bar:
 * the code calls it under its obfuscated short names, each listed below with what it does. Build one
 * with with(activity) / c(activity) or a(fragment), chain the settings, then b() applies them and a()
 * forgets the activity.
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

    /** Same as with(activity). */
    public static ImmersionBar c(Activity activity) {
        return with(activity);
    }

    /** For a fragment: the fragment's activity's bar, with views looked up in the fragment. */
    public static ImmersionBar a(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity(), fragment);
    }

    /** Height of the status bar in pixels (getStatusBarHeight). */
    public static int b(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** statusBarColor(colorRes). */
    public ImmersionBar b(int statusBarColorRes) {
        statusBarColor = ContextCompat.getColor(activity, statusBarColorRes);
        statusBarColorSet = true;
        return this;
    }

    /** statusBarDarkFont(dark). */
    public ImmersionBar a(boolean dark) {
        darkFont = dark;
        return this;
    }

    /** flymeOSStatusBarFontColor(colorRes): the font colour Flyme uses; kept, Android has no such setting. */
    public ImmersionBar a(int fontColorRes) {
        flymeFontColor = ContextCompat.getColor(activity, fontColorRes);
        return this;
    }

    /** fullScreen(on): the content also goes under the navigation bar. */
    public ImmersionBar b(boolean on) {
        fullScreen = on;
        return this;
    }

    /** keyboardEnable(on): the content resizes above the soft keyboard. */
    public ImmersionBar c(boolean on) {
        keyboardEnable = on;
        return this;
    }

    /** navigationBarWithKitkatEnable(on): kept; it only mattered on Android 4.4. */
    public ImmersionBar d(boolean on) {
        navigationBarWithKitkatEnable = on;
        return this;
    }

    /** statusBarView(viewId): that view gets the status bar's height, to stand in its place. */
    public ImmersionBar d(int viewId) {
        statusBarViewId = viewId;
        return this;
    }

    /** navigationBarEnable(on): whether the navigation bar is made see-through in full screen. */
    public ImmersionBar e(boolean on) {
        navigationBarEnable = on;
        return this;
    }

    /** fitsSystemWindows(on): the content starts below the status bar instead of under it. */
    public ImmersionBar f(boolean on) {
        fitsSystemWindows = on;
        return this;
    }

    /** init(): applies the settings to the activity's window. */
    public void b() {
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
                params.height = b(activity);
                statusBarView.setLayoutParams(params);
            }
        }
    }

    /** destroy(): lets go of the activity. */
    public void a() {
        activity = null;
        fragment = null;
    }
}
