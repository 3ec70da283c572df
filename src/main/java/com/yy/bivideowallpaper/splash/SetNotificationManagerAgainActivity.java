/*
 * Full-screen activity that shows a notification-manager setup layout and closes on a button tap.
 * The static start method launches it. validateArguments sets the layout, styles the status bar
 * and returns true.
 */
package com.yy.bivideowallpaper.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;

public class SetNotificationManagerAgainActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SetNotificationManagerAgainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        setContentView(R.layout.set_notification_manager_activity);
        initStatusBarDefault();
        return true;
    }

    /**
     * Builds the ImmersionBar configuration only on the first call; later calls reuse the stored
     * statusBarManager and just call init again.
     */
    @Override
    protected void initStatusBarDefault() {
        if (statusBarManager == null) {
            statusBarManager = ImmersionBar.with(this);
            statusBarManager.statusBarColor(R.color.shadow_32000000)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(false)
                    .navigationBarEnable(false)
                    .keyboardEnable(false)
                    .navigationBarWithKitkatEnable(false)
                    .init();
        } else {
            statusBarManager.init();
        }
    }

    /**
     * Public and taking a View, which is the signature an XML onClick attribute requires; it
     * simply finishes the activity.
     */
    public void onFinishClick(View view) {
        finish();
    }

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }
}
