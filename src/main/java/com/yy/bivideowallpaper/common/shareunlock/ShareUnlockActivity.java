/*
 * Screen offering QQ Zone, WeChat Moments and Facebook shares to unlock content. Each outcome
 * shows a toast and posts a ShareRspEvent on EventBus. This activity subscribes to that event and
 * finishes on it, so every finished, cancelled or failed share closes the screen. onCreate
 * registers with EventBus, then initViews reads the SocialShare extra and gives each library view
 * a ShareEntity. initFacebookShare then hands a CallbackManager to the Facebook view, and
 * onActivityResult feeds that manager. Library results arrive in onShareResult, Facebook results
 * in onFacebookShareResult.
 */
package com.yy.bivideowallpaper.common.shareunlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sydero.share.entity.ShareEntity;
import com.sydero.share.entity.ShareResult;
import com.sydero.share.ui.view.BaseShareView;
import com.duowan.bi.bibaselib.util.ResourceUtil;
import com.duowan.openshare.AbsShareActivity;
import com.facebook.CallbackManager;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.entity.SocialShare;
import com.yy.bivideowallpaper.share.ShareRspEvent;
import com.yy.bivideowallpaper.share.ShareSource;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareUnlockActivity extends AbsShareActivity
        implements FacebookShareUnlockView.FacebookShareCallback {

    /**
     * Logged on every share button tap, with "facebook", "wx_moment" or "q_zone" as the value;
     * FacebookShareUnlockView uses it too.
     */
    public static final String EVENT_SHARE_UNLOCK_CLICK = "ShareUnlockClickEvent";

    /**
     * Key for the Serializable SocialShare passed from start to initViews.
     */
    private static final String EXTRA_SHARE_INFO = "EXTRA_SHARE_INFO";

    private QZoneShareUnlockView qzoneShareUnlockView;
    private WXMomentShareUnlockView wxMomentShareView;
    private FacebookShareUnlockView facebookShareView;

    private CallbackManager callbackManager;
    private SocialShare shareInfo;

    private android.view.View cancelView;

    /**
     * Image used by both the QQ Zone and WeChat Moments entities; shareUrl is the link used when
     * shareInfo.url is empty.
     */
    private String shareImageUrl = "http://images.example/vzm/201810/31/3ad7a920ad4bd95b9306d781d8810000.png?w=96&h=96";
    private String shareUrl = "http://wallpaper.example/app/index.php?r=desktop";

    /**
     * Routes taps from both library views to onItemClick and returns its result to the view.
     */
    private BaseShareView.OnShareItemClickCallback itemClickCallback = new BaseShareView.OnShareItemClickCallback() {
        @Override
        public boolean onItemClickCallback(boolean needStartShare, ShareEntity shareItem) {
            return onItemClick(needStartShare, shareItem);
        }
    };

    /**
     * A null shareInfo here makes the screen show a warning and close as soon as it is created.
     */
    public static void start(Context context, SocialShare shareInfo) {
        Intent intent = new Intent(context, ShareUnlockActivity.class);
        intent.putExtra(EXTRA_SHARE_INFO, shareInfo);

        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.share_unlock_activity);
        shareInfo = (SocialShare) getIntent().getSerializableExtra(EXTRA_SHARE_INFO);
        // Looked up before the null check because onCreate still runs initFacebookShare after an
        // early finish in this method.
        facebookShareView = (FacebookShareUnlockView) findViewById(R.id.facebook_share_unlock_view);
        // Without share info there is nothing to build entities from, since both builders read
        // shareInfo fields.
        if (null == shareInfo) {
            ToastHelper.showWarningRes(R.string.ext_share_param_error);
            finish();
            return;
        }

        qzoneShareUnlockView = (QZoneShareUnlockView) findViewById(R.id.qq_zone_share_unlock_view);
        wxMomentShareView = (WXMomentShareUnlockView) findViewById(R.id.wx_moment_share_unlock_view);

        qzoneShareUnlockView.setShareEntity(buildQZoneShareEntity());
        wxMomentShareView.setShareEntity(buildWxMomentShareEntity());

        cancelView = findViewById(R.id.iv_cancel);
        // The activity is the listener; onClick reacts only to this view.
        cancelView.setOnClickListener(this);

        qzoneShareUnlockView.setOnShareItemClickCallback(itemClickCallback);
        wxMomentShareView.setOnShareItemClickCallback(itemClickCallback);
    }

    /**
     * Only logs which target was tapped: appTarget 2 with wxTarget 1 is Moments, appTarget 1 with
     * qqTarget 1 is QZone, the pairs the builders set. Returns true whatever needStartShare is.
     */
    @Override
    protected boolean onItemClick(boolean needStartShare, ShareEntity shareEntity) {
        if (shareEntity != null) {
            if (shareEntity.getAppTarget() == 2 &&
                    shareEntity.getWxTarget() == 1) {
                StatisticsManager.logEventWithContext(this, EVENT_SHARE_UNLOCK_CLICK, "wx_moment");

            } else if (shareEntity.getAppTarget() == 1 &&
                    shareEntity.getQqTarget() == 1) {
                StatisticsManager.logEventWithContext(this, EVENT_SHARE_UNLOCK_CLICK, "q_zone");

            }
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any share can start so onShareResponse can close the screen;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

        initViews();
        initFacebookShare();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public void onClick(View v) {
        if (v == cancelView) {
            finish();
        }
    }

    /**
     * Passing results to callbackManager lets the Facebook SDK deliver the outcome to the
     * FacebookCallback in FacebookShareUnlockView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Dispatches on the same target pairs the builders set; any other target is ignored.
     */
    @Override
    public void onShareResult(ShareEntity shareEntity, ShareResult result) {
        super.onShareResult(shareEntity, result);

        if (shareEntity != null) {
            if (shareEntity.getAppTarget() == 2) {
                if (shareEntity.getWxTarget() == 1) {
                    handleWxMomentResult(result);
                }
            } else if (shareEntity.getAppTarget() == 1) {
                if (shareEntity.getQqTarget() == 1) {
                    handleQZoneResult(result);
                }
            }
        }
    }

    /**
     * Any ShareRspEvent, from any poster and with any result code, closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResponse(ShareRspEvent rsp) {
        finish();
    }

    /**
     * code comes from FacebookShareUnlockView: 1 success, 2 cancel, 3 error. All three events
     * carry ShareSource.WEIXIN_MOMENT as their source.
     */
    @Override
    public void onFacebookShareResult(int code, String error) {
        ShareRspEvent rspEvent = null;

        if (code == 1) {
            rspEvent = new ShareRspEvent(ShareSource.WEIXIN_MOMENT, ShareRspEvent.ResultCode.SUCCESS);
            ToastHelper.showSuccessRes(R.string.share_unlock_success);

        } else if (code == 2) {
            ToastHelper.showResourceText(R.string.cancel_share_facebook);
            rspEvent = new ShareRspEvent(ShareSource.WEIXIN_MOMENT, ShareRspEvent.ResultCode.CANCEL);

        } else if (code == 3) {
            // For code 3, error holds the exception's toString and is appended directly after the
            // localized prefix.
            ToastHelper.showWarning(ResourceUtil.getString2(R.string.error_share_facebook) + error);
            rspEvent = new ShareRspEvent(ShareSource.WEIXIN_MOMENT, ShareRspEvent.ResultCode.FAIL);
        }

        EventBus.getDefault().post(rspEvent);
    }

    /**
     * Link share (type 2) with fallbacks. For example, an empty shareInfo.title gives the app
     * name, and an empty url gives shareUrl. Only the image URL is set, no local file.
     */
    private ShareEntity buildQZoneShareEntity() {
        ShareEntity.Builder builder = new ShareEntity.Builder();
        builder.setAppTarget(1)
                .setQqTarget(1)
                .setShareType(2)
                .setLinkUrl(!TextUtils.isEmpty(shareInfo.url) ? shareInfo.url : shareUrl)
                .setTitle(!TextUtils.isEmpty(shareInfo.title) ? shareInfo.title : getResources().getString(R.string.app_name))
                .setContent(!TextUtils.isEmpty(shareInfo.content) ? shareInfo.content : getResources().getString(R.string.share_unlock_default_content))
                .setImageUrl(shareImageUrl)
                .setImageFile((File) null);

        return builder.build();
    }

    /**
     * Same fields as the QZone entity, but with appTarget 2 and wxTarget 1, the pair onItemClick
     * and onShareResult test for Moments.
     */
    private ShareEntity buildWxMomentShareEntity() {
        ShareEntity.Builder builder = new ShareEntity.Builder();
        builder.setAppTarget(2)
                .setWxTarget(1)
                .setShareType(2)
                .setLinkUrl(!TextUtils.isEmpty(shareInfo.url) ? shareInfo.url : shareUrl)
                .setTitle(!TextUtils.isEmpty(shareInfo.title) ? shareInfo.title : getResources().getString(R.string.app_name))
                .setContent(!TextUtils.isEmpty(shareInfo.content) ? shareInfo.content : getResources().getString(R.string.share_unlock_default_content))
                .setImageUrl(shareImageUrl)
                .setImageFile((File) null);

        return builder.build();
    }

    private void initFacebookShare() {
        // One manager per activity instance, shared with the Facebook view so onActivityResult can
        // feed it.
        callbackManager = CallbackManager.Factory.create();
        facebookShareView.setShareParams(this, this, callbackManager);
    }

    /**
     * A null result posts nothing and leaves the screen open. Otherwise it shows a toast and posts
     * an event, which closes the screen through onShareResponse.
     */
    private void handleWxMomentResult(ShareResult result) {
        if (result != null) {
            ShareRspEvent rspEvent = null;

            if (result.getResultCode() == ShareResult.ResultCode.SUCCESS) {
                rspEvent = new ShareRspEvent(ShareSource.WEIXIN_MOMENT, ShareRspEvent.ResultCode.SUCCESS);

                ToastHelper.showSuccessRes(R.string.share_unlock_success);

            } else if (result.getResultCode() == ShareResult.ResultCode.CANCEL) {
                ToastHelper.showResourceText(R.string.cancel_share_wx_moment);
                rspEvent = new ShareRspEvent(ShareSource.WEIXIN_MOMENT, ShareRspEvent.ResultCode.CANCEL);

            } else if (result.getResultCode() == ShareResult.ResultCode.FAIL) {
                ToastHelper.showWarning(getResources().getString(R.string.error_share_wx_moment) + result.getErrorMessage());
                rspEvent = new ShareRspEvent(ShareSource.WEIXIN_MOMENT, ShareRspEvent.ResultCode.FAIL);
            }

            EventBus.getDefault().post(rspEvent);
        }
    }

    /**
     * Same flow as handleWxMomentResult, but the events carry ShareSource.QQ_ZONE and the QZone
     * strings.
     */
    private void handleQZoneResult(ShareResult result) {
        if (result != null) {
            ShareRspEvent rspEvent = null;

            if (result.getResultCode() == ShareResult.ResultCode.SUCCESS) {
                rspEvent = new ShareRspEvent(ShareSource.QQ_ZONE, ShareRspEvent.ResultCode.SUCCESS);
                ToastHelper.showSuccessRes(R.string.share_unlock_success);

            } else if (result.getResultCode() == ShareResult.ResultCode.CANCEL) {
                ToastHelper.showResourceText(R.string.cancel_share_q_zone);
                rspEvent = new ShareRspEvent(ShareSource.QQ_ZONE, ShareRspEvent.ResultCode.CANCEL);

            } else if (result.getResultCode() == ShareResult.ResultCode.FAIL) {
                ToastHelper.showWarning(getResources().getString(R.string.error_share_q_zone) + result.getErrorMessage());
                rspEvent = new ShareRspEvent(ShareSource.QQ_ZONE, ShareRspEvent.ResultCode.FAIL);

            }

            EventBus.getDefault().post(rspEvent);
        }
    }
}
