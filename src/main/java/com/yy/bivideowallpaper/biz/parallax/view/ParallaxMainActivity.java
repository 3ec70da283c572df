/*
 * Hosts the parallax material list fragment. launch starts this activity for a result with request
 * code 101 and a slide-up animation. validateArguments sets the layout, title and status bar.
 * initData adds ParallaxHomeListFragment unless the container already holds a BaseFragment. A
 * result for request code 3 sends the user home through ParallaxWallpaperUtils.
 */
package com.yy.bivideowallpaper.biz.parallax.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;

public class ParallaxMainActivity extends BaseActivity implements View.OnClickListener {

    private BaseFragment fragment;

    public static void launch(Activity from) {
        Intent intent = new Intent(from, ParallaxMainActivity.class);
        from.startActivityForResult(intent, 101);
        from.overridePendingTransition(R.anim.activity_enter_anim_push_up, R.anim.activity_anim_null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        setContentView(R.layout.parallax_main_activity);
        setTitle(R.string.str_parallax_main_material);
        applyStatusBar(true, true);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A fragment that survives recreation is already in the container, so it is reused instead
        // of adding a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.activity_main) instanceof BaseFragment) {
            fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.activity_main);
            return;
        }
        fragment = ParallaxHomeListFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss commits even after the state has been saved, accepting that this
        // add may be lost when the state is restored.
        ft.add(R.id.activity_main, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 3, either OK or CANCELED goes home; other codes and result values are
        // ignored.
        if (requestCode == 3) {
            if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
                ParallaxWallpaperUtils.goHome(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.titlebar_back) {
            finish();
        }
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
