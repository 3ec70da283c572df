/*
 * Full-screen host for TranslucentShowLocalResFragment. It is opened for a result with request
 * code 101 and a slide-up transition. Permission results are forwarded into the fragment so that
 * its pages receive them.
 */
package com.yy.bivideowallpaper.biz.translucent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;

public class TranslucentShowLocalResActivity extends BaseActivity implements View.OnClickListener {
    private BaseFragment contentFragment;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TranslucentShowLocalResActivity.class);
        activity.startActivityForResult(intent, 101);
        activity.overridePendingTransition(R.anim.activity_enter_anim_push_up, R.anim.activity_anim_null);
    }

    @Override
    public boolean validateArguments(Bundle bundle) {
        // The layout is set here so that the fragment container exists before initData runs.
        // Returning true accepts any arguments.
        setContentView(R.layout.translucent_show_localres_activity);
        applyStatusBar(true, true);
        return true;
    }

    @Override
    public void initData(Bundle bundle) {
        // Reusing a fragment restored by the FragmentManager after recreation avoids adding a
        // second copy to the same container.
        contentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.activity_main);
        if (contentFragment == null) {
            contentFragment = TranslucentShowLocalResFragment.newInstance(LoginCache.getCurrentUid());
            // commitAllowingStateLoss lets the add go through even if the activity state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.activity_main, contentFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Only the title-bar back view is handled, and it closes the screen.
        if (v.getId() == R.id.titlebar_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    @Override
    public void onDataReady(Bundle bundle) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // contentFragment stays null until initData has run, so this check is needed before
        // forwarding.
        if (contentFragment != null) {
            contentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
