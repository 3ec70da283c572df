/*
 * Takes a source video path and duration from intent extras and validates them. It then builds a
 * timestamped mp4 output path in the trim cache directory and immediately launches the video
 * cropper with request code 8547. When the cropper returns an output path, goToNextStep forwards
 * the trimmed file: with setting type 2 it goes to a local preview, otherwise to
 * MomentPostActivity with the stored source, origin and setting values. Any other cropper result
 * just finishes the activity. The activity is registered with EventBus from onCreate to onDestroy
 * and closes itself on any SocialListEvent.
 */
package com.yy.bivideowallpaper.postvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.duowan.bi.videocropper.CropHelper;
import com.duowan.bi.videocropper.CropResult;
import com.duowan.bi.videocropper.VideoCropActivity;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.socialutil.MomentPostActivity;
import com.yy.bivideowallpaper.biz.user.LocalVideoPreviewActivity;
import com.yy.bivideowallpaper.ebevent.SocialListEvent;
import com.yy.bivideowallpaper.entity.LocalCateTabItem;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description 视频裁剪界面
 */
public class TrimVideoActivity extends BaseActivity {

    private String srcVideoPath;
    /**
     * Narrowed from the long duration extra. A value of 0 makes initData reject the input.
     */
    private int videoDuration;
    /**
     * Chosen in initData before the cropper starts. The cropper writes to this path, and
     * goToNextStep forwards it.
     */
    private String outputVideoPath;
    private int videoSource = 0;
    private int fromSource = 0;
    /**
     * A value of 2 selects the local preview branch in goToNextStep. Any other value posts the
     * video.
     */
    private int settingType = 0;

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    /**
     * Passes 0 for both fromSource and settingType, so callers of this entry always reach the
     * MomentPostActivity branch.
     */
    public static void start(Context context, String path, long duration, int videoSource) {
        startWithSource(context, path, duration, videoSource, 0, 0);
    }

    @Override
    public boolean validateArguments(Bundle arguments) {
        // Always accepts. The real input checks happen in initData, which finishes the activity on
        // bad input.
        setContentView(R.layout.trim_video_activity);
        return true;
    }

    public void goToNextStep() {
        if (settingType == 2) {
            ArrayList<MaterialItem> materials = new ArrayList<>();
            MaterialItem materialItem = new MaterialItem();
            // The chained assignment makes the trimmed file both the video and the cover of the
            // single preview item.
            materialItem.videoUrl = materialItem.videoCover = outputVideoPath;
            materials.add(materialItem);
            LocalVideoPreviewActivity.startWithItems(this, materials, 0, LocalCateTabItem.Type.ComingShowVideo);
        } else {
            MomentPostActivity.launchWithOptions(this,
                    outputVideoPath,
                    videoSource,
                    fromSource,
                    settingType);
        }
        // Runs after either branch, so this screen never stays behind the next one.
        finish();
    }

    @Override
    public void initData(Bundle arguments) {
        Intent rawIntent = getIntent();
        if (rawIntent != null) {
            srcVideoPath = rawIntent.getStringExtra("src_video_path");
            // The long extra is cast to int. A duration above Integer.MAX_VALUE milliseconds,
            // about 24.8 days, would wrap.
            videoDuration = (int) rawIntent.getLongExtra("src_video_duration", 0);
            videoSource = rawIntent.getIntExtra("ext_video_source", 0);
            fromSource = rawIntent.getIntExtra("ext_from", 0);
            settingType = rawIntent.getIntExtra("ext_setting", 0);
            // A null path, a zero duration or a file that is not on disk all end in a warning
            // toast and finish, and the cropper is never started.
            if (srcVideoPath == null || videoDuration == 0 || !new File(srcVideoPath).exists()) {
                ToastHelper.showWarning("视频不存在");
                finish();
            } else {
                // A missing or nonexistent cache directory shows the SD card warning instead of
                // cropping.
                File parentDir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.WALLPAPER_TRIM_VIDEO);
                if (parentDir == null || !parentDir.exists()) {
                    ToastHelper.showWarningRes(R.string.check_sd_card);
                    finish();
                } else {
                    // The file name is the current time in milliseconds plus ".mp4", so two starts
                    // within the same millisecond would share a name. The limits below, 4000 to
                    // 120000 ms, allow trims from 4 seconds to 2 minutes.
                    outputVideoPath = parentDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4";
                    // 启动裁剪
                    CropHelper.createConfig(this)
                            .setCropType(VideoCropActivity.CROP_TYPE_REGULAR)              // 裁剪类型
                            .setOutputVideoSize(720, 1280)       // 输出宽高, 比例为9:16
                            .setFixProgress(false)       // 裁剪时长不固定
                            .setMinOutputVideoDurationMs(4000L)     // 最小裁剪时长
                            .setMaxOutputVideoDurationMs(120000L)  // 最大裁剪时长
                            .setOutputVideoPath(outputVideoPath)     // 裁剪后的输出路径
                            .setInputVideoPath(srcVideoPath)                // 输入路径
                            .setRequestCode(8547)                    // 裁剪结果的 request code
                            .start();                           // 构建、启动裁剪界面
                }
            }

        } else {
            // Reached only when getIntent returns null.
            ToastHelper.showWarningRes(R.string.param_error);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // 从裁剪界面返回
        CropResult cropResult = CropHelper.parseResult(requestCode, resultCode, result);
        // Every result passes through CropHelper.parseResult whatever its request code. Only a
        // non-null result with an output path moves on; cancel or failure just finishes.
        if (cropResult != null && cropResult.outputPath != null) {
            goToNextStep();
        } else {
            finish();
        }
    }

    /**
     * The extra keys here must match the ones initData reads.
     */
    public static void startWithSource(Context context, String path, long duration, int videoSource, int fromSource, int settingType) {
        Intent intent = new Intent(context, TrimVideoActivity.class);
        intent.putExtra("src_video_path", path);
        intent.putExtra("src_video_duration", duration);
        intent.putExtra("ext_video_source", videoSource);
        intent.putExtra("ext_from", fromSource);
        intent.putExtra("ext_setting", settingType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. Without it the @Subscribe method below would never
        // be called.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(SocialListEvent listEvent) {
        // Any SocialListEvent closes this screen, whatever its content.
        finish();
    }

}
