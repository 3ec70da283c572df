/*
 * Routes in-app action URLs by parsing the query into a map and branching on its "action" value,
 * or on "lolboxAction" when "action" is empty. Depending on the action, a branch opens a browser
 * or the in-app web page, launches another app or one of this app's screens, or posts an EventBus
 * event. routeUrl wraps handleUrlAction so that any exception becomes a false result instead of
 * propagating. The remaining static helpers are thin launchers for the image viewer, moment
 * preview, login, user page and web page; the router reuses openMomentPreview and openWebPage.
 */
package com.yy.bivideowallpaper.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.BiWebViewActivity;
import com.yy.bivideowallpaper.biz.individualitywallpaper.IndividualityWallpaperActivity;
import com.yy.bivideowallpaper.biz.member.BiMemberCenterActivity;
import com.yy.bivideowallpaper.biz.respreview.ImageViewerActivity;
import com.yy.bivideowallpaper.biz.respreview.bean.ImageBean;
import com.yy.bivideowallpaper.biz.user.UserActivity;
import com.yy.bivideowallpaper.biz.user.UserNotificationMainActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginActivity;
import com.yy.bivideowallpaper.ebevent.ClearEvent;
import com.yy.bivideowallpaper.ebevent.NoteEvent;
import com.yy.bivideowallpaper.ebevent.TextEvent;
import com.yy.bivideowallpaper.preview.PreviewActivity;
import com.yy.bivideowallpaper.preview.PreviewActivityOld;
import com.yy.bivideowallpaper.search.SearchActivity;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DeepLinkRouter {

    /**
     * Returns true once an action value is found, even if that action matches no branch. Returns
     * false for blank input, no parameters, no action, or any thrown exception.
     */
    public static boolean routeUrl(final Context context, final String strUrl) {
        try {
            return handleUrlAction(context, strUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private static boolean handleUrlAction(final Context context, final String strUrl) {
        // Blank input shows a warning toast; the other false returns below give no feedback.
        if (strUrl == null || strUrl.trim().length() == 0) {
            ToastHelper.showWarning(context.getString(R.string.jump_fail_tips));
            return false;
        }

        Map<String, String> params = UrlStringUtils.parseQueryParams(strUrl);
        if (params == null || params.size() <= 0) return false;
        String action = params.get("action");
        // The fallback key is read only when "action" is missing or empty, so if both keys are
        // present, "action" wins.
        if (TextUtils.isEmpty(action)) {
            action = params.get("lolboxAction");
        }

        if (action == null) {
            // 说明是错的url，直接忽略即可
            return false;
        } else if (action.equals("exweb")) {
            // 外块浏览器打开url
            Intent intent = new Intent();
            // The full strUrl, query included, becomes the intent data. If no app can handle it,
            // startActivity throws and routeUrl returns false.
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(strUrl);
            intent.setData(content_url);
            context.startActivity(intent);
        } else if (action.equals("interweb")) {
            // 块内打开url
            openWebPage(context, strUrl, context.getString(R.string.detail_tips));
        } else if (action.equals("toExternalWebView")) {
            // 外块浏览器打开url
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(strUrl);
            intent.setData(content_url);
            context.startActivity(intent);
        } else if (action.equals("toInternalWebView")) {
            // 块内打开url
            openWebPage(context, strUrl, context.getString(R.string.detail_tips));
        } else if (action.equals("launchApp")) {
            String pkg = params.get("pkg");
            String view = params.get("view");
            String actionUrl = params.get("actionUrl");

            // Launches the named component only when both pkg and view are set, the package is in
            // the installed list and the activity is exported. Otherwise the code falls through to
            // the url/ext web fallback below.
            if (!TextUtils.isEmpty(view) && !TextUtils.isEmpty(pkg) && isPackageInstalled(context, pkg)
                    && isActivityExported(context, pkg, view)) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(pkg, view));
                // FLAG_ACTIVITY_NEW_TASK lets the launch succeed even when the context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (!TextUtils.isEmpty(actionUrl)) {
                    intent.putExtra("action_url", actionUrl);
                }
                context.startActivity(intent);
                return true;
            }

            // 如果没指定view，或者包名不存在，则打开h5
            String url = params.get("url");
            String ext = params.get("ext");
            // A missing ext defaults to "1", which opens the system browser. Any other number, for
            // example ext=0, opens the in-app page. A non-numeric ext throws
            // NumberFormatException, which is caught, so nothing opens but true is still returned.
            if (ext == null) {
                ext = "1";
            }

            try {
                if (Integer.valueOf(ext) == 1) {
                    // 外块打开链接
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    context.startActivity(intent);
                } else {
                    openWebPage(context, url, context.getString(R.string.detail_tips));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action.equals("toHomeTab")) {
            // The tab value is posted as-is in a NoteEvent, even when it is null, and is logged
            // with the statistics event.
            String index = params.get("tab");
            EventBus.getDefault().post(new NoteEvent(index));
            StatisticsManager.logEventWithContent("PushJumpToHomeTab", index);
        } else if (action.equals("notification")) {
            // 通知界面
            UserNotificationMainActivity.start(context);
        } else if (action.equals("momentPreview")) {
            try {
                // A missing or non-numeric momentId throws here and is caught below, so no preview
                // opens and no statistic is sent. The preview is opened with uid -2 and type 3.
                final long mid = Long.parseLong(params.get("momentId"));
                final String from = params.get("from");
                openMomentPreview(context, -2, mid, 3);
                // The "from" value only chooses which statistics event is sent after the preview
                // starts; unknown or absent values count as PushMomentPreviewClick.
                if ("pushFollowNewMoment".equals(from)) {
                    StatisticsManager.onEvent("PushFollowNewMoment");
                } else if ("pushMomentTop".equals(from)) {
                    StatisticsManager.onEvent("PushMomentTop");
                } else {
                    StatisticsManager.onEvent("PushMomentPreviewClick");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action.equals("individualityWallpaper")) {
            // 个性壁纸
            IndividualityWallpaperActivity.start(context);
            StatisticsManager.onEvent("ActionIndividualityWallpaper");
        } else if (action.equals("gotoImageEditPage")) {
            EventBus.getDefault().post(new ClearEvent());
        } else if (action.equals("search")) {
            final String keyword = params.get("keyword");
            if (!TextUtils.isEmpty(keyword)) {
                SearchActivity.start(context, keyword, true);
                StatisticsManager.logEventWithContent("PushSearchKeyword", keyword);
            }
        } else if (action.equals("selectMainTab")) {
            String tabId = params.get("tabId");
            if (!TextUtils.isEmpty(tabId)) {
                EventBus.getDefault().post(new TextEvent(tabId));
            }
        } else if (action.equals("createTemplate")) {
            String bid = params.get("tempId");
            if (!TextUtils.isEmpty(bid)) {
                // The cast requires an Activity context. Any other context throws
                // ClassCastException, which routeUrl turns into false.
                PreviewActivityOld.startByBid((Activity) context, bid);
                StatisticsManager.logEventWithContent("FeedTemplateClick", bid);
            }
        } else if (action.equals("memberCenter")) {
            String from = params.get("from");
            // Only from=promotionDialog is forwarded to the member center; any other or missing
            // value starts it without a jump source.
            if (from != null) {
                if (from.equals("promotionDialog")) {
                    BiMemberCenterActivity.startWithJumpFrom(context, from);
                } else {
                    BiMemberCenterActivity.start(context);
                }
            } else {
                BiMemberCenterActivity.start(context);
            }
        }

        return true;
    }


    public static boolean isPackageInstalled(Context context, String packageName) {
        // Scans the installed application list returned by the package manager for an exact
        // package-name match.
        List<ApplicationInfo> packageInfos = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo info : packageInfos) {
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Another app's activity can only be started by an explicit intent from here if it is
     * exported, so unexported components report false. NameNotFoundException covers a package or
     * class that does not exist.
     */
    private static boolean isActivityExported(Context context, String packageName, String className) {
        try {
            ActivityInfo info = context.getPackageManager()
                    .getActivityInfo(new ComponentName(packageName, className), 0);
            return info != null && info.exported;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openImageViewer(Context context, ArrayList<ImageBean> mDataList, int position) {
        openImageViewer(context, mDataList, position, null);
    }

    public static void openImageViewer(Context context, ArrayList<ImageBean> mDataList, int position, ImageViewerActivity.LaunchOption options) {
        ImageViewerActivity.launch(context, mDataList, position, options);
    }

    public static void openMomentPreview(Context context, int iUid, long mid) {
        openMomentPreview(context, iUid, mid, 0);
    }

    public static void openMomentPreview(Context context, int iUid, long mid, int type) {
        PreviewActivity.startByMaterial(context, iUid, mid, type);
    }

    public static void openLogin(Context context) {
        LoginActivity.start(context);
    }

    public static void openUserPage(Context context, long lUid) {
        UserActivity.launch(context, lUid);
    }

    /**
     * A null title falls back to the literal "详情", and the url is passed on without any checks.
     */
    public static void openWebPage(Context context, String url, String tittle) {
        if (tittle == null) {
            tittle = "详情";
        }
        BiWebViewActivity.start(context, tittle, url);
    }


}
