/*
 * Previews one parallax material: its cover shows while the material downloads, and a GL surface
 * replaces it once a download event for the same material id arrives. The material comes in
 * through the "ext_material" extra that start sets. validateArguments inflates the views, sizes
 * the surface and cover, and registers for EventBus events, and initData relies on those views, so
 * it must run afterward. onResume and onPause gate the motion sensor through a delayed runnable,
 * and onDestroy unregisters the events and stops tracking.
 */
package com.yy.bivideowallpaper.biz.parallax.view;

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
import com.yy.bivideowallpaper.biz.parallax.protocol.ParallaxMaterial;
import com.yy.bivideowallpaper.ebevent.ContentEvent;
import com.yy.bivideowallpaper.ebevent.TripleStringEvent;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.WallpaperUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ParallaxPreviewActivity extends BaseActivity implements View.OnClickListener,
        ParallaxRenderer.OnTextureLoadCallbacks {

    private ParallaxGLSurfaceView surfaceView;
    private SimpleDraweeView coverView;
    private ParallaxDownloadProgressBar progressBar;
    private TextView tipsView;
    private ParallaxMaterial material;
    private Runnable sensorRunnable;

    private void bindClickListeners() {
        // Surface and cover get the same 9:16 box. The height is the screen height minus 180dp and
        // the width is height * 0.5625; for a 2000-pixel screen where 180dp is 540 px, the height
        // is 1460 and the width is (int) 821.25 = 821.
        int surfaceHeight = DensityUtil.getScreenHeight() - DensityUtil.dp2px(180.0F);
        int surfaceWidth = (int) (surfaceHeight * 0.5625f);

        RelativeLayout.LayoutParams surfaceLLp = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        RelativeLayout.LayoutParams coverLp = (RelativeLayout.LayoutParams) coverView.getLayoutParams();

        surfaceLLp.width = surfaceWidth;
        surfaceLLp.height = surfaceHeight;

        coverLp.width = surfaceWidth;
        coverLp.height = surfaceHeight;

        surfaceView.setLayoutParams(surfaceLLp);
        coverView.setLayoutParams(coverLp);
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Null when the extra is absent; in that case the download bar and cover are left
        // untouched.
        material = (ParallaxMaterial) getIntent().getSerializableExtra("ext_material");

        if (material != null) {
            progressBar.setData(material);
            progressBar.autoDownloadOnWifi();
            coverView.setImageURI(Uri.parse(material.cover));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A canceled result is treated the same as OK, so the outcome depends only on whether mode
        // three is active afterward.
        if (requestCode == 3 && (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)) {
            if (WallpaperUtils.isModeThreeActive(this)) {
                progressBar.showDownloadedState();
                ParallaxWallpaperUtils.goHome(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titlebar_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in validateArguments.
        EventBus.getDefault().unregister(this);
        surfaceView.stopTracking();
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(TripleStringEvent event) {
        if (event != null) {
            // Events for other materials are ignored. first is compared with the material id, and
            // third is used as the zip path.
            if (material != null && !TextUtils.isEmpty(material.id) && material.id.equals(event.first)) {
                // Reveals the surface that validateArguments hid, then points it at the downloaded
                // zip.
                surfaceView.setVisibility(View.VISIBLE);
                surfaceView.setPreviewParallaxZipPath(event.third);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the field invalidates any runnable still queued from onResume: its identity
        // check fails, and it returns without turning the sensor on.
        sensorRunnable = null;
        surfaceView.setSensorActive(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume builds a fresh runnable. Comparing it with the field lets only the latest
        // one enable the sensor, and only if no pause came in between.
        sensorRunnable = new Runnable() {
            @Override
            public void run() {
                if (sensorRunnable != this) {
                    return;
                }
                surfaceView.setSensorActive(true);
            }
        };
        // The sensor turns on 1000 ms after resume, on the main handler.
        TaskExecutor.getMainHandler().postDelayed(sensorRunnable, 1000);
    }

    @Override
    public void onTextureLoad(boolean success) {
        // View changes are posted to the UI thread so the callback can be invoked from any thread.
        // The tips show and the cover hides whether or not success is true.
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tipsView.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.GONE);
            }
        });
    }

    public static void start(final Activity activity, final ParallaxMaterial material) {
        Intent intent = new Intent(activity, ParallaxPreviewActivity.class);
        intent.putExtra("ext_material", material);
        activity.startActivityForResult(intent, 101);
        activity.overridePendingTransition(R.anim.activity_enter_anim_push_up, R.anim.activity_anim_null);
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        // Also does the view setup and always returns true, so the arguments are never rejected.
        setContentView(R.layout.parallax_preview_activity);
        setTitle(R.string.str_parallax_material_preview);
        applyStatusBar(true, true);

        surfaceView = (ParallaxGLSurfaceView) findViewAs(R.id.surface_view);
        coverView = (SimpleDraweeView) findViewAs(R.id.cover_sdv);
        progressBar = (ParallaxDownloadProgressBar) findViewAs(R.id.down_progressbar);
        tipsView = (TextView) findViewAs(R.id.tips_tv);

        progressBar.setActivity(this);
        surfaceView.setOnTextureLoadCallbacks(this);

        // Initial state: the cover is visible, and the surface and tips stay hidden until the
        // download event and the texture callback change them.
        surfaceView.setVisibility(View.GONE);
        coverView.setVisibility(View.VISIBLE);
        tipsView.setVisibility(View.GONE);

        EventBus.getDefault().register(this);

        bindClickListeners();
        return true;
    }

    @Subscribe
    public void onEventMainThread(ContentEvent event) {
        if (event != null) {
            if (progressBar != null) {
                // Any ContentEvent marks the bar as downloaded, whatever path it carries.
                progressBar.showDownloadedState();
            }
        }
    }

}
