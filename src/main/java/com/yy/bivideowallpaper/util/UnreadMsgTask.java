package com.yy.bivideowallpaper.util;

import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.request.NotificationAmountTask;
import com.yy.bivideowallpaper.wup.VZM.AmountItem;
import com.yy.bivideowallpaper.wup.VZM.NotificationAmountRsp;

/**
 * The logged-in user's unread notification counts (fans, comments, likes, official), fetched
 * from the server and handed to one callback (the main screen or the Me tab).
 */
public class UnreadMsgTask {

    public interface onCallback {
        void onUnreadMsgCallback(int unreadCount);
    }

    /** Notification sources, as the notification lists ask for them. */
    private static final int SRC_FANS = 2;
    private static final int SRC_COMMENT = 4;
    private static final int SRC_FAVOR = 8;
    private static final int SRC_OFFICIAL = 16;

    private static final UnreadMsgTask instance = new UnreadMsgTask();

    private onCallback callback;
    private boolean notifyPending;
    private int unreadCount;
    private int unreadFansCount;
    private int unreadCommentCount;
    private int unreadFavorCount;
    private int unreadOfficialCount;

    public static UnreadMsgTask getInstance() {
        return instance;
    }

    /** A callback that takes over is handed the next count even when it is unchanged. */
    public void setCallback(onCallback callback) {
        this.callback = callback;
        notifyPending = true;
    }

    /**
     * With true, the next count is handed to the callback even when it is unchanged.
     */
    public void setNotifyPending(boolean notifyPending) {
        this.notifyPending = notifyPending;
    }

    public int getUnreadFansCount() {
        return unreadFansCount;
    }

    public int getUnreadCommentCount() {
        return unreadCommentCount;
    }

    public int getUnreadFavorCount() {
        return unreadFavorCount;
    }

    public int getUnreadOfficialCount() {
        return unreadOfficialCount;
    }

    /**
     * Asks the server for the counts; without a logged-in user they are all 0.
     */
    public void refreshUnreadCount() {
        if (!LoginCache.isLoggedIn()) {
            update(null);
            return;
        }
        WupMaster.create(UnreadMsgTask.class.hashCode(), new NotificationAmountTask()).execute(CachePolicy.ONLY_NET, new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                if (response == null || response.getResultCode(NotificationAmountTask.class) < 0) {
                    return;
                }
                NotificationAmountRsp rsp = response.getResponse(NotificationAmountTask.class);
                if (rsp != null) {
                    update(rsp);
                }
            }
        });
    }

    private void update(NotificationAmountRsp rsp) {
        int fans = 0, comment = 0, favor = 0, official = 0;
        int total = 0;
        if (rsp != null) {
            total = rsp.iAmount;
            if (rsp.vAmount != null) {
                for (AmountItem item : rsp.vAmount) {
                    if (item == null) continue;
                    if (item.iSrc == SRC_FANS) fans = item.iAmount;
                    else if (item.iSrc == SRC_COMMENT) comment = item.iAmount;
                    else if (item.iSrc == SRC_FAVOR) favor = item.iAmount;
                    else if (item.iSrc == SRC_OFFICIAL) official = item.iAmount;
                }
            }
        }
        boolean changed = total != unreadCount;
        unreadCount = total;
        unreadFansCount = fans;
        unreadCommentCount = comment;
        unreadFavorCount = favor;
        unreadOfficialCount = official;
        if ((changed || notifyPending) && callback != null) {
            notifyPending = false;
            callback.onUnreadMsgCallback(total);
        }
    }
}
