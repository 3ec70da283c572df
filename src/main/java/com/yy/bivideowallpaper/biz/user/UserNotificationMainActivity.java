package com.yy.bivideowallpaper.biz.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ebevent.SizeEvent;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.UnreadMsgTask;
import com.yy.bivideowallpaper.view.BadgeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserNotificationMainActivity extends BaseActivity implements View.OnClickListener {

    private BadgeView fansBadge;
    private BadgeView favorBadge;
    private BadgeView commentBadge;
    private BadgeView officialBadge;

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        setContentView(R.layout.user_notification_main_activity);
        fansBadge = (BadgeView) findViewAs(R.id.fans_badge_view);
        favorBadge = (BadgeView) findViewAs(R.id.favor_badge_view);
        commentBadge = (BadgeView) findViewAs(R.id.comment_badge_view);
        officialBadge = (BadgeView) findViewAs(R.id.biu_official_badge_view);
        applyStatusBar(true, true);
        setTitle(R.string.user_notification_list_title);
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        fansBadge.setBackgroundColor(-39836);
        favorBadge.setBackgroundColor(-39836);
        commentBadge.setBackgroundColor(-39836);
        officialBadge.setBackgroundColor(-39836);
        fansBadge.showBadgeCount(UnreadMsgTask.getInstance().getUnreadFansCount(), 100);
        favorBadge.showBadgeCount(UnreadMsgTask.getInstance().getUnreadFavorCount(), 100);
        commentBadge.showBadgeCount(UnreadMsgTask.getInstance().getUnreadCommentCount(), 100);
        officialBadge.showBadgeCount(UnreadMsgTask.getInstance().getUnreadOfficialCount(), 100);
    }

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UserNotificationMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {
        findViewById(R.id.fans_tv).setOnClickListener(this);
        findViewById(R.id.favor_tv).setOnClickListener(this);
        findViewById(R.id.comment_tv).setOnClickListener(this);
        findViewById(R.id.bi_official_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fans_tv:
                UserRelationListActivity.startMyFansList(this, true, UnreadMsgTask.getInstance().getUnreadFansCount());
                StatisticsManager.logEventWithContent("NotificationMainClick", "粉丝");
                break;
            case R.id.favor_tv:
                UserNotificationListActivity.start(this, 8);
                StatisticsManager.logEventWithContent("NotificationMainClick", "获赞");
                break;
            case R.id.comment_tv:
                UserNotificationListActivity.start(this, 4);
                StatisticsManager.logEventWithContent("NotificationMainClick", "评论");
                break;
            case R.id.bi_official_layout:
                UserNotificationListActivity.start(this, 16);
                StatisticsManager.logEventWithContent("NotificationMainClick", "Biu官方");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(SizeEvent event) {
        if (event != null) {
            switch (event.category) {
                case 2:
                    fansBadge.setBadgeCount(0);
                    break;
                case 8:
                    favorBadge.setBadgeCount(0);
                    break;
                case 4:
                    commentBadge.setBadgeCount(0);
                    break;
                case 16:
                    officialBadge.setBadgeCount(0);
                    break;
            }
        }
    }
}
