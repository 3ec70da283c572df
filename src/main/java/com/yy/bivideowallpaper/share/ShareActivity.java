/*
 * Runs a share screen launched with a serialized ShareExtra under the key "EXTRA_SHARE_INFO".
 * onCreate reads that extra, registers with the default EventBus and hands the base activity four
 * prebuilt ShareEntity objects: WeChat friend, WeChat moment, QQ friend and QQ zone. When the base
 * reports a result through onShareResult, the result is routed by target codes to a handler that
 * shows a toast and posts a ShareRspEvent. onShareResponse, subscribed on the main thread,
 * receives that event and finishes the screen. Facebook goes its own way: a click checks the
 * network, creates a CallbackManager that onActivityResult feeds, and closes on success or cancel.
 */
package com.yy.bivideowallpaper.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sydero.share.entity.ShareEntity;
import com.sydero.share.entity.ShareResult;
import com.duowan.bi.bibaselib.util.ResourceUtil;
import com.duowan.openshare.AbsShareActivity;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.ixtebex.lang.utils.NetUtils;
import com.ixtebex.lang.utils.TaskExecutor;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareActivity extends AbsShareActivity {

    /**
     * Stays null until shareToFacebook runs, so onActivityResult forwards to the Facebook SDK only
     * after a Facebook share has started.
     */
    private CallbackManager callbackManager;

    /**
     * Set in onCreate from the launching Intent; every build*Entity method dereferences it, so
     * those methods must run only after it is set and checked.
     */
    private ShareExtra shareExtra;

    /**
     * Fills a ShareExtra with a fixed link and image URL, takes the title and description from
     * string resources, then launches through startShareWithExtra.
     */
    public static void startShare(Context ctx) {
        ShareExtra extra = new ShareExtra();
        extra.url = "http://share.example/app/index.php?r=desktop";
        extra.imageUrl = "http://cdn.example/vzm/201810/31/3ad7a920ad4bd95b9306d781d8810000.png?w=96&h=96";
        extra.title = ctx.getString(R.string.app_name);
        extra.description = ctx.getString(R.string.share_unlock_default_content);
        startShareWithExtra(ctx, extra);
    }

    /**
     * The key "EXTRA_SHARE_INFO" must match the one onCreate reads back; ShareExtra is
     * Serializable, so it travels as a serializable extra.
     */
    public static void startShareWithExtra(Context ctx, ShareExtra extra) {
        Intent intent = new Intent(ctx, ShareActivity.class);
        intent.putExtra("EXTRA_SHARE_INFO", extra);
        ctx.startActivity(intent);
    }

    @Override
    protected void initViews()
    {
        super.initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handling runs first; the forward below happens only once a Facebook share has
        // created the manager.
        super.onActivityResult(requestCode, resultCode, data);

        if (callbackManager != null) //分享到facebook的时候处理回调
        {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // facebookView comes from the base class and gets no ShareEntity here, so it is handled
        // after the base click. The tap is logged even when the network type is NULL, in which
        // case only a warning is shown.
        if (v == facebookView) {
            if(NetUtils.getNetType().equals(NetUtils.NetType.NULL)) {
                ToastHelper.showWarningRes(R.string.net_null);
            } else {
                shareToFacebook();
            }
            StatisticsManager.logEventWithContent("ShareIconClickEvent", "Facebook");
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields null; the screen then warns and finishes before registering with
        // EventBus or building any entity.
        shareExtra = (ShareExtra)getIntent().getSerializableExtra("EXTRA_SHARE_INFO");
        if(shareExtra == null) {
            ToastHelper.showWarningRes(R.string.str_share_data_error);
            finish();
            return;
        }
        // Registration lets onShareResponse receive the events that the result handlers below
        // post; onDestroy undoes it.
        EventBus.getDefault().register(this);

        // All four entities carry the same content and differ only in their app and sub-target
        // codes.
        setWxShareEntity(buildWxFriendEntity());
        setMomentShareEntity(buildWxMomentEntity());
        setQqShareEntity(buildQqFriendEntity());
        setQzoneShareEntity(buildQZoneEntity());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    /**
     * Receives every ShareRspEvent posted on the default bus, including those from this activity's
     * own handlers, and closes the screen whatever the result code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResponse(ShareRspEvent rspEvent) {
        if(rspEvent.resultCode == ShareRspEvent.ResultCode.SUCCESS) {
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onShareResult(ShareEntity entity, ShareResult shareResult) {
        super.onShareResult(entity, shareResult);
        // A null entity, or codes not matched below, get only the base handling.
        if(entity != null) {
            // app target 2: WeChat, 1: QQ, 3: Weibo
            if(entity.getAppTarget() == 2) {
                // WeChat sub-target 0 is a friend chat and 1 is moments, the same codes
                // buildWxFriendEntity and buildWxMomentEntity set.
                if(entity.getWxTarget() == 0) {
                    handleWxFriendResult(shareResult);
                } else if(entity.getWxTarget() == 1) {
                    handleWxMomentResult(shareResult);
                }
            } else if(entity.getAppTarget() == 1) {
                // QQ sub-target 2 is a friend and 1 is the zone, so an entity with app target 1
                // and QQ target 1 goes to handleQZoneResult.
                if(entity.getQqTarget() == 2) {
                    handleQqFriendResult(shareResult);
                } else if(entity.getQqTarget() == 1) {
                    handleQZoneResult(shareResult);
                }
            } else if(entity.getAppTarget() == 3) {
                handleWeiboResult(shareResult);
            }
        }
    }

    /**
     * Maps the library's result code to a toast and to a ShareRspEvent tagged QQ_ZONE. On failure
     * the library's error message is appended to the resource text. The posted event reaches
     * onShareResponse, which finishes the activity. A null result posts nothing and leaves the
     * screen open.
     */
    private void handleQZoneResult(ShareResult result) {
        if(result != null) {
            ShareRspEvent event = null;
            if(result.getResultCode() == ShareResult.ResultCode.SUCCESS) {
                event = new ShareRspEvent(ShareSource.QQ_ZONE, ShareRspEvent.ResultCode.SUCCESS, result.getShareEntity());
                ToastHelper.showSuccessRes(R.string.share_success);
            } else if(result.getResultCode() == ShareResult.ResultCode.CANCEL) {
                ToastHelper.showResourceText(R.string.cancel_share_q_zone);
                event = new ShareRspEvent(ShareSource.QQ_ZONE, ShareRspEvent.ResultCode.CANCEL, result.getShareEntity());
            } else if(result.getResultCode() == ShareResult.ResultCode.FAIL) {
                ToastHelper.showWarning(ResourceUtil.getString2(R.string.error_share_q_zone) + result.getErrorMessage());
                event = new ShareRspEvent(ShareSource.QQ_ZONE, ShareRspEvent.ResultCode.FAIL, result.getShareEntity());
            }
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Same flow as handleQZoneResult, with source QQ_FRIEND and the QQ friend texts.
     */
    private void handleQqFriendResult(ShareResult result) {
        if(result != null) {
            ShareRspEvent event = null;
            if(result.getResultCode() == ShareResult.ResultCode.SUCCESS) {
                ToastHelper.showSuccessRes(R.string.share_success);
                event = new ShareRspEvent(ShareSource.QQ_FRIEND, ShareRspEvent.ResultCode.SUCCESS, result.getShareEntity());
            } else if(result.getResultCode() == ShareResult.ResultCode.CANCEL) {
                ToastHelper.showResourceText(R.string.cancel_share_q_friend);
                event = new ShareRspEvent(ShareSource.QQ_FRIEND, ShareRspEvent.ResultCode.CANCEL, result.getShareEntity());
            } else if(result.getResultCode() == ShareResult.ResultCode.FAIL) {
                ToastHelper.showWarning(ResourceUtil.getString2(R.string.error_share_q_friend) + result.getErrorMessage());
                event = new ShareRspEvent(ShareSource.QQ_FRIEND, ShareRspEvent.ResultCode.FAIL, result.getShareEntity());
            }
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Same flow, with source WEIBO. The failure text is built with getString instead of
     * ResourceUtil.getString2. No Weibo entity is built in this class, so this handles results the
     * base reports for app target 3.
     */
    private void handleWeiboResult(ShareResult result) {
        if(result != null) {
            ShareRspEvent event = null;
            if(result.getResultCode() == ShareResult.ResultCode.SUCCESS) {
                event = new ShareRspEvent(ShareSource.WEIBO, ShareRspEvent.ResultCode.SUCCESS, result.getShareEntity());
                ToastHelper.showSuccessRes(R.string.share_success);
            } else if(result.getResultCode() == ShareResult.ResultCode.CANCEL) {
                event = new ShareRspEvent(ShareSource.WEIBO, ShareRspEvent.ResultCode.CANCEL, result.getShareEntity());
                ToastHelper.showResourceText(R.string.str_cancel_share_to_wb);
            } else if(result.getResultCode() == ShareResult.ResultCode.FAIL) {
                event = new ShareRspEvent(ShareSource.WEIBO, ShareRspEvent.ResultCode.FAIL, result.getShareEntity());
                ToastHelper.showWarning(getString(R.string.str_share_to_wb_fail_with_reason) + result.getErrorMessage());
            }
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Same flow, with source WEIXIN_FRIEND and the WeChat friend texts.
     */
    private void handleWxFriendResult(ShareResult result) {
        if(result != null) {
            ShareRspEvent event = null;
            if(result.getResultCode() == ShareResult.ResultCode.SUCCESS) {
                event = new ShareRspEvent(ShareSource.WEIXIN_FRIEND, ShareRspEvent.ResultCode.SUCCESS, result.getShareEntity());
                ToastHelper.showSuccessRes(R.string.share_success);
            } else if(result.getResultCode() == ShareResult.ResultCode.CANCEL) {
                ToastHelper.showResourceText(R.string.cancel_share_wx_friend);
                event = new ShareRspEvent(ShareSource.WEIXIN_FRIEND, ShareRspEvent.ResultCode.CANCEL, result.getShareEntity());
            } else if(result.getResultCode() == ShareResult.ResultCode.FAIL) {
                ToastHelper.showWarning(ResourceUtil.getString2(R.string.error_share_wx_friend) + result.getErrorMessage());
                event = new ShareRspEvent(ShareSource.WEIXIN_FRIEND, ShareRspEvent.ResultCode.FAIL, result.getShareEntity());
            }
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Same flow, with source WEIXIN_MOMENT and the moments texts.
     */
    private void handleWxMomentResult(ShareResult result) {
        if(result != null) {
            ShareRspEvent event = null;
            if(result.getResultCode() == ShareResult.ResultCode.SUCCESS) {
                event = new ShareRspEvent(ShareSource.WEIXIN_MOMENT, ShareRspEvent.ResultCode.SUCCESS, result.getShareEntity());
                ToastHelper.showSuccessRes(R.string.share_success);
            } else if(result.getResultCode() == ShareResult.ResultCode.CANCEL) {
                ToastHelper.showResourceText(R.string.cancel_share_wx_moment);
                event = new ShareRspEvent(ShareSource.WEIXIN_MOMENT, ShareRspEvent.ResultCode.CANCEL, result.getShareEntity());
            } else if(result.getResultCode() == ShareResult.ResultCode.FAIL) {
                ToastHelper.showWarning(ResourceUtil.getString2(R.string.error_share_wx_moment) + result.getErrorMessage());
                event = new ShareRspEvent(ShareSource.WEIXIN_MOMENT, ShareRspEvent.ResultCode.FAIL, result.getShareEntity());
            }
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Only logs which target was tapped, using the same codes as onShareResult; app targets other
     * than WeChat and QQ log nothing. The decision stays with the base class, whose return value
     * passes through unchanged.
     */
    @Override
    protected boolean onItemClick(boolean clickState, ShareEntity share_target) {
        if(share_target != null) {
            if(share_target.getAppTarget() == 2) {
                if(share_target.getWxTarget() == 0) {
                    StatisticsManager.logEventWithContent("ShareIconClickEvent", "Wx");
                } else if(share_target.getWxTarget() == 1) {
                    StatisticsManager.logEventWithContent("ShareIconClickEvent", "Moment");
                }
            } else if(share_target.getAppTarget() == 1) {
                if(share_target.getQqTarget() == 2) {
                    StatisticsManager.logEventWithContent("ShareIconClickEvent", "QQ");
                } else if(share_target.getQqTarget() == 1) {
                    StatisticsManager.logEventWithContent("ShareIconClickEvent", "QQ-Zone");
                }
            } else {
                share_target.getAppTarget();
            }
        }
        return super.onItemClick(clickState, share_target);
    }

    /**
     * Content type 2, with link URL, title, description and image URL and no file, aimed at WeChat
     * (app 2) friend (wx 0).
     */
    private ShareEntity buildWxFriendEntity() {
        ShareEntity.Builder builder = new ShareEntity.Builder();
        builder.setAppTarget(2)
                .setWxTarget(0)
                .setContentType(2)
                .setUrl(shareExtra.url)
                .setTitle(shareExtra.title)
                .setDescription(shareExtra.description)
                .setImageUrl(shareExtra.imageUrl)
                .setFile((File)null);
        return builder.build();
    }

    /**
     * Identical content, with wx target 1 for moments.
     */
    private ShareEntity buildWxMomentEntity() {
        ShareEntity.Builder builder = new ShareEntity.Builder();
        builder.setAppTarget(2)
                .setWxTarget(1)
                .setContentType(2)
                .setUrl(shareExtra.url)
                .setTitle(shareExtra.title)
                .setDescription(shareExtra.description)
                .setImageUrl(shareExtra.imageUrl)
                .setFile((File)null);
        return builder.build();
    }

    /**
     * Identical content, with app target 1 (QQ) and QQ target 2 for a friend.
     */
    private ShareEntity buildQqFriendEntity() {
        ShareEntity.Builder builder = new ShareEntity.Builder();
        builder.setAppTarget(1)
                .setQqTarget(2)
                .setContentType(2)
                .setUrl(shareExtra.url)
                .setTitle(shareExtra.title)
                .setDescription(shareExtra.description)
                .setImageUrl(shareExtra.imageUrl)
                .setFile((File)null);
        return builder.build();
    }

    /**
     * Identical content, with QQ target 1 for the zone.
     */
    private ShareEntity buildQZoneEntity() {
        ShareEntity.Builder builder = new ShareEntity.Builder();
        builder.setAppTarget(1)
                .setQqTarget(1)
                .setContentType(2)
                .setUrl(shareExtra.url)
                .setTitle(shareExtra.title)
                .setDescription(shareExtra.description)
                .setImageUrl(shareExtra.imageUrl)
                .setFile((File)null);
        return builder.build();
    }

    /**
     * Creates a fresh CallbackManager on each call, replacing any earlier one, so onActivityResult
     * forwards to the latest share. Each callback switches to the UI thread through TaskExecutor
     * before showing a toast. Success and cancel also finish the activity; an error only shows a
     * toast and leaves the screen open.
     */
    public void shareToFacebook() {
        callbackManager = CallbackManager.Factory.create();
        FacebookShareHelper shareHelper = new FacebookShareHelper(this, callbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(Object o) {
                TaskExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showSuccessRes(R.string.share_success);
                        ShareActivity.this.finish();
                    }
                });
            }

            @Override
            public void onCancel() {
                TaskExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showResourceText(R.string.cancel_share_facebook);
                        ShareActivity.this.finish();
                    }
                });

            }

            @Override
            public void onError(FacebookException e) {
                TaskExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showResourceText(R.string.error_share_facebook);
                    }
                });
            }
        });
        shareHelper.shareLink();
    }
}
