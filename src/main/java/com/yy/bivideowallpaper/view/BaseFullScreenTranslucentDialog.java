/*
 * Base for full-screen dialog fragments whose content sits in a LinearLayout root. onCreate sets a
 * no-title style. onCreateView inflates getLayoutId(), makes taps on the root dismiss the dialog
 * while cancelOnTouchOutside is set, and sends back-key releases to onBackPressed. It then
 * stretches the window to the screen size over getBackgroundColor() and hands the root to
 * createContentView. showInActivity adds the fragment under a tag and replaces any fragment
 * already holding that tag.
 */
package com.yy.bivideowallpaper.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.DensityUtil;

public abstract class BaseFullScreenTranslucentDialog extends DialogFragment {

    /**
     * Read at tap time, so a change through setCancelOnTouchOutside takes effect even after the
     * view exists.
     */
    private boolean cancelOnTouchOutside = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_fragment_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The result is cast to LinearLayout, so the subclass layout must produce one or this
        // throws ClassCastException.
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(getLayoutId(), container);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only taps that reach the root itself land here, because child views that handle
                // their own clicks consume them first. dismissAllowingStateLoss avoids the
                // exception a plain dismiss throws after state is saved.
                if (cancelOnTouchOutside) {
                    dismissAllowingStateLoss();
                }
            }
        });
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Key-down events and other keys return false, so the dialog's default
                    // handling still runs. If onBackPressed returns true on release, the default
                    // back cancel is skipped.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        return onBackPressed();
                    }
                    return false;
                }
            });
            Window window = getDialog().getWindow();
            if (window != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    window.setStatusBarColor(Color.TRANSPARENT);
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                window.setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
                window.setGravity(Gravity.CENTER);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Width and height come from DensityUtil, so the window covers the screen instead
                // of wrapping its content.
                layoutParams.width = DensityUtil.getScreenWidth();
                layoutParams.height = DensityUtil.getScreenHeight();
                window.setAttributes(layoutParams);
            }
        }

        return createContentView(linearLayout);
    }

    /**
     * 在创建的contentView中添加自己的布局
     * @param contentView
     */
    protected abstract View createContentView(LinearLayout contentView);

    protected abstract int getLayoutId();

    protected abstract int getBackgroundColor();

    /**
     * Hook for subclasses. The default false lets the back key close the dialog as usual.
     */
    protected boolean onBackPressed() {
        // 如果消费了back事件，返回true，否则返回false
        return false;
    }

    /**
     * Does nothing when activity is null or tag is empty. Removing the earlier fragment in the
     * same transaction keeps one instance per tag. commitAllowingStateLoss lets this run even
     * after the activity saved its state.
     */
    public void showInActivity(FragmentActivity activity, String tag) {
        if (activity != null && !TextUtils.isEmpty(tag)) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(tag);
            if (prev != null) {
                transaction.remove(prev);
            }
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Overloads DialogFragment.show(FragmentManager, String) rather than overriding it. show and
     * showDialog both just delegate to showInActivity.
     */
    public void show(FragmentActivity activity, String tag) {
        showInActivity(activity, tag);
    }

    public void showDialog(FragmentActivity activity, String tag) {
        showInActivity(activity, tag);
    }

    protected void setCancelOnTouchOutside(boolean flag) {
        this.cancelOnTouchOutside = flag;
    }
}
