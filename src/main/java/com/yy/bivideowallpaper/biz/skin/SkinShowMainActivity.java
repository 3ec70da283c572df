/*
 * Skin show home screen, hosting SkinHomeListFragment in its content area. It relies on
 * BaseActivity's setup steps: validateArguments sets the layout and finds the views, initData adds
 * the fragment, and onDataReady attaches click listeners. Because onDataReady uses views found in
 * validateArguments, validateArguments must run first. Only the back button acts on a click,
 * closing the screen.
 */
package com.yy.bivideowallpaper.biz.skin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.skin.view.SkinHomeListFragment;

/**
 * @describe 皮肤秀主页
 */
public class SkinShowMainActivity extends BaseActivity implements View.OnClickListener {
    private BaseFragment fragment;
    // 本地资源
    private TextView localResText;
    // 返回按钮
    private ImageView backButton;

    /**
     * 启动，带切换动画
     *
     * @param activity
     */
    public static void start(Activity activity) {
        // Starts for a result with request code 101, which the calling activity can match in its
        // onActivityResult. The push-up enter animation replaces the default transition.
        Intent intent = new Intent(activity, SkinShowMainActivity.class);
        activity.startActivityForResult(intent, 101);
        activity.overridePendingTransition(R.anim.activity_enter_anim_push_up, R.anim.activity_anim_null);
    }

    @Override
    public boolean validateArguments(Bundle bundle) {
        setContentView(R.layout.skin_show_main_activity);

        localResText = findViewAs(R.id.activity_local_res_tv);
        backButton = findViewAs(R.id.titlebar_back);
        // The local resource entry starts hidden; onDataReady still gives it a click listener, but
        // onClick ignores it.
        localResText.setVisibility(View.GONE);
        applyStatusBar(true, true);
        return true;
    }

    @Override
    public void initData(Bundle bundle) {
        SkinShowHelper.applyImmersiveStatusBar(this);
        fragment = SkinHomeListFragment.newInstance();
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, at the cost of losing the transaction if that state is later restored.
        getSupportFragmentManager().beginTransaction().add(R.id.activity_content, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.titlebar_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull final String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDataReady(Bundle bundle) {
        localResText.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }
}
