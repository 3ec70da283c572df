/*
 * Entry screen that hosts TranslucentShowMainFragment, plus a text entry that opens
 * TranslucentShowLocalResActivity. It is launched for a result with request code 101 and a
 * slide-up transition, and the back control finishes it.
 */
package com.yy.bivideowallpaper.biz.translucent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;

public class TranslucentShowMainActivity extends BaseActivity implements View.OnClickListener {
    private BaseFragment contentFragment;
    private TextView localResEntry;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TranslucentShowMainActivity.class);
        activity.startActivityForResult(intent, 101);
        activity.overridePendingTransition(R.anim.activity_enter_anim_push_up, R.anim.activity_anim_null);
    }

    @Override
    public boolean validateArguments(Bundle bundle) {
        setContentView(R.layout.translucent_show_main_activity);
        // The view is looked up here, but its click listener is attached only in onDataReady.
        localResEntry = (TextView) findViewAs(R.id.activity_local_res_tv);
        applyStatusBar(true, true);
        return true;
    }

    @Override
    public void initData(Bundle bundle) {
        // Adds a new fragment for the current user each time initData runs.
        // commitAllowingStateLoss permits the add after state has been saved.
        contentFragment = TranslucentShowMainFragment.newInstance(LoginCache.getCurrentUid());
        getSupportFragmentManager().beginTransaction().add(R.id.activity_content, contentFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The local-resources entry opens the resource screen on top of this one, and the
        // title-bar back view closes this screen.
        int id = v.getId();
        if (id == R.id.activity_local_res_tv) {
            TranslucentShowLocalResActivity.start(this);
        } else if (id == R.id.titlebar_back) {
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
        localResEntry.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
