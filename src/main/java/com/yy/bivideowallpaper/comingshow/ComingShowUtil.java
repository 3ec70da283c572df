/*
 * Collects the helpers for the incoming-call video feature: whether it is switched on, whether
 * this device is excluded, and whether every permission it needs is held. When all three allow, it
 * restarts the call-show service. It also looks a caller up in the contacts and supplies the
 * visuals used on cards: the eight sample callers chosen by position and the bouncing
 * accept-button animation. All members are static and keep no state besides the device keyword
 * list.
 */
package com.yy.bivideowallpaper.comingshow;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dralavo.callcheckhelper.CallCheckHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AutoStartPermissionHelper;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.ServiceUtil;
import com.yy.bivideowallpaper.util.overlaypermission.OverlayPermissionUtil;

import java.util.ArrayList;

/**
 * 来电秀工具：开关与权限条件、来电联系人查询、列表里的示例联系人和接听按钮动画。
 */
public class ComingShowUtil {

    /**
     * Sample callers shown on the list cards and previews. Both arrays hold 8 entries, one per
     * index.
     */
    public static final String[] placeholderNames = new String[]{
            "妈妈", "爸爸", "老婆", "老公", "宝贝", "闺蜜", "老板", "同学"
    };
    public static final String[] placeholderPhotos = new String[]{
            "res:///" + R.drawable.coming_show_default_photo,
            "res:///" + R.drawable.coming_show_default_photo,
            "res:///" + R.drawable.coming_show_default_photo,
            "res:///" + R.drawable.coming_show_default_photo,
            "res:///" + R.drawable.coming_show_default_photo,
            "res:///" + R.drawable.coming_show_default_photo,
            "res:///" + R.drawable.coming_show_default_photo,
            "res:///" + R.drawable.coming_show_default_photo
    };

    /**
     * Brands or models on which the system call screen can't be covered. Matched like
     * TranslucentShowHelper.matchesDeviceList.
     */
    public static ArrayList<String> deviceKeywords = new ArrayList<>();

    /**
     * Runtime permissions checked from API 23 on. A single missing one makes
     * checkShowPrerequisites fail.
     */
    private static final String[] SHOW_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.CAMERA
    };

    public static boolean isSwitchOn() {
        // Reads the main toggle preference, which is false when it was never saved.
        return PreferenceUtils.getBooleanRes(R.string.pref_key_coming_show_toggle_main, false);
    }

    public static boolean isDeviceListed() {
        for (String deviceKeyword : deviceKeywords) {
            // Uses an exact, case-sensitive match against the brand or the model. An empty keyword
            // list matches nothing.
            if (Build.BRAND.equals(deviceKeyword) || Build.MODEL.equals(deviceKeyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前机型不支持来电秀时，来电不显示
     */
    public static boolean isShowDisabled() {
        return isDeviceListed();
    }

    /**
     * Everything the permission screen (types 1 and 2) lists must hold: auto start, the
     * notification monitor where it is needed, the overlay, and from API 23 the runtime
     * permissions.
     */
    public static boolean checkShowPrerequisites(Context context) {
        if (context == null) {
            return false;
        }
        // The checks run in this order and the first failure returns false, so later checks are
        // skipped.
        if (!AutoStartPermissionHelper.isAutoStartAllowed()) {
            return false;
        }
        // The notification monitor only counts on devices where ServiceUtil reports that the
        // workaround is needed; elsewhere it may be stopped.
        if (ServiceUtil.needsPermissionWorkaround(context) && !ServiceUtil.isServiceRunning(context, "com.yy.bivideowallpaper.splash.NotificationMonitorService")) {
            return false;
        }
        if (!OverlayPermissionUtil.isOverlayAllowed(context)) {
            return false;
        }
        // Below API 23 these permissions are granted at install, so the loop is skipped.
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : SHOW_PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 开关打开且条件满足时，重新拉起来电秀服务
     */
    public static void autoStartIfEnabled(Context context, String fromLabel) {
        try {
            // All three conditions must hold, and the event is logged only after startShowService
            // returns.
            if (isSwitchOn() && !isShowDisabled() && checkShowPrerequisites(context)) {
                CallCheckHelper.getInstance().startShowService(context);
                StatisticsManager.logEventWithContent("AutoStartEvent", fromLabel);
            }
        } catch (Exception e) {
            // Any exception, from the checks or from the service start, is printed and swallowed,
            // so callers never see a failure.
            e.printStackTrace();
        }
    }

    /**
     * Looks the number up in the contacts. Returns {name, photo uri}; either is null when the
     * number is unknown or contacts can't be read.
     */
    public static String[] getContactInfo(Context context, String phoneNum) {
        // Always a two-element array and never null, so callers can index it without checks.
        String[] nameAndPortrait = new String[2];
        if (context == null || TextUtils.isEmpty(phoneNum)) {
            return nameAndPortrait;
        }
        Cursor cursor = null;
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNum));
            cursor = context.getContentResolver().query(uri, new String[]{
                    ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_URI}, null, null, null);
            // Only the first matching row is used when several contacts share the number.
            if (cursor != null && cursor.moveToFirst()) {
                nameAndPortrait[0] = cursor.getString(0);
                nameAndPortrait[1] = cursor.getString(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally, so a failed query or read does not leak it.
            if (cursor != null) {
                cursor.close();
            }
        }
        return nameAndPortrait;
    }

    /**
     * 接听按钮上下跳动，无限重复
     */
    public static Animation createBounceAnimation() {
        // Moves the view from its own place up by a quarter of its height: a 120 px button rises
        // 30 px.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.25f);
        animation.setDuration(400);
        animation.setRepeatCount(Animation.INFINITE);
        // Reverse repeat brings the view back down, so one full up-and-down cycle takes 800 ms.
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    /**
     * Every video uses the same accept and reject buttons.
     */
    public static void setAcceptRejectIcons(ImageView acceptView, ImageView rejectView, long videoId) {
        if (acceptView == null || rejectView == null) {
            return;
        }
        acceptView.setImageResource(R.drawable.coming_show_accept);
        rejectView.setImageResource(R.drawable.coming_show_reject);
    }

    /**
     * Shows the sample caller for this position, wrapping around the 8 samples.
     */
    public static void bindPlaceholderContact(SimpleDraweeView photoView, TextView nameView, int position) {
        // abs keeps negative positions in range: position 10 gives index 2, and position -3 gives
        // index 3.
        int index = Math.abs(position) % placeholderNames.length;
        if (nameView != null) {
            nameView.setText(placeholderNames[index]);
        }
        if (photoView != null) {
            FrescoImageLoader.loadImage(photoView, placeholderPhotos[index]);
        }
    }

    public static void bindContactView(SimpleDraweeView photoView, TextView nameView, int position) {
        // Shows the sample caller for the position; real contact data is not used here.
        bindPlaceholderContact(photoView, nameView, position);
    }
}
