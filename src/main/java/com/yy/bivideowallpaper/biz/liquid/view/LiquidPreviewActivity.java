/*
 * Full-screen preview of the liquid effect before it is applied. validateArguments loads settings,
 * inflates the layout and builds the renderer and paint controller on the GL view, and onDataReady
 * wires the buttons and EventBus. The settings button opens LiquidSettingActivity, whose color and
 * background events update this preview. The set button applies the wallpaper, and a result with
 * request code 4 or a RetryEvent sends the user home when the matching wallpaper check passes.
 */
package com.yy.bivideowallpaper.biz.liquid.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavo.liquidfun.render.LiquidToolController;
import com.dralavo.liquidfun.render.LiquidRenderer;
import com.dralavo.liquidfun.liquidfunpaint.event.EBChangeBg;
import com.dralavo.liquidfun.liquidfunpaint.event.EBChangeColor;
import com.dralavo.liquidfun.liquidfunpaint.tool.Tool;
import com.dralavo.liquidfun.opengl.BaseGLSurfaceView;
import com.dralavo.liquidfun.wallpaper.LiquidSettings;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ebevent.RetryEvent;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.WallpaperUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiquidPreviewActivity extends BaseActivity implements View.OnClickListener,
                                                                    View.OnTouchListener{
    /**
     * Created in bindClickListeners and released in onDestroy.
     */
    private LiquidRenderer renderer;

    private LiquidToolController paintController;

    private ImageView returnIcon;

    private ImageView settingIcon;
    private TextView settingText;

    private TextView setWallpaperView;

    private BaseGLSurfaceView glView;

    // Sets up the renderer and touch handling of the preview surface.
    private void bindClickListeners() {
        renderer = new LiquidRenderer();
        renderer.init(LiquidPreviewActivity.this);
        paintController = new LiquidToolController(LiquidPreviewActivity.this);
        // Requests a translucent surface so alpha in rendered pixels is kept.
        glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        glView.setOnTouchListener(this);
        // Same setup as the wallpaper engine: move mode on, WATER tool, stored color converted
        // from ARGB to ABGR.
        renderer.getConfig().setMoveMode(true);
        glView.setRenderer(renderer);
        paintController.setConfig(renderer.getConfig());
        paintController.setToolType(Tool.ToolType.WATER);
        final int color = LiquidSettings.getInstance().getParticleColor();
        paintController.setColor(LiquidSettings.argbToAbgr(color));
        renderer.start();
        paintController.start();
    }

    // Applies the liquid wallpaper.
    private void initTitleBar() {
        LiquidSettings.getInstance().setMode(0);
        LiquidWallpaperHelper.exitLiquidWallpaper(LiquidPreviewActivity.this);
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {
        setWallpaperView.setOnClickListener(this);

        settingIcon.setOnClickListener(this);
        settingText.setOnClickListener(this);

        returnIcon.setOnClickListener(this);

        // Unregistered in onDestroy; the handlers dereference renderer and paintController, which
        // exist by now.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean validateArguments(Bundle arguments) {
        final LiquidSettings settings = LiquidSettings.getInstance();
        settings.init(LiquidPreviewActivity.this);
        // Overrides the static default before bindClickListeners reads the particle color.
        LiquidSettings.defaultParticleColor = Color.parseColor("#ffff89ff");
        setContentView(R.layout.activity_liquid_preview);
        applyStatusBar(true, false);
        setWallpaperView = findViewById(R.id.set_wallpaper);
        settingIcon = findViewById(R.id.setting_iv);
        settingText = findViewById(R.id.setting_tv);
        returnIcon = findViewById(R.id.return_iv);
        glView = findViewById(R.id.gl_fv);
        bindClickListeners();
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode == 4){
            // OK and canceled results are treated alike; the user is sent home only when
            // isModeFourActive reports true.
            if(resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                if (WallpaperUtils.isModeFourActive(LiquidPreviewActivity.this)) {
                    LiquidWallpaperHelper.returnToHome(LiquidPreviewActivity.this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity; the icon and text of the setting entry share one branch.
        if(v == setWallpaperView) {
            initTitleBar();
            StatisticsManager.onEvent("LiquidPreviewSetWallpaperClick");
        } else if (v == settingIcon || v == settingText){
            LiquidSettingActivity.start(LiquidPreviewActivity.this);
            StatisticsManager.onEvent("LiquidPreviewSettingClick");
        } else if(v == returnIcon) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered before release so no later event reaches released objects.
        EventBus.getDefault().unregister(this);
        renderer.stop();
        renderer.release();
        paintController.release();
    }

    @Subscribe
    public void onEventMainThread(EBChangeColor event) {
        paintController.updateColor(LiquidSettings.argbToAbgr(event.color));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guards cover a pause or resume arriving before the controller and view are assigned.
        if (paintController != null) {
            paintController.pause();
        }
        if (glView != null ){
            glView.onPause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (paintController != null) {
            paintController.resume();
        }
        if (glView != null ){
            glView.onResume();
        }
    }


    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    /**
     * Forces the MOVE tool on the first touch, since setup chose WATER, and returns true to take
     * the whole gesture so move and up events keep arriving.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(paintController.getToolType() != Tool.ToolType.MOVE){
            paintController.setToolType(Tool.ToolType.MOVE);
        }
        paintController.onTouch(glView,event);
        return true;
    }
    @Subscribe
    public void onEventMainThread(EBChangeBg event){
        // Only flags the shared config; the renderer is left to act on it.
        renderer.getConfig().backgroundChanged = true;
    }

    @Subscribe
    public void onEventMainThread(RetryEvent event){
        // Ignored unless WallpaperUtils reports the video wallpaper active; then the user is sent
        // home and this screen closes.
        if(WallpaperUtils.isVideoWallpaperActive(LiquidPreviewActivity.this)){
            LiquidWallpaperHelper.returnToHome(LiquidPreviewActivity.this);
            finish();
        }
    }

    public static void start(Context context) {
        // Explicit intent with no extras; the screen needs no arguments.
        Intent intent = new Intent();
        intent.setClass(context, LiquidPreviewActivity.class);
        context.startActivity(intent);
    }
}
