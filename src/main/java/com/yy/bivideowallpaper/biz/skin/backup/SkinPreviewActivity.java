/*
 * Previews a downloadable skin material: a cover image shows first, and a parallax GL view
 * replaces it once the material's zip is ready. validateArguments builds the views and registers
 * for EventBus events. initData then hands the material from the intent to the download progress
 * bar. An event carrying the material id and a zip path switches the preview to the parallax view.
 * Sensor tracking is turned on one second after each resume and off on pause.
 */
package com.yy.bivideowallpaper.biz.skin.backup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixtebex.lang.utils.TaskExecutor;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.parallax.opengl.ParallaxRenderer;
import com.yy.bivideowallpaper.biz.parallax.view.ParallaxGLSurfaceView;
import com.yy.bivideowallpaper.biz.parallax.view.ParallaxWallpaperUtils;
import com.yy.bivideowallpaper.biz.skin.protocol.SkinMaterial;
import com.yy.bivideowallpaper.biz.skin.view.SkinDownloadProgressBar;
import com.yy.bivideowallpaper.ebevent.ContentEvent;
import com.yy.bivideowallpaper.ebevent.TripleStringEvent;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.WallpaperUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SkinPreviewActivity extends BaseActivity implements View.OnClickListener, ParallaxRenderer.OnTextureLoadCallbacks {

    private SkinDownloadProgressBar downloadProgressBar;
    private SkinMaterial material;
    private SimpleDraweeView coverView;
    private ParallaxGLSurfaceView surfaceView;
    private TextView tipsView;

    /**
     * Posted on resume and removed on pause, so a pending activation cannot fire after onPause.
     */
    private final Runnable sensorActivateRunnable = new Runnable() {
        @Override
        public void run() {
            surfaceView.setSensorActive(true);
        }
    };

    private void bindClickListeners() {
        // Sizes the GL view and the cover alike. Example: a 1920-pixel-high screen where 180dp is
        // 540 px gives height 1380 and width (int)(1380 * 0.5625) = 776.
        int height = DensityUtil.getScreenHeight() - DensityUtil.dpToPx(180);
        int width = (int) (height * 0.5625f); //动态视频率9：16
        RelativeLayout.LayoutParams rls = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        RelativeLayout.LayoutParams crls = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
        rls.width = width;
        rls.height = height;
        crls.width = width;
        crls.height = height;
        surfaceView.setLayoutParams(rls);
        coverView.setLayoutParams(crls);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Relies on the views found in validateArguments; a missing material leaves the cover
        // empty and the progress bar without data.
        material = (SkinMaterial) getIntent().getSerializableExtra("ext_material");
        if (material != null) {
            downloadProgressBar.setData(material); //更新进度按钮的数据
            downloadProgressBar.autoDownloadOnWifi();//是Wifi自动下载
            coverView.setImageURI(Uri.parse(material.cover));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 3, OK and cancel are handled the same way: when mode three is active,
        // the download status is refreshed and the app goes home.
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                if (WallpaperUtils.isModeThreeActive(this)) {
                    downloadProgressBar.refreshDownloadStatus();
                    ParallaxWallpaperUtils.goHome(this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titlebar_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // EventBus is unregistered and tracking is stopped before the base class tears down.
        EventBus.getDefault().unregister(this);
        surfaceView.stopTracking();
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(TripleStringEvent event) {
        // Only events whose first string equals the material id are used; the third string is the
        // zip path.
        if (event != null && material != null && !TextUtils.isEmpty(material.id) && material.id.equals(event.first)) {
            // The GL view, hidden since setup, is shown only for the matching material.
            surfaceView.setVisibility(View.VISIBLE);
            surfaceView.setPreviewParallaxZipPath(event.third);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TaskExecutor.getMainHandler().removeCallbacks(sensorActivateRunnable);
        surfaceView.setSensorActive(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TaskExecutor.getMainHandler().postDelayed(sensorActivateRunnable, 1000);
    }

    @Override
    public void onTextureLoad(boolean success) {
        // View changes are posted to the UI thread; success is not read, so the tips show and the
        // cover hides on failure too.
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tipsView.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {

        // Sets up the whole layout and its views here, and always returns true.
        setContentView(R.layout.skin_show_preview_activity);
        setTitle(R.string.str_parallax_material_preview);
        applyStatusBar(true, true);

        surfaceView = (ParallaxGLSurfaceView) findViewAs(R.id.surface_view);
        coverView = (SimpleDraweeView) findViewAs(R.id.cover_sdv);
        downloadProgressBar = (SkinDownloadProgressBar) findViewAs(R.id.down_progressbar);
        tipsView = (TextView) findViewAs(R.id.tips_tv);

        downloadProgressBar.setActivity(this);//设置资源下载的接受者为此Activity
        surfaceView.setOnTextureLoadCallbacks(this);
        // Start with only the cover visible; the GL view appears after a matching
        // TripleStringEvent, and the tips appear after a texture load.
        surfaceView.setVisibility(View.GONE);
        coverView.setVisibility(View.VISIBLE);
        tipsView.setVisibility(View.GONE);

        // Registered only after the views are found, so event handlers can use them.
        EventBus.getDefault().register(this);

        bindClickListeners();
        return true;
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {

    }

    // 收到事件后刷新下载状态
    @Subscribe
    public void onEventMainThread(ContentEvent event) {
        if (event != null && downloadProgressBar != null) {
            downloadProgressBar.refreshDownloadStatus();
        }
    }
}
