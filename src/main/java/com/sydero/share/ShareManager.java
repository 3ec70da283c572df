/*
 * Routes each share by its entity: a file goes straight to another app through a FileProvider, QQ
 * and WeChat go through their senders, and any other target fails at once. Senders are built
 * lazily from the current config and rebuilt after each init. Every outcome, whether immediate or
 * arriving later from WeChat or QQ, becomes a ShareResult that is posted to the main thread and
 * given to a snapshot of the registered listeners.
 */
package com.sydero.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.sydero.share.config.ShareConfig;
import com.sydero.share.entity.ShareEntity;
import com.sydero.share.entity.ShareResult;
import com.sydero.share.platform.QqShareSender;
import com.sydero.share.platform.WxShareSender;
import com.sydero.share.util.ShareUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares ShareEntity objects to QQ and WeChat and reports each outcome to the registered
 * ShareUIListeners. The host calls init with a ShareConfig once (the senders need its app ids and
 * context); until then shares fail. WeChat answers arrive later through SplashUtil (from the app's
 * WXEntryActivity), QQ answers through the listener handed to the QQ SDK, which the host's
 * onActivityResult feeds.
 */
public class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by its own lock, which is separate from the instance lock taken by init and the
     * sender getters.
     */
    private final List<ShareUIListener> listeners = new ArrayList<>();

    private ShareConfig config;
    private WxShareSender wxSender;
    private QqShareSender qqSender;
    /**
     * The WeChat share waiting for its answer; WeChat answers one request at a time.
     */
    private ShareEntity pendingWxEntity;
    /**
     * The listener of the last QQ share, which onActivityResult hands results to.
     */
    private IUiListener qqListener;

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(ShareConfig config) {
        this.config = config;
        ShareUtils.setAppContext(config.getContext());
        // Dropping the senders makes the next getWxSender or getQqSender call build new ones from
        // this config.
        wxSender = null;
        qqSender = null;
    }

    public void registerListener(ShareUIListener listener) {
        synchronized (listeners) {
            // A null listener, or one already registered, is ignored, so each listener hears each
            // result once.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unregisterListener(ShareUIListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public boolean isWeChatInstalled() {
        WxShareSender sender = getWxSender();
        return sender != null && sender.isInstalled();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        QqShareSender sender = getQqSender();
        // Results that arrive before any QQ share, or before init, are not passed on.
        if (sender != null && qqListener != null) {
            sender.onActivityResult(requestCode, resultCode, data, qqListener);
        }
    }

    /**
     * Shares entity from activity; the outcome goes to the listeners.
     */
    public void share(Activity activity, ShareEntity entity) {
        if (entity == null) {
            return;
        }
        // A direct file share skips appTarget entirely.
        if (entity.isShareFileDirectly()) {
            shareFileToPackage(activity, entity);
            return;
        }
        switch (entity.getAppTarget()) {
            case 1: {
                QqShareSender sender = getQqSender();
                if (sender == null) {
                    notifyResult(entity, ShareResult.ResultCode.FAIL, "QQ share is not configured");
                    return;
                }
                // Each QQ share replaces this listener, so onActivityResult reports to the newest
                // QQ share only.
                qqListener = new QqListener(entity);
                sender.share(activity, entity, qqListener);
                break;
            }
            case 2: {
                WxShareSender sender = getWxSender();
                if (sender == null) {
                    notifyResult(entity, ShareResult.ResultCode.FAIL, "WeChat share is not configured");
                } else if (!sender.isInstalled()) {
                    notifyResult(entity, ShareResult.ResultCode.FAIL, "WeChat is not installed");
                } else {
                    // Overwrites any earlier pending share, so the next WeChat answer is reported
                    // against this entity.
                    pendingWxEntity = entity;
                    sender.share(entity);
                }
                break;
            }
            // Any other target fails right away; for example, appTarget 3 gives FAIL with the
            // message "unsupported share target 3".
            default:
                notifyResult(entity, ShareResult.ResultCode.FAIL, "unsupported share target " + entity.getAppTarget());
        }
    }

    /**
     * The answer WeChat gave to the last WeChat share.
     */
    void onWxResp(BaseResp resp) {
        // Other answer types leave the pending share in place.
        if (!(resp instanceof SendMessageToWX.Resp)) {
            return;
        }
        ShareEntity entity = pendingWxEntity;
        // Cleared before reporting so an answer is reported once; when nothing is pending, the
        // listeners get a null entity.
        pendingWxEntity = null;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                notifyResult(entity, ShareResult.ResultCode.SUCCESS, null);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                notifyResult(entity, ShareResult.ResultCode.CANCEL, null);
                break;
            default:
                // The failure message is WeChat's error text, or the error code as text when that
                // text is empty.
                notifyResult(entity, ShareResult.ResultCode.FAIL,
                        TextUtils.isEmpty(resp.errStr) ? String.valueOf(resp.errCode) : resp.errStr);
        }
    }

    private void shareFileToPackage(Activity activity, ShareEntity entity) {
        try {
            // Without an activity the app context is used, and starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            Context context = activity != null ? activity : ShareUtils.getAppContext();
            Uri uri = FileProvider.getUriForFile(context, entity.getFileProviderAuthority(), entity.getFile());
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(entity.getShareObjectType() == 5 ? "video/*" : "image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (!TextUtils.isEmpty(entity.getTargetPackage())) {
                // With a target package, only that app can take the intent; otherwise the system
                // chooses among the apps that handle it.
                intent.setPackage(entity.getTargetPackage());
            }
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // SUCCESS here means only that an app was started for the intent.
            notifyResult(entity, ShareResult.ResultCode.SUCCESS, null);
        } catch (ActivityNotFoundException e) {
            notifyResult(entity, ShareResult.ResultCode.FAIL, "no app to share to");
        } catch (RuntimeException e) {
            notifyResult(entity, ShareResult.ResultCode.FAIL, e.getMessage());
        }
    }

    /**
     * Synchronized so concurrent callers build at most one sender per init; returns null while
     * there is no config or no WeChat config.
     */
    private synchronized WxShareSender getWxSender() {
        if (wxSender == null && config != null && config.getWxConfig() != null) {
            wxSender = WxShareSender.create(config.getWxConfig());
        }
        return wxSender;
    }

    private synchronized QqShareSender getQqSender() {
        if (qqSender == null && config != null && config.getQqConfig() != null) {
            qqSender = QqShareSender.create(config.getQqConfig());
        }
        return qqSender;
    }

    private void notifyResult(final ShareEntity entity, ShareResult.ResultCode code, String message) {
        final ShareResult result = new ShareResult(entity, code, message);
        mainHandler.post(() -> {
            // Listeners are copied under the lock, so a listener may register or unregister from
            // inside its callback without disturbing the loop.
            List<ShareUIListener> copy;
            synchronized (listeners) {
                copy = new ArrayList<>(listeners);
            }
            for (ShareUIListener listener : copy) {
                listener.onShareResult(entity, result);
            }
        });
    }

    /**
     * Bound to one entity, so a late QQ answer is reported against the share that started it.
     */
    private final class QqListener implements IUiListener {
        private final ShareEntity entity;

        QqListener(ShareEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onComplete(Object response) {
            notifyResult(entity, ShareResult.ResultCode.SUCCESS, null);
        }

        @Override
        public void onError(UiError error) {
            notifyResult(entity, ShareResult.ResultCode.FAIL, error != null ? error.errorMessage : null);
        }

        @Override
        public void onCancel() {
            notifyResult(entity, ShareResult.ResultCode.CANCEL, null);
        }
    }
}
