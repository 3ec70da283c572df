/*
 * Shows a guide image and, when the post button is tapped, gets storage permission if needed and
 * opens a resource selector limited to mp4 files. The selector result comes back in
 * onActivityResult under request code 10000. The first chosen video goes to VideoCheckTask, whose
 * callback sends it either to TrimVideoActivity for trimming or straight to MomentPostActivity for
 * posting. A permission grant under code 1 leads into the same selector call, so the selector
 * opens from either the click or the permission callback. The activity finishes after any selector
 * result, whether or not a video came back.
 */
package com.yy.bivideowallpaper.postvideo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralavo.imageselector.ResourceSelectorAPI;
import com.dralavo.imageselector.filter.SelectableFilter;
import com.dralavo.imageselector.loader.LocalResource;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.socialutil.MomentPostActivity;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.VideoCheckTask;
import com.yy.bivideowallpaper.util.imageselector.BiuVideoFileTypeSelectableFilter;
import com.yy.bivideowallpaper.util.imageselector.FrescoImageSelectorLoader;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.util.ArrayList;

/**
 * @Description 了解视频发布指南的界面
 */
public class PostVideoGuideActivity extends BaseActivity implements View.OnClickListener {

    private TextView postVideoTextView;
    private SimpleDraweeView guideImageView;

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    /**
     * Sends no extras, so validateArguments has nothing to check.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PostVideoGuideActivity.class));
    }

    @Override
    public boolean validateArguments(Bundle arguments) {
        // Layout inflation and view binding happen here and the method always returns true.
        // onDataReady dereferences postVideoTextView, so it depends on this binding having run
        // first.
        setContentView(R.layout.post_video_guide_activity);
        postVideoTextView = (TextView) findViewAs(R.id.post_video_tv);
        guideImageView = (SimpleDraweeView) findViewAs(R.id.post_comment_guide_sdv);
        FrescoImageLoader.loadResImage(guideImageView, R.drawable.img_post_video_guide);
        applyStatusBar(true, false);
        return true;
    }

    private void openVideoSelector() {
        // The request code 10000 set below is the value onActivityResult matches, and the filter
        // keeps the list to mp4 files.
        ResourceSelectorAPI.with(this)
                .imageLoader(FrescoImageSelectorLoader.class)
                .selectType(2)                // 选择类型
                .showCamera(false)
                .selectableFilters(new SelectableFilter[]{
                        new BiuVideoFileTypeSelectableFilter(1, "mp4")        // 素材类型过滤
                })
                .requestCode(10000)             // 请求code
                .start();                               // 构建、启动相册
    }

    @Override
    public void onDataReady(Bundle arguments) {
        postVideoTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Identity comparison, so only the post button reacts to clicks routed here.
        if (postVideoTextView == v) {
            // 申请读取权限
            if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // On API 23 and above without write permission, write and read storage are
                // requested together under code 1. Below API 23, or once write is granted, the
                // selector opens directly.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            } else {
                openVideoSelector();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, which is the write permission, is checked. The length test covers
        // an interrupted request, which delivers empty arrays. A denial does nothing.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openVideoSelector();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        if (requestCode == 10000) {
            // 选择视频返回
            ArrayList<LocalResource> videos = ResourceSelectorAPI.parseResult(resultCode, result);
            // A null or empty selection shows a parameter-error warning instead of continuing.
            if (videos != null && videos.size() > 0) {
                // Only the first selected video is checked and forwarded, even if several came
                // back.
                new VideoCheckTask(this, videos.get(0))
                        .setOnCallback((localResource, originalEnoughSize) -> {
                            // When the callback reports enough size, the path and durationMs go to
                            // the trim screen with video source 0. Otherwise the untrimmed file is
                            // posted directly.
                            if (originalEnoughSize) {
                                TrimVideoActivity.start(this, videos.get(0).path, videos.get(0).durationMs, 0);
                            } else {
                                MomentPostActivity.launch(this, videos.get(0).path, 0);
                            }
                        })
                        .check();
            } else {
                ToastHelper.showWarningRes(R.string.param_error);
            }
            // Runs in both branches, right after the check has been started.
            finish();
        }
    }
}
