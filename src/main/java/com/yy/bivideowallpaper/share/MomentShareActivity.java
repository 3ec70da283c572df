/*
 * Share screen driven by a ShareExtra passed in the intent. initViews reads it and finishes with a
 * warning when it is absent. Otherwise it wires the back, save-to-album and Douyin buttons and
 * makes the WeChat and QQ icons send shareExtra.file directly to those apps. It also installs link
 * entities for the moment and Qzone views, built from the extra's url, title, description and
 * imageUrl. onItemClick logs a statistics event keyed by the entity's targets before deferring to
 * the base class.
 */
package com.yy.bivideowallpaper.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sydero.share.entity.ShareEntity;
import com.sydero.share.ui.view.BaseShareView;
import com.duowan.openshare.AbsShareActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.FileUtils;
import com.yy.bivideowallpaper.util.ShareUtils;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;

public class MomentShareActivity extends AbsShareActivity {

    /**
     * Created lazily on the first dark-title call and reused afterwards.
     */
    protected ImmersionBar statusBar;
    private View backView;
    private View saveDcimView;
    private View douyinView;
    private ShareExtra shareExtra;

    /**
     * Holds the pair appTarget 1 and qqTarget 1, which onItemClick logs as QQ空间, and carries only
     * link fields with an explicitly null file; it is installed as the Qzone entity.
     */
    private ShareEntity buildWeChatShareEntity(){
        ShareEntity.Builder builder = new ShareEntity.Builder();
        ShareEntity shareEntity = builder.appTarget(1)
                .qqTarget(1).shareType(2).url(shareExtra.url)
                .title(shareExtra.title).description(shareExtra.description).imageUrl(shareExtra.imageUrl)
                .file((File) null).build();
        return shareEntity;
    }

    /**
     * Holds the pair appTarget 2 and wxTarget 1, which onItemClick logs as 朋友圈; it is installed as
     * the moment entity.
     */
    private ShareEntity buildQqShareEntity(){
        ShareEntity.Builder builder = new ShareEntity.Builder();
        ShareEntity shareEntity = builder.appTarget(2).wxTarget(1)
                .shareType(2).url(shareExtra.url)
                .title(shareExtra.title).description(shareExtra.description).imageUrl(shareExtra.imageUrl)
                .file((File) null).build();
        return shareEntity;
    }

    @Override
    public void initViews() {
        super.initViews();
        setStatusBar(true,true);
        Intent intent = getIntent();
        if (intent != null){
            shareExtra = (ShareExtra) intent.getSerializableExtra("ext_share_extra");
            // finish() and return keep the listeners below from being wired, since each of them
            // dereferences shareExtra.
            if (shareExtra == null){
                ToastHelper.showWarningRes(R.string.str_share_data_error);
                finish();
                return;
            }
            backView = findViewById(R.id.titlebar_back);
            saveDcimView = findViewById(R.id.save_to_dcim);
            douyinView = findViewById(R.id.share_douyin);
            douyinView.setOnClickListener(this);
            saveDcimView.setOnClickListener(this);
            backView.setOnClickListener(this);
            wxShareView.setShareIconClickInterceptor(new BaseShareView.IShareIconClickInterceptor() {
                @Override
                public boolean shareClickIntercept() {
                    ShareUtils.shareVideoToApp(MomentShareActivity.this, shareExtra.file, "com.tencent.mm");
                    StatisticsManager.logEventWithContent("FlowImagePostShare", "微信");
                    return true;
                }
            });
            qqShareView.setShareIconClickInterceptor(new BaseShareView.IShareIconClickInterceptor() {
                @Override
                public boolean shareClickIntercept() {
                    ShareUtils.shareVideoToApp(MomentShareActivity.this, shareExtra.file, "com.tencent.mobileqq");
                    StatisticsManager.logEventWithContent("FlowImagePostShare", "QQ");
                    return true;
                }
            });
            // The entities can be installed up front because the URL already arrives in
            // shareExtra, with no upload step.
            setMomentShareEntity(buildQqShareEntity());
            setQzoneShareEntity(buildWeChatShareEntity());
        }else{
            ToastHelper.showWarningRes(R.string.str_share_data_error);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.save_to_dcim) {
            FileUtils.saveToDcim(this,shareExtra.file);
            StatisticsManager.logEventWithContent("FlowImagePostShare", "相册");
        } else if (id == R.id.share_douyin) {
            // Douyin takes the path string, while saving and the WeChat and QQ icons use the File.
            ShareUtils.shareToDouyin(this,shareExtra.path);
        } else if (id == R.id.titlebar_back) {
            finish();
        }
    }

    /**
     * A null context or extra makes this a no-op; requestCode is passed through so the caller
     * receives onActivityResult.
     */
    public static void start(Activity context, ShareExtra shareExtra, int requestCode){
        if (context != null && shareExtra != null){
            Intent intent = new Intent(context, MomentShareActivity.class);
            intent.putExtra("ext_share_extra", shareExtra);
            context.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.moment_share_activity;
    }

    /**
     * Only acts when titleDark is true. The first call builds the full ImmersionBar setup with
     * fitsSystemWindows(init); later calls just re-apply init().
     */
    protected void setStatusBar(boolean titleDark, boolean init) {
        if (titleDark) {
            if (statusBar == null) {
                statusBar = ImmersionBar.with(this);
                statusBar.statusBarColor(R.color.statusBarColor)
                        .statusBarDarkFont(true)
                        .fitsSystemWindows(init).navigationBarEnable(true).flymeOSStatusBarFontColor(R.color.kv_text_color_666666)
                        .keyboardEnable(false)
                        .navigationBarWithKitkatEnable(false)
                        .init();
            } else {
                statusBar.init();
            }
        }
    }

    @Override
    protected boolean onItemClick(boolean isMoment, ShareEntity shareEntity) {
        // 分享发起统计
        if (shareEntity != null) {
            // appTarget 2 is WeChat (wxTarget 0 chat, 1 moments) and appTarget 1 is QQ (qqTarget 2
            // chat, 1 Qzone); other values log nothing but still reach super.
            if (shareEntity.getAppTarget() == 2) {
                if (shareEntity.getWxTarget() == 0) {
                    StatisticsManager.logEventWithContent("FlowImagePostShare", "微信");
                } else if (shareEntity.getWxTarget() == 1) {
                    StatisticsManager.logEventWithContent("FlowImagePostShare", "朋友圈");
                }
            } else if (shareEntity.getAppTarget() == 1) {
                if (shareEntity.getQqTarget() == 2) {
                    StatisticsManager.logEventWithContent("FlowImagePostShare", "QQ");
                } else if (shareEntity.getQqTarget() == 1) {
                    StatisticsManager.logEventWithContent("FlowImagePostShare", "QQ空间");
                }
            }
        }
        return super.onItemClick(isMoment, shareEntity);
    }
}
