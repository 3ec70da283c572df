/*
 * Shows a checklist of permission rows for one of eight page types, lets the user open each system
 * grant or settings screen, and enables a next-step button once the type's own grant rule holds.
 * start passes the type as an extra. The code expects validateArguments to have cached the views
 * before initData picks which rows to prepare and onDataReady wires every row to onClick. onResume
 * then re-reads the live grant state each time the user comes back. Some progress is kept in
 * PreferenceUtils keys rather than in fields: the lock-screen dialog state and the auto-start and
 * float-window prompt states. onResume reads these keys to decide whether to show a confirm
 * dialog.
 */
package com.yy.bivideowallpaper.biz;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixtebex.lang.utils.TaskExecutor;
import com.gyf.barlibrary.ImmersionBar;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.pet.PetManager;
import com.yy.bivideowallpaper.biz.translucent.TranslucentShowHelper;
import com.yy.bivideowallpaper.comingshow.ComingShowManager;
import com.yy.bivideowallpaper.comingshow.ComingShowUtil;
import com.yy.bivideowallpaper.common.AppConstants;
import com.yy.bivideowallpaper.ebevent.BooleanEvent;
import com.yy.bivideowallpaper.ebevent.CancelEvent;
import com.yy.bivideowallpaper.ebevent.ExitEvent;
import com.yy.bivideowallpaper.ebevent.ReloadEvent;
import com.yy.bivideowallpaper.ebevent.TimedStringEvent;
import com.yy.bivideowallpaper.splash.SetNotificationManagerAgainActivity;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AutoStartPermissionHelper;
import com.yy.bivideowallpaper.util.FloatWindowPermissionHelper;
import com.yy.bivideowallpaper.util.PermissionUtils;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.RomUtils;
import com.yy.bivideowallpaper.util.ServiceUtil;
import com.yy.bivideowallpaper.util.WallpaperUtils;
import com.yy.bivideowallpaper.util.floatwindowpermission.rom.OppoUtils;
import com.yy.bivideowallpaper.util.floatwindowpermission.rom.RomPermissionHelper;
import com.yy.bivideowallpaper.util.overlaypermission.OverlayPermissionUtil;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.view.setpermissiontip.TipsWindowManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements View.OnClickListener itself, so one onClick switch serves every row; each row's
 * layout, text button and check image ids share a case, so a tap on any part of a row has the same
 * effect.
 */
public class ServicePermissionCheckActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra carrying one of the TYPE_PERMISSION_* values; initData falls back to
     * TYPE_PERMISSION_COMING_SHOW_SETTING when it is missing.
     */
    private static final String EXT_PERMISSION_TYPE = "ext_permission_type";

    /**
     * Extras that next-step sends back in a TimedStringEvent for the coming-show type. start does
     * not set them, so a launch through start leaves the path null and the content at
     * DEFAULT_SELECTED_CONTENT.
     */
    private static final String EXT_SELECTED_VIDEO_PATH = "ext_selected_video_path";
    private static final String EXT_SELECTED_CONTENT = "ext_selected_content";

    // Permission page types passed via EXT_PERMISSION_TYPE
    private static final int TYPE_PERMISSION_ALL = 0;
    private static final int TYPE_PERMISSION_INCOMING_CALL_FLASH = 1;
    private static final int TYPE_PERMISSION_COMING_SHOW_SETTING = 2;
    private static final int TYPE_PERMISSION_MAIN_LOCK_SCREEN = 3;
    private static final int TYPE_PERMISSION_EDGE_FLASH = 4;
    private static final int TYPE_PERMISSION_TRANSLUCENT_SHOW = 5;
    private static final int TYPE_PERMISSION_PET_SHOW = 6;
    /**
     * CHAT_SHOW shares the translucent type's row setup and next-step rule, but
     * reportPermissionPage has no branch of its own for it.
     */
    private static final int TYPE_PERMISSION_CHAT_SHOW = 7;

    /**
     * Request codes for ActivityCompat.requestPermissions. Each request asks for exactly one
     * permission, which is why onRequestPermissionsResult reads only grantResults[0].
     */
    private static final int REQUEST_PERMISSION_PHONE_STATE = 110;
    private static final int REQUEST_PERMISSION_CALL_PHONE = 111;
    private static final int REQUEST_PERMISSION_READ_CONTACTS = 112;
    private static final int REQUEST_PERMISSION_RECEIVE_SMS = 113;
    private static final int REQUEST_PERMISSION_CAMERA = 114;

    /**
     * Values stored under pref_key_need_display_lock_screen_show_dialog_state. A tap on the
     * lock-screen row moves the key to PENDING, confirming the landscape dialog moves it to
     * SKIPPED, and a key never written reads as NONE. Only SKIPPED ticks the lock-screen row.
     */
    private static final int LOCK_SCREEN_DIALOG_STATE_NONE = 0;
    private static final int LOCK_SCREEN_DIALOG_STATE_PENDING = 1;
    private static final int LOCK_SCREEN_DIALOG_STATE_SKIPPED = 2;

    /**
     * Fallback for the EXT_SELECTED_CONTENT extra when the intent does not carry it.
     */
    private static final long DEFAULT_SELECTED_CONTENT = 6553128941959317092L;

    /**
     * True until the end of the first onResume. That first pass only refreshes rows and the
     * button. Later resumes, such as a return from a settings screen, also re-check notification,
     * auto-start and float-window state and may show confirm dialogs.
     */
    private boolean mIsFirst = true;

    /**
     * Read once in initData. It decides which rows are prepared, which event or result next-step
     * produces, which rule enables the button, and which title and report scene are used.
     */
    private int mPermissionType;
    private TextView mTitleTV;
    /**
     * Each permission has a text button (the TV field) and a check image (the IV field).
     * updatePermissionItem shows exactly one of the pair: the text when the grant is missing, the
     * image when it is present.
     */
    private TextView mSetPhoneStatePermissionTV;
    private TextView mSetCallPhonePermissionTV;
    private TextView mSetReadContactsPermissionTV;
    private TextView mSetFloatWindowPermissionTV;
    private TextView mSetNotifyPermissionTV;
    private TextView mLockScreenShowPermissionTV;
    private TextView mSetReceiveSmsPermissionTV;
    private TextView mMiuiSetReceiveSmsPermissionTV;
    private TextView mSetCameraPermissionTV;
    private TextView mSetAutoStartPermissionTV;
    private TextView mDisplayTopAppPermissionTV;
    private TextView mUsageStatePermissionTV;
    /**
     * Only read when next-step posts the TimedStringEvent for TYPE_PERMISSION_COMING_SHOW_SETTING,
     * together with mSelectedContent.
     */
    private String mSelectedVideoPath;
    private long mSelectedContent;
    private ImageView mSetPhoneStatePermissionIV;
    private ImageView mSetCallPhonePermissionIV;
    private ImageView mSetReadContactsPermissionIV;
    private ImageView mSetFloatWindowPermissionIV;
    private ImageView mSetNotifyPermissionIV;
    private ImageView mLockScreenShowPermissionAcceptIV;
    private ImageView mSetReceiveSmsPermissionIV;
    private ImageView mMiuiSetReceiveSmsPermissionIV;
    private ImageView mSetCameraPermissionIV;
    private ImageView mSetAutoStartPermissionIV;
    private ImageView mDisplayTopAppPermissionIV;
    private ImageView mUsageStatePermissionIV;
    private ImageView mTitleCloseIV;
    /**
     * Extra hint under the float-window row. bindClickListeners shows it only when overlay is not
     * allowed and RomPermissionHelper.isVivoFloatWindowRestricted returns true.
     */
    private TextView mPermissionDescTV;
    private TextView mDialogDismiss;
    /**
     * Disabled in initData. It is then enabled only through updateNextStepButton, which onResume,
     * onRequestPermissionsResult and the confirm branches of the three dialogs call.
     */
    private TextView mNextStep;
    /**
     * Page-view scenes picked by position in reportPermissionPage. The index follows this array's
     * order, not the TYPE_PERMISSION_* values; for example, TYPE_PERMISSION_INCOMING_CALL_FLASH
     * (1) logs the entry at index 4.
     */
    private String[] mPermissionSceneList = new String[]{"ServiceCheckPermission", "MainLockScreenCheckPermission", "ComingShowSettingCheckPermission", "EdgeFlashCheckPermission",
            "SplashCheckPermission", "TranslucentShowCheckPermission", "PetShowCheckPermission"};

    /**
     * Labels sent as the content of the item-click statistics event.
     */
    private static final String S_PERMISSION_PHONE_STATE = "PhoneState";
    private static final String S_PERMISSION_CALL_PHONE = "CallPhone";
    private static final String S_PERMISSION_READ_CONTACTS = "ReadContacts";
    private static final String S_PERMISSION_FLOAT_WINDOW = "FloatWindow";
    private static final String S_PERMISSION_NOTIFY = "Notification";
    private static final String S_PERMISSION_LOCK_SCREEN_SHOW = "LockScreenShow";
    private static final String S_PERMISSION_RECEIVE_SMS = "ReceiveSms";
    private static final String S_PERMISSION_MIUI_SET_RECEIVE_SMS = "MiuiSetReceiveSms";
    private static final String S_PERMISSION_CAMERA = "Camera";
    private static final String S_PERMISSION_AUTO_START = "AutoStart";
    private static final String S_PERMISSION_TOP_APP = "TopApp";
    private static final String S_PERMISSION_USAGE_STATE = "UsageState";

    /**
     * reportItemClick picks entries by position, so only this order matters. Index 6 is
     * S_PERMISSION_NOTIFY and index 7 is S_PERMISSION_FLOAT_WINDOW, even though they are declared
     * in the other order above. Inserting an entry here shifts every later index that
     * reportItemClick uses.
     */
    private static final String[] S_PERMISSION_SET_STRING_ARRAY = new String[]{S_PERMISSION_PHONE_STATE, S_PERMISSION_CALL_PHONE, S_PERMISSION_READ_CONTACTS, S_PERMISSION_RECEIVE_SMS,
            S_PERMISSION_MIUI_SET_RECEIVE_SMS, S_PERMISSION_CAMERA, S_PERMISSION_NOTIFY, S_PERMISSION_FLOAT_WINDOW, S_PERMISSION_LOCK_SCREEN_SHOW, S_PERMISSION_AUTO_START, S_PERMISSION_TOP_APP,
            S_PERMISSION_USAGE_STATE,};


    /**
     * Launches with only the page type. A value outside 0 to 7 gets no rows prepared in initData,
     * no next-step rule and a plain title.
     */
    public static void start(Context context, int permissionType) {
        Intent intent = new Intent(context, ServicePermissionCheckActivity.class);
        intent.putExtra(EXT_PERMISSION_TYPE, permissionType);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    /**
     * Relies on the views cached by validateArguments, since the row helpers and the setEnabled
     * call below dereference those fields.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        // With no intent the fields keep their Java defaults. mPermissionType then stays 0, which
        // is TYPE_PERMISSION_ALL, and mSelectedContent stays 0 rather than the declared fallback.
        Intent intent = getIntent();
        if (intent != null) {
            mSelectedVideoPath = intent.getStringExtra(EXT_SELECTED_VIDEO_PATH);
            mSelectedContent = intent.getLongExtra(EXT_SELECTED_CONTENT, DEFAULT_SELECTED_CONTENT);
            mPermissionType = intent.getIntExtra(EXT_PERMISSION_TYPE, TYPE_PERMISSION_COMING_SHOW_SETTING);
        }

        // Picks the row setup for the type. The three call-related types get the full list. The
        // lock-screen type gets only the float-window and lock-screen rows. The three
        // overlay-based types get the float-window, top-app and usage rows, and
        // TYPE_PERMISSION_ALL runs all three helpers. bindClickListeners only sets row visibility
        // and ticks; the listeners are attached in onDataReady.
        if (mPermissionType == TYPE_PERMISSION_COMING_SHOW_SETTING || mPermissionType == TYPE_PERMISSION_EDGE_FLASH || mPermissionType == TYPE_PERMISSION_INCOMING_CALL_FLASH) {
            bindClickListeners();
        } else if (mPermissionType == TYPE_PERMISSION_MAIN_LOCK_SCREEN) {
            initTitleBar();
        } else if (mPermissionType == TYPE_PERMISSION_TRANSLUCENT_SHOW || mPermissionType == TYPE_PERMISSION_PET_SHOW || mPermissionType == TYPE_PERMISSION_CHAT_SHOW) {
            updateOptionalPermissionItems();
        } else if (mPermissionType == TYPE_PERMISSION_ALL) {
            bindClickListeners();
            updateOptionalPermissionItems();
            initTitleBar();
        }

        // Starts disabled. The first onResume calls updateNextStepButton, which sets the real
        // state from the current grants.
        mNextStep.setEnabled(false);

        updateTitle();

        // Logged once per creation of the page, not on each resume.
        reportPermissionPage();
    }

    /**
     * Runs the action for the tapped row, then reportItemClick logs the tap. The next-step action
     * calls finish, but the log still runs because finish only schedules the activity to close.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_state_layout:
            case R.id.set_phone_state_permission:
            case R.id.phone_state_permission_accept:
                // The outcome arrives in onRequestPermissionsResult under this request code; that
                // method ticks the row on a grant.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION_PHONE_STATE);
                break;
            case R.id.call_phone_layout:
            case R.id.set_call_phone_permission:
            case R.id.call_phone_permission_accept:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PERMISSION_CALL_PHONE);
                break;
            case R.id.read_contacts_layout:
            case R.id.set_read_contacts_permission:
            case R.id.read_contacts_permission_accept:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_PERMISSION_READ_CONTACTS);
                break;
            case R.id.receive_sms_layout:
            case R.id.set_receive_sms_permission:
            case R.id.receive_sms_permission_accept:
            // Both SMS row variants request the same RECEIVE_SMS permission. Only the row that is
            // visible differs, chosen by RomUtils.isMiui().
            case R.id.miui_receive_sms_layout:
            case R.id.miui_set_receive_sms_permission:
            case R.id.miui_receive_sms_permission_accept:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, REQUEST_PERMISSION_RECEIVE_SMS);
                break;
            case R.id.camera_layout:
            case R.id.set_camera_permission:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
                break;
            // Next-step and dismiss close the page the same way. First they notify the caller for
            // the current type, through EventBus or setResult. Then they may run the overlay
            // request with its callback, and finally they call finish.
            case R.id.next_step:
            case R.id.dialog_dismiss:
                if (mPermissionType == TYPE_PERMISSION_COMING_SHOW_SETTING) {
                    EventBus.getDefault().post(new TimedStringEvent(mSelectedContent, mSelectedVideoPath));
                }
                if (mPermissionType == TYPE_PERMISSION_INCOMING_CALL_FLASH) {
                    EventBus.getDefault().post(new ReloadEvent());
                }
                if (mPermissionType == TYPE_PERMISSION_TRANSLUCENT_SHOW) {
                    EventBus.getDefault().post(new ExitEvent());
                }
                if (mPermissionType == TYPE_PERMISSION_CHAT_SHOW) {
                    EventBus.getDefault().post(new CancelEvent());
                }
                if (mPermissionType == TYPE_PERMISSION_PET_SHOW) {
                    EventBus.getDefault().post(new BooleanEvent(true));
                }
                if (mPermissionType == TYPE_PERMISSION_EDGE_FLASH) {
                    // setResult only reaches a caller that launched with startActivityForResult;
                    // start uses plain startActivity.
                    setResult(RESULT_OK);
                }
                if (mPermissionType == TYPE_PERMISSION_ALL) {
                    setResult(RESULT_OK);
                }
                // For the coming-show, edge-flash and lock-screen types, asks
                // OverlayPermissionUtil for its extra permission. The callback shows the default
                // coming-show entry for the coming-show type only. finish below runs at once
                // without waiting for that callback.
                if(isPromptPermissionType(mPermissionType)){
                    OppoUtils.Callback call = new OppoUtils.Callback() {
                        @Override
                        public void onCallback() {
                            if (mPermissionType == TYPE_PERMISSION_COMING_SHOW_SETTING) {
                                ComingShowManager.getInstance(ServicePermissionCheckActivity.this).showDefault();
                            }
                        }
                    };
                    OverlayPermissionUtil.requestOppoPermissionWithCallback(ServicePermissionCheckActivity.this, call);
                }

                finish();
                break;
            case R.id.notification_layout:
            case R.id.set_notification_permission:
            case R.id.notification_permission_accept:
                // Opens the system notification settings. If the listener already reports enabled,
                // it also starts SetNotificationManagerAgainActivity.
                PermissionUtils.openNotificationSettings(this);
                if (PermissionUtils.isNotificationListenerEnabled((Context) this)) {
                    SetNotificationManagerAgainActivity.start(this);
                }
                break;
            case R.id.float_window_layout:
            case R.id.set_float_window_permission:
            case R.id.float_window_permission_accept:
                // Requests overlay, then asks RomPermissionHelper for its tip of the float-window
                // type. The row's tick is refreshed on the next resume, not here.
                OverlayPermissionUtil.requestOverlayPermission(this);
                RomPermissionHelper.showMiuiPermissionTip(this, AppConstants.FLOAT_WINDOW_TIP_TYPE);
                break;
            case R.id.lock_screen_show_permission_layout:
            case R.id.lock_screen_show_permission:
            case R.id.lock_screen_show_permission_accept:
                // Makes the same overlay request as the float-window row, but also marks the
                // lock-screen dialog PENDING. As a result, the next resume after the first shows
                // showLandscapeDialog for eligible types, and the row stays unticked until that
                // dialog is confirmed.
                OverlayPermissionUtil.requestOverlayPermission(this);
                markLockScreenDialogPending();
                RomPermissionHelper.showMiuiPermissionTip(this, AppConstants.LOCK_SCREEN_TIP_TYPE);
                break;
            case R.id.auto_start_layout:
            case R.id.set_auto_start_permission:
            case R.id.auto_start_permission_accept:
                openAutoStartSettings(this);
                break;
            case R.id.display_top_app_permission_layout:
            case R.id.display_top_app_permission:
            case R.id.display_top_app_permission_accept:
                // The top-app and usage rows delegate to TranslucentShowHelper and PetManager;
                // their ticks are re-read on the next resume.
                TranslucentShowHelper.requestOverlayPermission(ServicePermissionCheckActivity.this);
                break;
            case R.id.usage_state_permission_layout:
            case R.id.usage_state_permission:
            case R.id.usage_state_permission_accept:
                PetManager.requestUsageAccess(ServicePermissionCheckActivity.this);
                break;
            case R.id.title_close_iv:
                finish();
                break;
            default:
                break;
        }
        // Runs for every id, including close, dismiss and next-step, which reportItemClick maps to
        // no label and so does not log.
        reportItemClick(v);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_READ_CONTACTS && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            updatePermissionItem(true, mSetReadContactsPermissionTV, mSetReadContactsPermissionIV);
        }
        if (requestCode == REQUEST_PERMISSION_PHONE_STATE && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            updatePermissionItem(true, mSetPhoneStatePermissionTV, mSetPhoneStatePermissionIV);
        }
        if (requestCode == REQUEST_PERMISSION_CALL_PHONE && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            updatePermissionItem(true, mSetCallPhonePermissionTV, mSetCallPhonePermissionIV);
        }
        // Only the SMS row used when RomUtils.isMiui() is false is ticked here.
        // updatePermissionStates picks between the two SMS rows on the next resume.
        if (requestCode == REQUEST_PERMISSION_RECEIVE_SMS && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            updatePermissionItem(true, mSetReceiveSmsPermissionTV, mSetReceiveSmsPermissionIV);
        }
        if (requestCode == REQUEST_PERMISSION_CAMERA && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            updatePermissionItem(true, mSetCameraPermissionTV, mSetCameraPermissionIV);
        }
        // The toast appears for a first-entry grant under any request code, not only the five
        // listed above.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ToastHelper.showResourceText(R.string.str_permission_accept);
        }
        updateNextStepButton();
    }

    /**
     * Shows the float-window and top-app rows whatever their grant state and sets each tick from
     * the current check. The usage row is added only for the pet, translucent and chat types.
     */
    private void updateOptionalPermissionItems() {
        if (!OverlayPermissionUtil.isOverlayAllowed(this)) {
            findViewById(R.id.float_window_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.float_window_layout_divider).setVisibility(View.VISIBLE);
            updatePermissionItem(false, mSetFloatWindowPermissionTV, mSetFloatWindowPermissionIV);
        } else {
            findViewById(R.id.float_window_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.float_window_layout_divider).setVisibility(View.VISIBLE);
            updatePermissionItem(true, mSetFloatWindowPermissionTV, mSetFloatWindowPermissionIV);
        }

        if (!TranslucentShowHelper.canDrawOverlays(this)) {
            findViewById(R.id.display_top_app_permission_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.display_top_app_permission_layout_divider).setVisibility(View.VISIBLE);
            updatePermissionItem(false, mDisplayTopAppPermissionTV, mDisplayTopAppPermissionIV);
        } else {
            findViewById(R.id.display_top_app_permission_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.display_top_app_permission_layout_divider).setVisibility(View.VISIBLE);
            updatePermissionItem(true, mDisplayTopAppPermissionTV, mDisplayTopAppPermissionIV);
        }

        // The usage row is marked set when both PetManager.isUsageAccessGranted and
        // TranslucentShowHelper.isUsageAccessGranted return true, and unset otherwise.
        if (mPermissionType == TYPE_PERMISSION_PET_SHOW || mPermissionType == TYPE_PERMISSION_TRANSLUCENT_SHOW || mPermissionType == TYPE_PERMISSION_CHAT_SHOW) {
            if (PetManager.isUsageAccessGranted(this) && TranslucentShowHelper.isUsageAccessGranted(this)) {
                findViewById(R.id.usage_state_permission_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.usage_state_permission_layout_divider).setVisibility(View.VISIBLE);
                updatePermissionItem(true, mUsageStatePermissionTV, mUsageStatePermissionIV);
            } else {
                findViewById(R.id.usage_state_permission_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.usage_state_permission_layout_divider).setVisibility(View.VISIBLE);
                updatePermissionItem(false, mUsageStatePermissionTV, mUsageStatePermissionIV);
            }
        }
    }

    /**
     * Refreshes rows from the live grant state on every resume, since the user may have changed
     * grants in a settings screen opened from a row. The extra checks and dialogs run only from
     * the second resume on, because on the first one nothing has been requested yet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Covers the runtime-permission, float-window, top-app, notification and lock-screen rows
        // on every resume, the first included.
        updatePermissionStates();
        if (!mIsFirst) {
            // The landscape dialog needs the PENDING state, which a tap on the lock-screen row
            // sets. It is shown for the lock-screen and all types, or for any type when
            // RomUtils.isMiui8() is true. Confirming it stores SKIPPED, so it is not shown again
            // until the row is tapped again.
            if ((mPermissionType == TYPE_PERMISSION_MAIN_LOCK_SCREEN || mPermissionType == TYPE_PERMISSION_ALL || RomUtils.isMiui8()) && isLockScreenDialogPending()) {
                showLandscapeDialog(this);
            }
            if (mPermissionType == TYPE_PERMISSION_INCOMING_CALL_FLASH ||
                    mPermissionType == TYPE_PERMISSION_COMING_SHOW_SETTING ||
                    mPermissionType == TYPE_PERMISSION_EDGE_FLASH ||
                    mPermissionType == TYPE_PERMISSION_ALL) {
                // The notification row is unset only when ServiceUtil.needsPermissionWorkaround
                // holds and the named service is not reported as running; in every other case it
                // is set.
                if (ServiceUtil.needsPermissionWorkaround(this) && !ServiceUtil.isServiceRunning(this, "com.yy.bivideowallpaper.splash.NotificationMonitorService")) {
                    updatePermissionItem(false, mSetNotifyPermissionTV, mSetNotifyPermissionIV);
                } else {
                    updatePermissionItem(true, mSetNotifyPermissionTV, mSetNotifyPermissionIV);
                }
                // Hides any tip that openAutoStartSettings posted before the user left for the
                // settings screen.
                TipsWindowManager.getInstance(ServicePermissionCheckActivity.this).hide();

                // While auto-start reads as not allowed, a stored STATE_PROMPT, written by
                // openAutoStartSettings, brings up the manual confirm dialog. After
                // STATE_CONFIRMED is stored the dialog no longer appears here, but the row is
                // still shown unset on each resume while isAutoStartAllowed returns false.
                if (!AutoStartPermissionHelper.isAutoStartAllowed()) {
                    int autoStartPermission = PreferenceUtils.getIntRes(R.string.pref_key_oppo_above_sdk24_auto_start_state, 0);
                    if (autoStartPermission == AppConstants.STATE_PROMPT) {
                        showAutoStartDialog(ServicePermissionCheckActivity.this);
                    }
                    updatePermissionItem(false, mSetAutoStartPermissionTV, mSetAutoStartPermissionIV);
                } else {
                    updatePermissionItem(true, mSetAutoStartPermissionTV, mSetAutoStartPermissionIV);
                }
            }
            if (mPermissionType == TYPE_PERMISSION_MAIN_LOCK_SCREEN ||
                    mPermissionType == TYPE_PERMISSION_INCOMING_CALL_FLASH || mPermissionType == TYPE_PERMISSION_COMING_SHOW_SETTING
                    || mPermissionType == TYPE_PERMISSION_EDGE_FLASH
                    || mPermissionType == TYPE_PERMISSION_ALL) {
                // When isVivoFloatWindowRestricted holds and the stored state is STATE_PROMPT, the
                // confirm dialog replaces the overlay check, and the row keeps its current look
                // until a button is chosen. Otherwise the row follows isOverlayAllowed.
                if (RomPermissionHelper.isVivoFloatWindowRestricted()) {
                    int vivoPermissionState = PreferenceUtils.getIntRes(R.string.pref_key_guard_float_window_permission_state, 0);
                    if (vivoPermissionState == AppConstants.STATE_PROMPT) {
                        showFloatWindowDialog(this);
                    } else {
                        if (!OverlayPermissionUtil.isOverlayAllowed(this)) {
                            updatePermissionItem(false, mSetFloatWindowPermissionTV, mSetFloatWindowPermissionIV);
                        } else {
                            updatePermissionItem(true, mSetFloatWindowPermissionTV, mSetFloatWindowPermissionIV);
                        }
                    }
                } else {
                    if (!OverlayPermissionUtil.isOverlayAllowed(this)) {
                        updatePermissionItem(false, mSetFloatWindowPermissionTV, mSetFloatWindowPermissionIV);
                    } else {
                        updatePermissionItem(true, mSetFloatWindowPermissionTV, mSetFloatWindowPermissionIV);
                    }
                }
            }

            // TYPE_PERMISSION_ALL belongs to both this group and the one above, so for that type
            // the float-window block runs twice per resume.
            if (mPermissionType == TYPE_PERMISSION_PET_SHOW || mPermissionType == TYPE_PERMISSION_TRANSLUCENT_SHOW
                    || mPermissionType == TYPE_PERMISSION_ALL
                    || mPermissionType == TYPE_PERMISSION_CHAT_SHOW) {
                if (RomPermissionHelper.isVivoFloatWindowRestricted()) {
                    int vivoPermissionState = PreferenceUtils.getIntRes(R.string.pref_key_guard_float_window_permission_state, 0);
                    if (vivoPermissionState == AppConstants.STATE_PROMPT) {
                        showFloatWindowDialog(this);
                    } else {
                        if (!OverlayPermissionUtil.isOverlayAllowed(this)) {
                            updatePermissionItem(false, mSetFloatWindowPermissionTV, mSetFloatWindowPermissionIV);
                        } else {
                            updatePermissionItem(true, mSetFloatWindowPermissionTV, mSetFloatWindowPermissionIV);
                        }
                    }
                } else {
                    if (!OverlayPermissionUtil.isOverlayAllowed(this)) {
                        updatePermissionItem(false, mSetFloatWindowPermissionTV, mSetFloatWindowPermissionIV);
                    } else {
                        updatePermissionItem(true, mSetFloatWindowPermissionTV, mSetFloatWindowPermissionIV);
                    }
                }

                // The top-app row is checked through TranslucentShowHelper.canDrawOverlays,
                // separately from the float-window row's OverlayPermissionUtil check.
                if (!TranslucentShowHelper.canDrawOverlays(this)) {
                    updatePermissionItem(false, mDisplayTopAppPermissionTV, mDisplayTopAppPermissionIV);
                } else {
                    updatePermissionItem(true, mDisplayTopAppPermissionTV, mDisplayTopAppPermissionIV);
                }

                if (mPermissionType == TYPE_PERMISSION_PET_SHOW || mPermissionType == TYPE_PERMISSION_TRANSLUCENT_SHOW || mPermissionType == TYPE_PERMISSION_CHAT_SHOW) {
                    if (PetManager.isUsageAccessGranted(this) && TranslucentShowHelper.isUsageAccessGranted(this)) {
                        updatePermissionItem(true, mUsageStatePermissionTV, mUsageStatePermissionIV);
                    } else {
                        updatePermissionItem(false, mUsageStatePermissionTV, mUsageStatePermissionIV);
                    }
                }
            }
            updateNextStepButton();
        } else {
            if ((mPermissionType == TYPE_PERMISSION_TRANSLUCENT_SHOW || mPermissionType == TYPE_PERMISSION_PET_SHOW || mPermissionType == TYPE_PERMISSION_ALL || mPermissionType == TYPE_PERMISSION_CHAT_SHOW) && RomUtils.isMiui8()) {
                updateNextStepButton();
            }
        }

        // Runs on every resume, the first included, after all row updates, so the button reflects
        // the same checks the rows have just shown.
        updateNextStepButton();

        // Cleared last so that every check in this call still sees the first-resume value.
        mIsFirst = false;
    }

    /**
     * Opens the auto-start settings and posts the floating tip 200 ms later on the main handler.
     * It also stores STATE_PROMPT, so a later resume asks the user to confirm with
     * showAutoStartDialog if auto-start still reads as not allowed.
     */
    private void openAutoStartSettings(Activity activity) {
        if (activity != null) {
            AutoStartPermissionHelper.openAutoStartSettings(activity);
            TaskExecutor.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TipsWindowManager.getInstance(activity).showAutoStartTip();
                }
            }, 200);
            PreferenceUtils.putIntRes(R.string.pref_key_oppo_above_sdk24_auto_start_state, AppConstants.STATE_PROMPT);
        }
    }

    /**
     * Sets the runtime-permission, float-window, top-app and notification rows from live checks.
     * The auto-start and usage rows are left to onResume and the setup helpers. The lock-screen
     * row has no system check and follows only the stored dialog state.
     */
    private void updatePermissionStates() {
        if (isLockScreenDialogSkipped()) {
            updatePermissionItem(true, mLockScreenShowPermissionTV, mLockScreenShowPermissionAcceptIV);
        } else {
            updatePermissionItem(false, mLockScreenShowPermissionTV, mLockScreenShowPermissionAcceptIV);
        }
        // Below API 23 the runtime permissions are granted at install. The else branch therefore
        // marks all eight rows set without checking, the overlay and notification rows included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) !=
                    PackageManager.PERMISSION_GRANTED) {
                updatePermissionItem(false, mSetReadContactsPermissionTV, mSetReadContactsPermissionIV);
            } else {
                updatePermissionItem(true, mSetReadContactsPermissionTV, mSetReadContactsPermissionIV);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                updatePermissionItem(false, mSetPhoneStatePermissionTV, mSetPhoneStatePermissionIV);
            } else {
                updatePermissionItem(true, mSetPhoneStatePermissionTV, mSetPhoneStatePermissionIV);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !=
                    PackageManager.PERMISSION_GRANTED) {
                updatePermissionItem(false, mSetCallPhonePermissionTV, mSetCallPhonePermissionIV);
            } else {
                updatePermissionItem(true, mSetCallPhonePermissionTV, mSetCallPhonePermissionIV);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Only one of the two SMS rows is updated, chosen by RomUtils.isMiui(), which
                // matches the row bindClickListeners made visible.
                if (RomUtils.isMiui()) {
                    updatePermissionItem(false, mMiuiSetReceiveSmsPermissionTV, mMiuiSetReceiveSmsPermissionIV);
                } else {
                    updatePermissionItem(false, mSetReceiveSmsPermissionTV, mSetReceiveSmsPermissionIV);
                }
            } else {
                if (RomUtils.isMiui()) {
                    updatePermissionItem(true, mMiuiSetReceiveSmsPermissionTV, mMiuiSetReceiveSmsPermissionIV);
                } else {
                    updatePermissionItem(true, mSetReceiveSmsPermissionTV, mSetReceiveSmsPermissionIV);
                }
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                updatePermissionItem(false, mSetCameraPermissionTV, mSetCameraPermissionIV);
            } else {
                updatePermissionItem(true, mSetCameraPermissionTV, mSetCameraPermissionIV);
            }

            if (!OverlayPermissionUtil.isOverlayAllowed(this)) {
                updatePermissionItem(false, mSetFloatWindowPermissionTV, mSetFloatWindowPermissionIV);
            } else {
                updatePermissionItem(true, mSetFloatWindowPermissionTV, mSetFloatWindowPermissionIV);
            }

            if (!TranslucentShowHelper.canDrawOverlays(this)) {
                updatePermissionItem(false, mDisplayTopAppPermissionTV, mDisplayTopAppPermissionIV);
            } else {
                updatePermissionItem(true, mDisplayTopAppPermissionTV, mDisplayTopAppPermissionIV);
            }

            // Uses the same service rule as onResume: unset only while the workaround is needed
            // and the named service is not reported as running.
            if (ServiceUtil.needsPermissionWorkaround(this) && !ServiceUtil.isServiceRunning(this, "com.yy.bivideowallpaper.splash.NotificationMonitorService")) {
                updatePermissionItem(false, mSetNotifyPermissionTV, mSetNotifyPermissionIV);
            } else {
                updatePermissionItem(true, mSetNotifyPermissionTV, mSetNotifyPermissionIV);
            }
        } else {
            updatePermissionItem(true, mSetReadContactsPermissionTV, mSetReadContactsPermissionIV);
            updatePermissionItem(true, mSetPhoneStatePermissionTV, mSetPhoneStatePermissionIV);
            updatePermissionItem(true, mSetCallPhonePermissionTV, mSetCallPhonePermissionIV);
            updatePermissionItem(true, mSetReceiveSmsPermissionTV, mSetReceiveSmsPermissionIV);
            updatePermissionItem(true, mSetCameraPermissionTV, mSetCameraPermissionIV);
            updatePermissionItem(true, mSetFloatWindowPermissionTV, mSetFloatWindowPermissionIV);
            updatePermissionItem(true, mDisplayTopAppPermissionTV, mDisplayTopAppPermissionIV);
            updatePermissionItem(true, mSetNotifyPermissionTV, mSetNotifyPermissionIV);
        }

    }

    /**
     * Enables next-step by a rule for each type; the branches are exclusive because the type is a
     * single value. A type with no branch keeps whatever state the button had. For the
     * call-related types it also refreshes the enabled look of the dependent rows.
     */
    private void updateNextStepButton() {

        if (mPermissionType == TYPE_PERMISSION_INCOMING_CALL_FLASH ||
                mPermissionType == TYPE_PERMISSION_COMING_SHOW_SETTING ||
                mPermissionType == TYPE_PERMISSION_EDGE_FLASH) {
            // ComingShowUtil.checkShowPrerequisites alone decides for the three call-related
            // types; the individual row ticks are not consulted.
            if (ComingShowUtil.checkShowPrerequisites(this)) {
                mNextStep.setEnabled(true);
            } else {
                mNextStep.setEnabled(false);
            }
            updateDependentOptionItems();
        }
        if (mPermissionType == TYPE_PERMISSION_MAIN_LOCK_SCREEN) {
            // When the lock-screen permission is required, overlay alone is not enough: the stored
            // dialog state must also be SKIPPED. For example, overlay allowed with state PENDING
            // keeps the button disabled until the landscape dialog is confirmed.
            if (FloatWindowPermissionHelper.isLockScreenPermissionRequired(this)) {
                if (OverlayPermissionUtil.isOverlayAllowed(this) && isLockScreenDialogSkipped()) {
                    mNextStep.setEnabled(true);
                } else {
                    mNextStep.setEnabled(false);
                }
            } else {
                if (OverlayPermissionUtil.isOverlayAllowed(this)) {
                    mNextStep.setEnabled(true);
                } else {
                    mNextStep.setEnabled(false);
                }
            }
        }

        // All three must hold: overlay allowed, TranslucentShowHelper.canDrawOverlays, and
        // TranslucentShowHelper.isUsageAccessGranted returning true.
        if (mPermissionType == TYPE_PERMISSION_TRANSLUCENT_SHOW || mPermissionType == TYPE_PERMISSION_CHAT_SHOW) {
            if (OverlayPermissionUtil.isOverlayAllowed(this) && TranslucentShowHelper.canDrawOverlays(this) && TranslucentShowHelper.isUsageAccessGranted(this)) {
                mNextStep.setEnabled(true);
            } else {
                mNextStep.setEnabled(false);
            }
        }

        // The pet type depends only on PetManager.isPetSupported, not on any of the rows it shows.
        if (mPermissionType == TYPE_PERMISSION_PET_SHOW) {
            if (PetManager.isPetSupported(this)) {
                mNextStep.setEnabled(true);
            } else {
                mNextStep.setEnabled(false);
            }
        }

        // TYPE_PERMISSION_ALL defers entirely to ServicePermissionCheckUtil.checkAllServices.
        if (mPermissionType == TYPE_PERMISSION_ALL) {
            boolean ok = ServicePermissionCheckUtil.checkAllServices(this);
            if (ok) {
                mNextStep.setEnabled(true);
            } else {
                mNextStep.setEnabled(false);
            }
        }
    }

    /**
     * Prefixes the shared title string with a bracketed tag for the type. A type with no branch
     * keeps the plain string.
     */
    private void updateTitle() {
        String s = getResources().getString(R.string.str_permission_open_title);
        if (mPermissionType == TYPE_PERMISSION_ALL) {
            s = "【全部】" + s;
        } else if (mPermissionType == TYPE_PERMISSION_MAIN_LOCK_SCREEN) {
            s = "【锁屏】" + s;
        } else if (mPermissionType == TYPE_PERMISSION_COMING_SHOW_SETTING) {
            s = "【来电秀】" + s;
        } else if (mPermissionType == TYPE_PERMISSION_EDGE_FLASH) {
            s = "【边缘闪】" + s;
        } else if (mPermissionType == TYPE_PERMISSION_INCOMING_CALL_FLASH) {
            s = "【来电闪】" + s;
        } else if (mPermissionType == TYPE_PERMISSION_TRANSLUCENT_SHOW) {
            s = "【透明皮肤】" + s;
        } else if (mPermissionType == TYPE_PERMISSION_CHAT_SHOW) {
            s = "【QQ/微信主题】" + s;
        } else if (mPermissionType == TYPE_PERMISSION_PET_SHOW) {
            s = "【宠物桌面】" + s;
        }

        mTitleTV.setText(s);
    }

    /**
     * Both readers default to NONE, so a key never written counts as neither skipped nor pending.
     */
    private boolean isLockScreenDialogSkipped() {
        return PreferenceUtils.getIntRes(R.string.pref_key_need_display_lock_screen_show_dialog_state, LOCK_SCREEN_DIALOG_STATE_NONE) == LOCK_SCREEN_DIALOG_STATE_SKIPPED;
    }

    private boolean isLockScreenDialogPending() {
        return PreferenceUtils.getIntRes(R.string.pref_key_need_display_lock_screen_show_dialog_state, LOCK_SCREEN_DIALOG_STATE_NONE) == LOCK_SCREEN_DIALOG_STATE_PENDING;
    }

    /**
     * The only writer of SKIPPED; it is called from the landscape dialog's confirm branch.
     */
    private void markLockScreenDialogSkipped() {
        PreferenceUtils.putIntRes(R.string.pref_key_need_display_lock_screen_show_dialog_state, LOCK_SCREEN_DIALOG_STATE_SKIPPED);
    }

    /**
     * Also overwrites SKIPPED. A tap on the row after confirming therefore unticks it on the next
     * resume until the dialog is confirmed again.
     */
    private void markLockScreenDialogPending() {
        PreferenceUtils.putIntRes(R.string.pref_key_need_display_lock_screen_show_dialog_state, LOCK_SCREEN_DIALOG_STATE_PENDING);
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        setContentView(R.layout.activity_service_permission_inorder);
        initStatusBarDefault();
        mTitleTV = (TextView) findViewAs(R.id.title_tv);
        mSetPhoneStatePermissionTV = (TextView) findViewAs(R.id.set_phone_state_permission);
        mSetCallPhonePermissionTV = (TextView) findViewAs(R.id.set_call_phone_permission);
        mSetReadContactsPermissionTV = (TextView) findViewAs(R.id.set_read_contacts_permission);
        mSetFloatWindowPermissionTV = (TextView) findViewAs(R.id.set_float_window_permission);
        mSetNotifyPermissionTV = (TextView) findViewAs(R.id.set_notification_permission);
        mLockScreenShowPermissionTV = (TextView) findViewAs(R.id.lock_screen_show_permission);
        mSetReceiveSmsPermissionTV = (TextView) findViewAs(R.id.set_receive_sms_permission);
        mMiuiSetReceiveSmsPermissionTV = (TextView) findViewAs(R.id.miui_set_receive_sms_permission);
        mSetCameraPermissionTV = (TextView) findViewAs(R.id.set_camera_permission);
        mSetAutoStartPermissionTV = (TextView) findViewAs(R.id.set_auto_start_permission);
        mDisplayTopAppPermissionTV = (TextView) findViewAs(R.id.display_top_app_permission);
        mUsageStatePermissionTV = (TextView) findViewAs(R.id.usage_state_permission);
        mSetPhoneStatePermissionIV = (ImageView) findViewAs(R.id.phone_state_permission_accept);
        mSetCallPhonePermissionIV = (ImageView) findViewAs(R.id.call_phone_permission_accept);
        mSetReadContactsPermissionIV = (ImageView) findViewAs(R.id.read_contacts_permission_accept);
        mSetFloatWindowPermissionIV = (ImageView) findViewAs(R.id.float_window_permission_accept);
        mSetNotifyPermissionIV = (ImageView) findViewAs(R.id.notification_permission_accept);
        mLockScreenShowPermissionAcceptIV = (ImageView) findViewAs(R.id.lock_screen_show_permission_accept);
        mSetReceiveSmsPermissionIV = (ImageView) findViewAs(R.id.receive_sms_permission_accept);
        mMiuiSetReceiveSmsPermissionIV = (ImageView) findViewAs(R.id.miui_receive_sms_permission_accept);
        mSetCameraPermissionIV = (ImageView) findViewAs(R.id.camera_permission_accept);
        mSetAutoStartPermissionIV = (ImageView) findViewAs(R.id.auto_start_permission_accept);
        mDisplayTopAppPermissionIV = (ImageView) findViewAs(R.id.display_top_app_permission_accept);
        mUsageStatePermissionIV = (ImageView) findViewAs(R.id.usage_state_permission_accept);
        mTitleCloseIV = (ImageView) findViewAs(R.id.title_close_iv);
        mPermissionDescTV = (TextView) findViewAs(R.id.float_window_permission_desc);
        mDialogDismiss = (TextView) findViewAs(R.id.dialog_dismiss);
        mNextStep = (TextView) findViewAs(R.id.next_step);
        return true;
    }

    @Override
    protected void initStatusBarDefault() {
        // Builds the ImmersionBar once, passing R.id.top_view as its status-bar view, and on later
        // calls only re-applies the existing instance.
        if (statusBarManager == null) {
            statusBarManager = ImmersionBar.with(this);
            statusBarManager.statusBarView(R.id.top_view).flymeOSStatusBarFontColor(R.color.colorPrimaryWhite).init();
        } else {
            statusBarManager.init();
        }
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {
        mSetPhoneStatePermissionTV.setOnClickListener(this);
        mSetCallPhonePermissionTV.setOnClickListener(this);
        mSetReadContactsPermissionTV.setOnClickListener(this);
        mSetFloatWindowPermissionTV.setOnClickListener(this);
        mSetNotifyPermissionTV.setOnClickListener(this);
        mLockScreenShowPermissionTV.setOnClickListener(this);
        mSetReceiveSmsPermissionTV.setOnClickListener(this);
        mMiuiSetReceiveSmsPermissionTV.setOnClickListener(this);
        mSetCameraPermissionTV.setOnClickListener(this);
        mSetAutoStartPermissionTV.setOnClickListener(this);
        mSetAutoStartPermissionIV.setOnClickListener(this);
        mDisplayTopAppPermissionTV.setOnClickListener(this);
        mUsageStatePermissionTV.setOnClickListener(this);

        mSetPhoneStatePermissionIV.setOnClickListener(this);
        mSetCallPhonePermissionIV.setOnClickListener(this);
        mSetReadContactsPermissionIV.setOnClickListener(this);
        mSetFloatWindowPermissionIV.setOnClickListener(this);
        mSetNotifyPermissionIV.setOnClickListener(this);
        mLockScreenShowPermissionAcceptIV.setOnClickListener(this);
        mSetReceiveSmsPermissionIV.setOnClickListener(this);
        mMiuiSetReceiveSmsPermissionIV.setOnClickListener(this);
        mSetCallPhonePermissionIV.setOnClickListener(this);
        mSetAutoStartPermissionIV.setOnClickListener(this);
        mDisplayTopAppPermissionIV.setOnClickListener(this);
        mUsageStatePermissionIV.setOnClickListener(this);

        mTitleCloseIV.setOnClickListener(this);
        mDialogDismiss.setOnClickListener(this);
        mNextStep.setOnClickListener(this);

        findViewById(R.id.phone_state_layout).setOnClickListener(this);
        findViewById(R.id.receive_sms_layout).setOnClickListener(this);
        findViewById(R.id.camera_layout).setOnClickListener(this);
        findViewById(R.id.call_phone_layout).setOnClickListener(this);
        findViewById(R.id.read_contacts_layout).setOnClickListener(this);
        findViewById(R.id.notification_layout).setOnClickListener(this);
        findViewById(R.id.float_window_layout).setOnClickListener(this);
        findViewById(R.id.auto_start_layout).setOnClickListener(this);
        findViewById(R.id.lock_screen_show_permission_layout).setOnClickListener(this);
        findViewById(R.id.miui_receive_sms_layout).setOnClickListener(this);
        findViewById(R.id.display_top_app_permission_layout).setOnClickListener(this);
        findViewById(R.id.usage_state_permission_layout).setOnClickListener(this);

    }

    /**
     * Prepares the rows for the call-related types by making each visible with its divider and
     * setting the notification, float-window and auto-start ticks. The runtime-permission ticks
     * are left to updatePermissionStates. It ends by applying updateDependentOptionItems.
     */
    private void bindClickListeners() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            findViewById(R.id.phone_state_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.phone_state_layout_divider).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.phone_state_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.phone_state_layout_divider).setVisibility(View.VISIBLE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            findViewById(R.id.call_phone_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.call_phone_layout_divider).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.call_phone_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.call_phone_layout_divider).setVisibility(View.VISIBLE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) !=
                PackageManager.PERMISSION_GRANTED) {
            findViewById(R.id.read_contacts_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.read_contacts_layout_divider).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.read_contacts_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.read_contacts_layout_divider).setVisibility(View.VISIBLE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            findViewById(R.id.camera_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.camera_layout_divider).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.camera_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.camera_layout_divider).setVisibility(View.VISIBLE);
        }
        // Shows only one SMS row, chosen by RomUtils.isMiui(), whether or not the permission is
        // already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) !=
                PackageManager.PERMISSION_GRANTED) {
            if (RomUtils.isMiui()) {
                findViewById(R.id.miui_receive_sms_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.miui_receive_sms_layout_divider).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.receive_sms_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.receive_sms_layout_divider).setVisibility(View.VISIBLE);
            }
        } else {
            if (RomUtils.isMiui()) {
                findViewById(R.id.miui_receive_sms_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.miui_receive_sms_layout_divider).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.receive_sms_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.receive_sms_layout_divider).setVisibility(View.VISIBLE);
            }
        }
        if (ServiceUtil.needsPermissionWorkaround(this) && !ServiceUtil.isServiceRunning(this, "com.yy.bivideowallpaper.splash.NotificationMonitorService")) {
            findViewById(R.id.notification_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.notification_layout_divider).setVisibility(View.VISIBLE);
            updatePermissionItem(false, mSetNotifyPermissionTV, mSetNotifyPermissionIV);
        } else {
            findViewById(R.id.notification_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.notification_layout_divider).setVisibility(View.VISIBLE);
            updatePermissionItem(true, mSetNotifyPermissionTV, mSetNotifyPermissionIV);
        }
        if (!OverlayPermissionUtil.isOverlayAllowed(this)) {
            findViewById(R.id.float_window_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.float_window_layout_divider).setVisibility(View.VISIBLE);
            updatePermissionItem(false, mSetFloatWindowPermissionTV, mSetFloatWindowPermissionIV);
            // The restricted-path hint appears only while overlay is still missing; once overlay
            // is allowed, the else branch does not touch it.
            if (RomPermissionHelper.isVivoFloatWindowRestricted()) {
                mPermissionDescTV.setVisibility(View.VISIBLE);
                mPermissionDescTV.setText(R.string.vivo7_float_window_set_path);
            }
        } else {
            findViewById(R.id.float_window_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.float_window_layout_divider).setVisibility(View.VISIBLE);
            updatePermissionItem(true, mSetFloatWindowPermissionTV, mSetFloatWindowPermissionIV);
        }
        // When auto-start is allowed, the row is shown ticked only if RomUtils.isOppo() returns
        // true; otherwise its visibility stays as the layout set it.
        if (!AutoStartPermissionHelper.isAutoStartAllowed()) {
            findViewById(R.id.auto_start_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.auto_start_layout_divider).setVisibility(View.VISIBLE);
            updatePermissionItem(false, mSetAutoStartPermissionTV, mSetAutoStartPermissionIV);
        } else {
            if (RomUtils.isOppo()) {
                findViewById(R.id.auto_start_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.auto_start_layout_divider).setVisibility(View.VISIBLE);
                updatePermissionItem(true, mSetAutoStartPermissionTV, mSetAutoStartPermissionIV);
            }
        }
        // The lock-screen row is made visible only when RomUtils.isMiui8() returns true, whatever
        // the required and skipped checks give.
        if (RomUtils.isMiui8()) {
            if (FloatWindowPermissionHelper.isLockScreenPermissionRequired(this) && !isLockScreenDialogSkipped()) {
                findViewById(R.id.lock_screen_show_permission_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.lock_screen_show_permission_layout_divider).setVisibility(View.VISIBLE);

            } else {
                findViewById(R.id.lock_screen_show_permission_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.lock_screen_show_permission_layout_divider).setVisibility(View.VISIBLE);
            }
        }
        updateDependentOptionItems();
    }

    /**
     * Prepares the rows for the lock-screen type. It shows the float-window row with its tick, and
     * shows the lock-screen row only when
     * FloatWindowPermissionHelper.isLockScreenPermissionRequired returns true.
     */
    private void initTitleBar() {
        if (!OverlayPermissionUtil.isOverlayAllowed(this)) {
            findViewById(R.id.float_window_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.float_window_layout_divider).setVisibility(View.VISIBLE);
            updatePermissionItem(false, mSetFloatWindowPermissionTV, mSetFloatWindowPermissionIV);
        } else {
            findViewById(R.id.float_window_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.float_window_layout_divider).setVisibility(View.VISIBLE);
            updatePermissionItem(true, mSetFloatWindowPermissionTV, mSetFloatWindowPermissionIV);
        }
        if (FloatWindowPermissionHelper.isLockScreenPermissionRequired(this)) {
            findViewById(R.id.lock_screen_show_permission_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.lock_screen_show_permission_layout_divider).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when RomUtils.isMiui8() holds, a video wallpaper is active and the type is
     * call-related; in every other case the rows are left untouched. It greys out the phone-state,
     * call, contacts and SMS text buttons until overlay is allowed and the lock-screen step is
     * done. In short, they are enabled when overlay is allowed and the lock-screen permission is
     * either not required or in the SKIPPED state. Example: overlay allowed, permission required,
     * state PENDING gives disabled; the same with SKIPPED gives enabled.
     */
    private void updateDependentOptionItems() {
        if (RomUtils.isMiui8() && WallpaperUtils.isVideoWallpaperActive(this) && (mPermissionType == TYPE_PERMISSION_COMING_SHOW_SETTING || mPermissionType == TYPE_PERMISSION_EDGE_FLASH || mPermissionType == TYPE_PERMISSION_INCOMING_CALL_FLASH)) {
            if (OverlayPermissionUtil.isOverlayAllowed(this) || FloatWindowPermissionHelper.isLockScreenPermissionRequired(this)) {
                if (FloatWindowPermissionHelper.isLockScreenPermissionRequired(this)) {
                    if (OverlayPermissionUtil.isOverlayAllowed(this) && isLockScreenDialogSkipped()) {
                        setItemEnabled(mSetPhoneStatePermissionTV, true);
                        setItemEnabled(mSetCallPhonePermissionTV, true);
                        setItemEnabled(mSetReadContactsPermissionTV, true);
                        if (RomUtils.isMiui()) {
                            setItemEnabled(mMiuiSetReceiveSmsPermissionTV, true);
                        } else {
                            setItemEnabled(mSetReceiveSmsPermissionTV, true);
                        }
                    } else {
                        setItemEnabled(mSetPhoneStatePermissionTV, false);
                        setItemEnabled(mSetCallPhonePermissionTV, false);
                        setItemEnabled(mSetReadContactsPermissionTV, false);
                        if (RomUtils.isMiui()) {
                            setItemEnabled(mMiuiSetReceiveSmsPermissionTV, false);
                        } else {
                            setItemEnabled(mSetReceiveSmsPermissionTV, false);
                        }
                    }

                } else {
                    if (OverlayPermissionUtil.isOverlayAllowed(this)) {
                        setItemEnabled(mSetPhoneStatePermissionTV, true);
                        setItemEnabled(mSetCallPhonePermissionTV, true);
                        setItemEnabled(mSetReadContactsPermissionTV, true);
                        if (RomUtils.isMiui()) {
                            setItemEnabled(mMiuiSetReceiveSmsPermissionTV, true);
                        } else {
                            setItemEnabled(mSetReceiveSmsPermissionTV, true);
                        }
                    } else {
                        setItemEnabled(mSetPhoneStatePermissionTV, false);
                        setItemEnabled(mSetCallPhonePermissionTV, false);
                        setItemEnabled(mSetReadContactsPermissionTV, false);
                        if (RomUtils.isMiui()) {
                            setItemEnabled(mMiuiSetReceiveSmsPermissionTV, false);
                        } else {
                            setItemEnabled(mSetReceiveSmsPermissionTV, false);
                        }

                    }
                }
            } else {
                setItemEnabled(mSetPhoneStatePermissionTV, false);
                setItemEnabled(mSetCallPhonePermissionTV, false);
                setItemEnabled(mSetReadContactsPermissionTV, false);
                if (RomUtils.isMiui()) {
                    setItemEnabled(mMiuiSetReceiveSmsPermissionTV, false);
                } else {
                    setItemEnabled(mSetReceiveSmsPermissionTV, false);
                }

            }
        }

    }

    /**
     * Asks the user to confirm the float-window switch by hand. Button 0 repeats the overlay
     * request without calling dismiss. The other button ticks the row, stores STATE_CONFIRMED in
     * place of the STATE_PROMPT that onResume checks before showing this dialog, and re-evaluates
     * next-step.
     */
    private void showFloatWindowDialog(final Activity activity) {
        if (activity != null) {
            BiAlertDialog dialog = new BiAlertDialog(activity);
            dialog.setContentText(getString(R.string.str_confirm_float_window_permission)).setRightButtonText(getString(R.string.str_sate_switch_on)).setLeftButtonTextRes(R.string.to_setting).setLeftButtonTextColor(0xFF333333).setRightButtonTextColor(0xFF333333);
            dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 0: the "to settings" button
                    if (which == 0) {
                        OverlayPermissionUtil.requestOverlayPermission(activity);
                    } else {
                        updatePermissionItem(true, mSetFloatWindowPermissionTV, mSetFloatWindowPermissionIV);
                        PreferenceUtils.putIntRes(R.string.pref_key_guard_float_window_permission_state, AppConstants.STATE_CONFIRMED);
                        updateNextStepButton();
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Asks the user to confirm the auto-start switch by hand. Button 0 reopens the settings
     * through openAutoStartSettings, which stores STATE_PROMPT again. The other button ticks the
     * row, stores STATE_CONFIRMED, re-evaluates next-step and dismisses.
     */
    private void showAutoStartDialog(final Activity activity) {
        if (activity != null) {
            BiAlertDialog dialog = new BiAlertDialog(activity);
            dialog.setContentText(getString(R.string.str_confirm_auto_start_permission)).setRightButtonText(getString(R.string.str_sate_switch_on)).setLeftButtonTextRes(R.string.to_setting).setLeftButtonTextColor(0xFF333333).setRightButtonTextColor(0xFF333333);
            dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 0: the "to settings" button
                    if (which == 0) {
                        openAutoStartSettings(activity);
                    } else {
                        updatePermissionItem(true, mSetAutoStartPermissionTV, mSetAutoStartPermissionIV);
                        PreferenceUtils.putIntRes(R.string.pref_key_oppo_above_sdk24_auto_start_state, AppConstants.STATE_CONFIRMED);
                        updateNextStepButton();
                        dialog.dismiss();
                    }
                }
            });

            dialog.show();
        }
    }

    /**
     * set hides the text button and shows the check image; unset does the reverse. Both views must
     * be non-null, and rows that are not visible are still updated.
     */
    private void updatePermissionItem(boolean set, TextView view, ImageView imageView) {
        if (set) {
            view.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }
    }


    /**
     * Asks the user to confirm the lock-screen display setting. Unlike the other two dialogs, both
     * branches here call dismiss. The non-settings branch ticks the lock-screen row, stores
     * SKIPPED and re-evaluates next-step, which the lock-screen type needs when that permission is
     * required.
     */
    private void showLandscapeDialog(final Activity activity) {
        if (activity != null) {
            BiAlertDialog dialog = new BiAlertDialog(activity);
            dialog.setContentText(getString(R.string.str_confirm_landscape_allowed)).setLeftButtonText(getString(R.string.str_sate_switch_on)).setRightButtonTextRes(R.string.to_setting).setLeftButtonTextColor(0xFF333333).setRightButtonTextColor(0xFF333333);
            dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 1: the "to settings" button
                    if (which == 1) {
                        OverlayPermissionUtil.requestOverlayPermission(activity);
                    } else {
                        updatePermissionItem(true, mLockScreenShowPermissionTV, mLockScreenShowPermissionAcceptIV);
                        markLockScreenDialogSkipped();
                        updateNextStepButton();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Only the text button is disabled and recoloured between two fixed ARGB colours. The row
     * layout and check image keep their listeners, and onClick still handles their ids.
     */
    private void setItemEnabled(TextView itemView, boolean enable) {
        itemView.setEnabled(enable);
        itemView.setTextColor(enable ? Color.parseColor("#FFFFCA2B") : Color.parseColor("#FF999999"));
    }

    /**
     * Maps the tapped id to a label in S_PERMISSION_SET_STRING_ARRAY and logs
     * ServiceCheckPermissionItemClick with it. Ids with no case, such as next-step, close and
     * dismiss, leave the label null, so nothing is logged.
     */
    private void reportItemClick(View view) {
        String permissionScene = null;
        switch (view.getId()) {
            case R.id.phone_state_layout:
            case R.id.set_phone_state_permission:
            case R.id.phone_state_permission_accept:
                permissionScene = S_PERMISSION_SET_STRING_ARRAY[0];
                break;
            case R.id.call_phone_layout:
            case R.id.set_call_phone_permission:
            case R.id.call_phone_permission_accept:
                permissionScene = S_PERMISSION_SET_STRING_ARRAY[1];
                break;
            case R.id.read_contacts_layout:
            case R.id.set_read_contacts_permission:
            case R.id.read_contacts_permission_accept:
                permissionScene = S_PERMISSION_SET_STRING_ARRAY[2];
                break;
            case R.id.receive_sms_layout:
            case R.id.set_receive_sms_permission:
            case R.id.receive_sms_permission_accept:
                permissionScene = S_PERMISSION_SET_STRING_ARRAY[3];
                break;
            case R.id.miui_receive_sms_layout:
            case R.id.miui_set_receive_sms_permission:
            case R.id.miui_receive_sms_permission_accept:
                permissionScene = S_PERMISSION_SET_STRING_ARRAY[4];
                break;
            case R.id.camera_layout:
            case R.id.set_camera_permission:
                permissionScene = S_PERMISSION_SET_STRING_ARRAY[5];
                break;
            case R.id.notification_layout:
            case R.id.set_notification_permission:
            case R.id.notification_permission_accept:
                permissionScene = S_PERMISSION_SET_STRING_ARRAY[6];
                break;
            case R.id.float_window_layout:
            case R.id.set_float_window_permission:
            case R.id.float_window_permission_accept:
                permissionScene = S_PERMISSION_SET_STRING_ARRAY[7];
                break;
            case R.id.lock_screen_show_permission_layout:
            case R.id.lock_screen_show_permission:
            case R.id.lock_screen_show_permission_accept:
                permissionScene = S_PERMISSION_SET_STRING_ARRAY[8];
                break;

            case R.id.auto_start_layout:
            case R.id.set_auto_start_permission:
            case R.id.auto_start_permission_accept:
                permissionScene = S_PERMISSION_SET_STRING_ARRAY[9];
                break;
            case R.id.display_top_app_permission_layout:
            case R.id.display_top_app_permission:
            case R.id.display_top_app_permission_accept:
                permissionScene = S_PERMISSION_SET_STRING_ARRAY[10];
                break;
            case R.id.usage_state_permission_layout:
            case R.id.usage_state_permission:
            case R.id.usage_state_permission_accept:
                permissionScene = S_PERMISSION_SET_STRING_ARRAY[11];
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(permissionScene)) {
            StatisticsManager.logEventWithContent("ServiceCheckPermissionItemClick", permissionScene);
        }

    }

    /**
     * Logs one ServiceCheckPermission event per page creation with the scene for the type. A type
     * with no branch, TYPE_PERMISSION_CHAT_SHOW included, logs the first entry, the same as
     * TYPE_PERMISSION_ALL.
     */
    private void reportPermissionPage() {
        String permissionScene = mPermissionSceneList[0];
        if (mPermissionType == TYPE_PERMISSION_ALL) {
            permissionScene = mPermissionSceneList[0];
        } else if (mPermissionType == TYPE_PERMISSION_MAIN_LOCK_SCREEN) {
            permissionScene = mPermissionSceneList[1];
        } else if (mPermissionType == TYPE_PERMISSION_COMING_SHOW_SETTING) {
            permissionScene = mPermissionSceneList[2];
        } else if (mPermissionType == TYPE_PERMISSION_EDGE_FLASH) {
            permissionScene = mPermissionSceneList[3];
        } else if (mPermissionType == TYPE_PERMISSION_INCOMING_CALL_FLASH) {
            permissionScene = mPermissionSceneList[4];
        } else if (mPermissionType == TYPE_PERMISSION_TRANSLUCENT_SHOW) {
            permissionScene = mPermissionSceneList[5];
        } else if (mPermissionType == TYPE_PERMISSION_PET_SHOW) {
            permissionScene = mPermissionSceneList[6];
        }

        StatisticsManager.logEventWithContent("ServiceCheckPermission", permissionScene);
    }

    /**
     * Lists the types for which next-step runs
     * OverlayPermissionUtil.requestOppoPermissionWithCallback before finishing.
     */
    private boolean isPromptPermissionType(int permissionType){
        return permissionType == TYPE_PERMISSION_COMING_SHOW_SETTING ||
                permissionType == TYPE_PERMISSION_EDGE_FLASH ||
                permissionType == TYPE_PERMISSION_MAIN_LOCK_SCREEN;
    }
}
